/*
 * Shows the signed-in user's nick name, phone and avatar from shared preferences, and opens one
 * screen for each entry of the personal center. IDS and TO are parallel arrays: the view IDS[i]
 * opens TO[i], so both must keep the same length and order when an entry is added or removed. The
 * user fields are read again on every resume and every time the fragment is unhidden, so values
 * saved on other screens appear without rebuilding the layout.
 */
package com.solsano.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.my.collection.CollectionMain;
import com.solsano.my.collection.OrderCategory;
import com.solsano.my.district.DistrictMain;
import com.solsano.my.integral.IntegralRechargeRecord;
import com.solsano.my.invite.InvitationFamily;
import com.solsano.my.main.MembershipCard;
import com.solsano.my.main.MyCoupons;
import com.solsano.my.message.Messages;
import com.solsano.my.microshop.MicroShop;
import com.solsano.my.personalinformation.PersonalInformation;
import com.solsano.my.setup.Help;
import com.solsano.my.setup.SetupMain;
import com.solsano.tyzx.R;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.StatusBarCompat;
import com.solsano.view.LoadPicture;
import com.solsano.wuye.RunXiaDanServiceActivity;
import com.solsano.yue.HuiYuanActivity;
import com.solsano.yue.YuEActivity;

/**
 * 我的：用户信息及个人中心各入口
 */
public class MyFragment extends Fragment implements View.OnClickListener {
    /**
     * The position in this array must match TO; for example, rl_yue at index 5 opens YuEActivity,
     * the class at index 5 of TO.
     */
    private static final int[] IDS = {R.id.rl_personal, R.id.rl_setup, R.id.rl_collection, R.id.rl_coupons,
            R.id.rl_card, R.id.rl_yue, R.id.rl_huiyuan, R.id.rl_invite, R.id.rl_district, R.id.rl_microshop,
            R.id.rl_message, R.id.rl_recharge_record, R.id.rl_help, R.id.rl_order, R.id.rl_errand};
    private static final Class<?>[] TO = {PersonalInformation.class, SetupMain.class, CollectionMain.class,
            MyCoupons.class, MembershipCard.class, YuEActivity.class, HuiYuanActivity.class, InvitationFamily.class,
            DistrictMain.class, MicroShop.class, Messages.class, IntegralRechargeRecord.class, Help.class,
            OrderCategory.class, RunXiaDanServiceActivity.class};
    private Context context;
    private ImageView mAvatar;
    private TextView mName, mPhone;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        // Top padding equal to the status bar height keeps the content below the status bar.
        view.setPadding(0, StatusBarCompat.getStatusBarHeight(context), 0, 0);
        mAvatar = (ImageView) view.findViewById(R.id.img_avatar);
        mName = (TextView) view.findViewById(R.id.tv_nick_name);
        mPhone = (TextView) view.findViewById(R.id.tv_phone);
        mAvatar.setOnClickListener(this);
        for (int id : IDS) {
            // Every id in IDS must exist in fragment_my, since the listener is set on the view
            // each id finds.
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showUser();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showUser();
        }
    }

    private void showUser() {
        // Missing preference values show as empty text; the avatar string goes to GlideCache as
        // stored, including "".
        mName.setText(SharedPreUtils.getString("nick_name", "", context));
        mPhone.setText(SharedPreUtils.getString("mobile_phone", "", context));
        LoadPicture.GlideCache(context, SharedPreUtils.getString("avatar", "", context), mAvatar);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < IDS.length; i++) {
            // The avatar has no entry in IDS, so it is treated as index 0 and opens
            // PersonalInformation, the same screen as rl_personal. The loop returns at the first
            // match, and a view matching nothing opens nothing.
            if (v.getId() == IDS[i] || (v == mAvatar && i == 0)) {
                startActivity(new Intent(context, TO[i]));
                return;
            }
        }
    }
}
