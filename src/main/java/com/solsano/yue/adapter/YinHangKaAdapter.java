/*
 * Fills a ListView-style list of bank cards. Each recycled row shows an icon chosen from the bank
 * name, along with the name, the card number and the holder's name. The delete and edit buttons do
 * not change the list here. Each posts a Message to the Handler given at construction, with the
 * card bean as obj and what set to -888 for delete or -889 for edit. Whoever owns the Handler acts
 * on the card, and if it changes the shared list it must call notifyDataSetChanged for the rows to
 * follow.
 */
package com.solsano.yue.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.tyzx.R;
import com.solsano.yue.bean.YinHangKa;

import java.util.List;

public class YinHangKaAdapter extends BaseAdapter {

    private Context mContext;
    private List<YinHangKa.ReturnDataBean> mYinHangKas;
    /**
     * Messages are queued on this Handler, so their handling runs later on the Handler's looper,
     * not inside onClick.
     */
    private Handler mHandler;

    public YinHangKaAdapter(Context context, List<YinHangKa.ReturnDataBean> yinHangKas, Handler handler) {
        mHandler = handler;
        mContext = context;
        mYinHangKas = yinHangKas;
    }

    @Override
    public int getCount() {
        return mYinHangKas.size();
    }

    @Override
    public Object getItem(int position) {
        return mYinHangKas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot in the list rather than a
        // particular card.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler = null;
        // The first call for a row inflates it and stores the holder in the view's tag. Later
        // calls with a recycled convertView take the holder back from the tag and skip the
        // findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.yinghangka_item, parent, false);
            viewHodler = new ViewHodler(convertView);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }

        //显示数据
        YinHangKa.ReturnDataBean bean = mYinHangKas.get(position);
        String bank_name = bean.getBank_name();//银行名称
        // The icon is picked in two steps: the first switch maps one of six exact name strings to
        // 0–5, and the second maps that index to a drawable. For example, the fourth case gives
        // mID 3 and so the zhongguo drawable. A name that matches none leaves mID at -1, and no
        // image is set in this bind.
        int mID = -1;
        switch (bank_name) {
            case "中国工商银行":
                mID = 0;
                break;
            case "中国农业银行":
                mID = 1;
                break;
            case "中国建设银行":
                mID = 2;
                break;
            case "中国银行":
                mID = 3;
                break;
            case "招商银行":
                mID = 4;
                break;
            case "广发银行":
                mID = 5;
                break;

        }
        switch (mID) {
            case 0:
                viewHodler.mImageKa.setImageResource(R.drawable.gongshang);
                break;
            case 1:
                viewHodler.mImageKa.setImageResource(R.drawable.nongye);
                break;
            case 2:
                viewHodler.mImageKa.setImageResource(R.drawable.jianshe);
                break;
            case 3:
                viewHodler.mImageKa.setImageResource(R.drawable.zhongguo);
                break;
            case 4:
                viewHodler.mImageKa.setImageResource(R.drawable.zhaoshang);
                break;
            case 5:
                viewHodler.mImageKa.setImageResource(R.drawable.guangfa);
                break;
        }
        if (!TextUtils.isEmpty(bank_name)) {
            viewHodler.mYinHangKaName.setText(bank_name);
        }
        String bank_no = bean.getBank_no();//银行卡号
        if (!TextUtils.isEmpty(bank_no)) {
            viewHodler.mNumber.setText(bank_no);
        }
        String true_name = bean.getTrue_name();//真实姓名
        if (!TextUtils.isEmpty(true_name)) {
            viewHodler.mTextView.setText(true_name);
        }

        viewHodler.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // obtainMessage takes a pooled Message with what already set. obj carries the bean
                // itself, so the receiver does not need to look the card up by index.
                Message message = mHandler.obtainMessage(-888);
                // position is the value captured when the row was bound.
                message.obj = mYinHangKas.get(position);
                mHandler.sendMessage(message);
            }
        });

        viewHodler.mUpData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same path as delete, so the receiver tells the two actions apart only by
                // msg.what.
                Message message = mHandler.obtainMessage(-889);
                message.obj = mYinHangKas.get(position);
                mHandler.sendMessage(message);
            }
        });


        return convertView;
    }


    /**
     * Holds only the six views of one row, found once per inflated layout.
     */
    private class ViewHodler {
        private ImageView mImageKa;
        private TextView mNumber;
        private TextView mYinHangKaName;
        private TextView mTextView;
        private TextView mDelete;
        private TextView mUpData;

        public ViewHodler(View view) {
            mTextView = (TextView) view.findViewById(R.id.name);
            mNumber = (TextView) view.findViewById(R.id.number);
            mYinHangKaName = (TextView) view.findViewById(R.id.yinhangname);
            mImageKa = (ImageView) view.findViewById(R.id.img_yinhangka);
            mDelete = (TextView) view.findViewById(R.id.delete);
            mUpData = (TextView) view.findViewById(R.id.updata);
        }
    }
}
