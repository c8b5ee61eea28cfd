/*
 * Shows rows with plus and minus buttons around a number field and a second text that mirrors the
 * field. The count lives in the adapter-wide num field, shared by every row, and the current
 * Holder is also an adapter field. getView fills holder and then calls setViewListener. The
 * listener objects copy that field when constructed, so each row's listeners stay tied to the
 * Holder created with them. Rows are set up only on first inflation; a recycled view is returned
 * unchanged.
 */
package com.solsano.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solsano.tyzx.R;

import java.util.List;

public class ShoppingStoreAdapter extends BaseAdapter {
    private List<String> datas;
    private Context context;
    /**
     * Holder of the row most recently created or recycled; the listeners read it only when they
     * are constructed.
     */
    Holder holder;
    /**
     * One count for the whole adapter, starting at 0, which the buttons and field of every row
     * update.
     */
    int num=0;

    public ShoppingStoreAdapter(List<String> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            holder=new Holder();
            view = LayoutInflater.from(context).inflate(R.layout.shopping_store_fragment1_item, null);

            holder.bt01=(TextView)view.findViewById(R.id.addbt);
            holder.bt02=(TextView)view.findViewById(R.id.subbt);
            holder.edt=(TextView)view.findViewById(R.id.edt);
            holder.ttt=(TextView)view.findViewById(R.id.ttt);
            holder.bt01.setTag("+");
            holder.bt02.setTag("-");
            holder.edt.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
            // A new row starts by showing the current shared count, which is not 0 once another
            // row has changed it.
            holder.edt.setText(String.valueOf(num));
            // Must follow the holder assignment above, because the listeners copy the holder field
            // when created.
            setViewListener();
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        return view;
    }


    class Holder{
        private TextView bt01;
        private TextView bt02;
        private TextView edt;
        private TextView ttt;
    }


    /**
     * 通过判断v的getTag方法返回值判断哪个按钮被点击
     *
     * */
    private void setViewListener() {
        holder.bt01.setOnClickListener(new OnButtonClickListener());
        holder.bt02.setOnClickListener(new OnButtonClickListener());
        holder.edt.addTextChangedListener(new OnTextChangeListener());
    }
    /**
     * 输入框文本自动监听
     *
     * */

    class OnTextChangeListener implements TextWatcher {
        private final Holder holder = ShoppingStoreAdapter.this.holder;



        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,

                                      int after) {



        }



        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {



        }



        @Override
        public void afterTextChanged(Editable s) {

            String numString = s.toString();
            // An empty field resets the count to 0. Text that does not parse as an int, such as a
            // number past the int range, is ignored, and so is a negative number; both leave num
            // as it was.
            if (numString == null||numString.equals("")){
                num=0;
                holder.ttt.setText(holder.edt.getText());
                return;
            }
            int num01;
            try {
                num01 = Integer.parseInt(numString);
            } catch (NumberFormatException e) {
                return;
            }
            if (num01 < 0){
                return;
            }
            num=num01;
            holder.ttt.setText(holder.edt.getText());


        }

    }



    class OnButtonClickListener implements View.OnClickListener {
        private final Holder holder = ShoppingStoreAdapter.this.holder;
        @Override
        public void onClick(View arg0) {
            String numString = holder.edt.getText().toString();



            // An empty field is reset to "0" without applying the press.
            if (numString == null||numString.equals("")){
                num=0;
                holder.edt.setText("0");
                return;
            }
            // Minus stops at 0 by undoing a step that goes below it. Plus undoes a step that wraps
            // past the int maximum to a negative value. Each accepted step writes the field, which
            // also runs the text watcher and sets num to the same value.
            if (arg0.getTag().equals("-")) {
                num--;
                if (num< 0){
                    num++;
                    return;
                }
                holder.edt.setText(String.valueOf(num));
                holder.ttt.setText(holder.edt.getText());
            } else if (arg0.getTag().equals("+")) {
                num++;
                if (num< 0){
                    num--;
                    return;
                }
                holder.edt.setText(String.valueOf(num));
                holder.ttt.setText(holder.edt.getText());
            }

        }



    }


}
