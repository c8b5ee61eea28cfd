/*
 * Shows a session-list screen with a friend-request banner that is shown or hidden from a stored
 * "qingqiu" flag and from push broadcasts whose JSON extras carry a "type" field. onCreateView
 * inflates the layout, registers an inner broadcast receiver, installs the fragment as
 * MyMessageReceiver's callback and wires the banner; onResume then binds the page rows and the
 * overflow button. The overflow button opens a popup whose entries, together with the page rows,
 * are routed through one onClick switch on view id. The receiver registered in onCreateView is
 * removed in onDestroy, so the two calls must stay paired.
 */
package com.solsano.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsano.qr_codescan.MipcaActivityCapture;
import com.solsano.receiver.MyMessageReceiver;
import com.solsano.tyzx.R;
import com.solsano.util.SharedPreUtils;
import com.solsano.yunchart.ovactivity.FriRequestActivity;
import com.solsano.yunchart.ovactivity.GuanZhu2Activity;
import com.solsano.yunchart.ovactivity.LianXiRenActivity;
import com.solsano.yunchart.ovactivity.LookMeActivity;
import com.solsano.yunchart.ovactivity.NewLinActivity;
import com.solsano.yunchart.ovactivity.SearchActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageFragment extends Fragment implements View.OnClickListener, MyMessageReceiver.OnMessage {
    private View mView;
    private TextView mQunliao;
    private TextView mHaoyou;
    private TextView mGuanzhu;
    private TextView mSaoyisao;
    private MessageReceiver mMessageReceiver;
    private RelativeLayout mFriendR;
    private AlertDialog mAlertDialog;
    private ImageView mMore;
    private RelativeLayout mAllGuanzhu;
    private RelativeLayout mKanguo;
    private RelativeLayout mNew;
    private View mInflate;
    private PopupWindow mPopupWindow;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root layout params from the XML are not resolved
        // against the container; the view is returned as is.
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.session_list, null);
        // The receiver is registered on the fragment's context and unregistered in onDestroy, so
        // both must use the same context.
        registerMessageReceiver();
        // Called on the class, so the fragment becomes the listener that MyMessageReceiver reports
        // to through the Receiver and dengluReceiver callbacks below.
        MyMessageReceiver.setOnMessage(this);
        initView();
        return mView;
    }

    /**
     * Binds the banner: a tap opens the request screen and stores "false" so the banner stays
     * hidden on later views, while a long press only hides it for this view. Finally the banner is
     * synced with the stored flag.
     */
    private void initView() {
        mFriendR = (RelativeLayout) mView.findViewById(io.rong.imkit.R.id.have_friendR);
        mFriendR.setOnClickListener(new View.OnClickListener() {//好友请求
            @Override
            public void onClick(View v) {
                Intent friRequestIntent = new Intent(getContext(), FriRequestActivity.class);
                // FLAG_ACTIVITY_NEW_TASK starts the request screen as a new task rather than on
                // top of the current activity stack.
                friRequestIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(friRequestIntent);
                mFriendR.setVisibility(View.GONE);
                // Persisting "false" is what keeps the banner hidden the next time initView runs.
                SharedPreUtils.putString("qingqiu", "false", getContext());

            }
        });

        mFriendR.setLongClickable(true);
        mFriendR.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                // The dialog is kept in a field so both button handlers can dismiss it.
                mAlertDialog = builder.setTitle("是否忽略")
                        .setNeutralButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mAlertDialog.dismiss();
                            }
                        })
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the view is hidden; "qingqiu" is left unchanged, so if it
                                // still reads "true" the banner returns on the next initView.
                                mFriendR.setVisibility(View.GONE);
                                mAlertDialog.dismiss();
                            }
                        }).create();
                mAlertDialog.show();
                // Returning true consumes the long press, so the click listener does not also
                // run on release.
                return true;
            }
        });
        // Only the exact string "true" shows the banner; any other stored value hides it.
        if (SharedPreUtils.getString("qingqiu", getContext()).equals("true")) {
            int visibility = mFriendR.getVisibility();
            if (visibility == View.GONE) {
                mFriendR.setVisibility(View.VISIBLE);
            }
        } else {
            int visibility = mFriendR.getVisibility();
            if (visibility == View.VISIBLE) {
                mFriendR.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews();

    }

    /**
     * for receive customer msg from jpush server
     */
    public void registerMessageReceiver() {
        // Priority only matters for ordered broadcasts, where receivers with higher values run
        // first.
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
        getContext().registerReceiver(mMessageReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this relies on onCreateView having run first.
        getContext().unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void Receiver() {
    }


    //推送---接受好友请求
    @Override
    public void Receiver(Context context, Intent intent) {
        if ("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
            // The "message" extra is read but not used; only "extras" decides anything.
            intent.getStringExtra("message");
            String extras = intent.getStringExtra("extras");
            if (null != extras && !TextUtils.isEmpty(extras)) {
                try {
                    JSONObject obj = new JSONObject(extras);
                    if (null != obj) {
                        String type = obj.getString("type");
                        if (!TextUtils.isEmpty(type) && type.equals("4")) {//验证请求
                            if (mFriendR.getVisibility() == View.GONE) {
                                mFriendR.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (mFriendR.getVisibility() == View.VISIBLE) {
                                mFriendR.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void dengluReceiver(Context context, Intent intent) {

    }

    /**
     * 推送
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
                intent.getStringExtra("message");
                String extras = intent.getStringExtra("extras");
                if (null != extras && !TextUtils.isEmpty(extras)) {
                    try {
                        JSONObject obj = new JSONObject(extras);
                        if (null != obj) {
                            String type = obj.getString("type");
                            if (!TextUtils.isEmpty(type) && type.equals("4")) {//验证请求
                                if (mFriendR.getVisibility() == View.GONE) {
                                    mFriendR.setVisibility(View.VISIBLE);
                                    // setOnClickListener replaces the earlier listener, so
                                    // repeated pushes never stack handlers.
                                    mFriendR.setOnClickListener(new View.OnClickListener() {//好友请求
                                        @Override
                                        public void onClick(View v) {
                                            Intent friRequestIntent = new Intent(getContext(), FriRequestActivity.class);
                                            friRequestIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(friRequestIntent);
                                            mFriendR.setVisibility(View.GONE);
                                            SharedPreUtils.putString("qingqiu", "false", getContext());

                                        }
                                    });

                                    mFriendR.setLongClickable(true);
                                    mFriendR.setOnLongClickListener(new View.OnLongClickListener() {
                                        @Override
                                        public boolean onLongClick(View v) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                            mAlertDialog = builder.setTitle("是否忽略")
                                                    .setNeutralButton("否", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            mAlertDialog.dismiss();
                                                        }
                                                    })
                                                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            mFriendR.setVisibility(View.GONE);
                                                            mAlertDialog.dismiss();
                                                        }
                                                    }).create();
                                            mAlertDialog.show();
                                            // Consumes the long press so the tap handler does not
                                            // also fire.
                                            return true;
                                        }
                                    });
                                }

                            } else {
                                // Any type other than "4" hides the banner but does not change the
                                // stored flag.
                                if (mFriendR.getVisibility() == View.VISIBLE) {
                                    mFriendR.setVisibility(View.GONE);
                                }

                            }
                        }
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so views are looked up again and listeners replaced each time; the
        // setters overwrite, so nothing is duplicated.
        onInit();
    }

    /**
     * Builds a fresh popup on every tap and overwrites mPopupWindow, so onClick always dismisses
     * the one most recently shown.
     */
    private void showPopUp(View v) {
        mInflate = LayoutInflater.from(getContext()).inflate(R.layout.popwindows_mune, null);
        mPopupWindow = new PopupWindow(mInflate, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Giving the popup a non-null background lets outside touches dismiss it on older platform
        // versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Anchors the popup just below the tapped overflow button.
        mPopupWindow.showAsDropDown(v);
        mQunliao = (TextView) mInflate.findViewById(R.id.qunliao);
        mHaoyou = (TextView) mInflate.findViewById(R.id.haoyou);
        mGuanzhu = (TextView) mInflate.findViewById(R.id.guanzhu);
        mSaoyisao = (TextView) mInflate.findViewById(R.id.saoyisao);
        // The popup entries share the fragment's onClick, which tells them apart by id.
        mQunliao.setOnClickListener(this);
        mHaoyou.setOnClickListener(this);
        mGuanzhu.setOnClickListener(this);
        mSaoyisao.setOnClickListener(this);
    }

    protected void onInit() {
        mMore = (ImageView) mView.findViewById(R.id.iv_img_more);
        mAllGuanzhu = (RelativeLayout) mView.findViewById(io.rong.imkit.R.id.rl_guanzhu);
        mKanguo = (RelativeLayout) mView.findViewById(io.rong.imkit.R.id.rl_kanguo);
        mNew = (RelativeLayout) mView.findViewById(io.rong.imkit.R.id.rl_new);
        mAllGuanzhu.setOnClickListener(this);
        mKanguo.setOnClickListener(this);
        mNew.setOnClickListener(this);


        mMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showPopUp(v);

            }
        });

    }


    private View multiportBar;
    private View notifyBar;
    private TextView notifyBarText;

    private static final int REQUEST_CODE_NORMAL = 1;
    private static final int REQUEST_CODE_ADVANCED = 2;
    private static final int BASIC_PERMISSION_REQUEST_CODE = 110;

    private void findViews() {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_NORMAL && resultCode == Activity.RESULT_OK) {
                if (requestCode == 109) {
                    // Reads the "result" string from the returned extras and writes it to the
                    // debug log.
                    Bundle bundle = data.getExtras();
                    String string = bundle.getString("result");
                    Log.d("TAG==lalala", string);
                }

            }
        }
    }

    /**
     * Popup entries start their screen and then dismiss the popup; the page rows only start a
     * screen. mPopupWindow is non-null whenever a popup entry is tapped, because those views exist
     * only once showPopUp has run.
     */
    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.saoyisao:
                    //点击扫一扫
                    Intent intent = new Intent(getContext(), MipcaActivityCapture.class).putExtra("id", 520);
                    // Request code 109 is the value onActivityResult compares before reading
                    // "result".
                    startActivityForResult(intent, 109);
                    mPopupWindow.dismiss();

                    break;
                case R.id.guanzhu:
                    startActivity(new Intent(getContext(), SearchActivity.class));
                    mPopupWindow.dismiss();

                    break;
                case R.id.haoyou:
                    startActivity(new Intent(getContext(), LianXiRenActivity.class));
                    mPopupWindow.dismiss();
                    break;
                case io.rong.imkit.R.id.rl_guanzhu:
                    startActivity(new Intent(getContext(), GuanZhu2Activity.class));
                    break;
                case io.rong.imkit.R.id.rl_kanguo:
                    startActivity(new Intent(getContext(), LookMeActivity.class));
                    break;
                case io.rong.imkit.R.id.rl_new:
                    startActivity(new Intent(getContext(), NewLinActivity.class));
                    break;
            }
        }
    }

}
