/*
 * Shows rows that each have plus and minus buttons, a number field (edt) and a text (ttt) that
 * mirrors the field. getView wires a row only when it inflates one. A recycled view is returned as
 * it is, so nothing is bound per position. Clicks and typing both change the shared count num and
 * copy the field's text into ttt. Calling setText on the field from a click also fires that row's
 * text watcher, so the watcher and the click handler update the same state one after the other.
 */
package com.solsano.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solsano.tyzx.R;

import java.util.List;

/**
 * Rows with a quantity stepper. All rows share one count, num; each row's listeners keep that row's holder.
 */
public class StoreAdapter extends BaseAdapter {

    private List<String> datas;
    private Context context;
    /**
     * New rows show whatever num is when they are inflated, not necessarily 0.
     */
    int num = 0;
    /**
     * Points to the row most recently inflated or recycled; each listener keeps the row it was attached to.
     */
    Holder holder;

    public StoreAdapter(List<String> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        // datas must be non-null; there is no null guard here.
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.discovery_shopping_store_item, null);
            holder.bt01 = (TextView) convertView.findViewById(R.id.addbt);
            holder.bt02 =  (TextView) convertView.findViewById(R.id.subbt);
            holder.edt =  (TextView) convertView.findViewById(R.id.edt);
            holder.ttt = (TextView) convertView.findViewById(R.id.ttt);
            holder.bt01.setTag("+");
            holder.bt02.setTag("-");
            holder.edt.setInputType(InputType.TYPE_CLASS_NUMBER);
            holder.edt.setText(String.valueOf(num));
            // Must run after holder is assigned above, because each listener copies
            // StoreAdapter.this.holder in its field initializer at construction.
            setViewListener();
            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }
        return convertView;
    }

    private void setViewListener() {

        holder.bt01.setOnClickListener(new OnButtonClickListener());
        holder.bt02.setOnClickListener(new OnButtonClickListener());
        holder.edt.addTextChangedListener(new OnTextChangeListener());

    }
    //输入框改变监听器
    class OnTextChangeListener implements TextWatcher {

        /**
         * Captured when the watcher is created, so it keeps updating its own row after the
         * adapter's holder field moves to another row.
         */
        private final Holder holder = StoreAdapter.this.holder;

        @Override
        public void afterTextChanged(Editable s) {
            String numString = s.toString();
            // Empty text resets the count to 0. A negative number or a value beyond int range
            // leaves num as it was.
            if(numString != null && !numString.equals("")){
                int numInt;
                try {
                    numInt = Integer.parseInt(numString);
                } catch (NumberFormatException e) {
                    return;
                }

                if(numInt >= 0){
                    num = numInt;
                    holder.ttt.setText(holder.edt.getText());
                }
            }else{
                num = 0;
                holder.ttt.setText(holder.edt.getText());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    //单击监听器
    class OnButtonClickListener implements View.OnClickListener{

        private final Holder holder = StoreAdapter.this.holder;

        @Override
        public void onClick(View v) {
            // The step starts from num, the last value any row set, not from this row's text. If
            // another row last set num to 2 and this row shows 5, pressing plus here shows 3.
            String numString = holder.edt.getText().toString();
            if(numString != null && !numString.equals("")){
                if(v.getTag().equals("-")){
                    // Decrementing and then undoing below zero keeps num at 0 or more, so pressing
                    // minus at 0 changes nothing.
                    num--;
                    if(num < 0){
                        num++;
                    }else{
                        holder.edt.setText(String.valueOf(num));
                        holder.ttt.setText(holder.edt.getText());
                    }
                }else if(v.getTag().equals("+")){
                    // The undo catches int overflow: Integer.MAX_VALUE + 1 wraps to a negative
                    // value and is rolled back.
                    num++;
                    if(num < 0){
                        num--;
                    }else{
                        holder.edt.setText(String.valueOf(num));
                        holder.ttt.setText(holder.edt.getText());
                    }
                }
            }else{
                // An empty field resets to "0". The setText also fires the watcher, which sets
                // ttt.
                num = 0;
                holder.edt.setText(""+"0");
            }
        }
    }
    /**
     * bt01 is tagged "+" and bt02 "-"; onClick relies on these tags to choose the direction.
     */
    class Holder{
        private TextView bt01, bt02;
        private TextView edt, ttt;
    }
}
