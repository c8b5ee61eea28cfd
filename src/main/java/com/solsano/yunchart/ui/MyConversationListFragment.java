/*
 * Conversation-list fragment that hides every conversation whose target ID contains "MLSD" or
 * "GST", both when the list is loaded and when messages arrive. Above the list it shows a
 * system-message row whose badge and preview text come from shared preferences and from sticky
 * RedDotBean events on EventBus. The fragment registers with EventBus in onCreateView and
 * unregisters in onDestroy. Clicks on rows and popup items open the related pages. When another
 * client kicks this account offline, the fragment signs out and restarts at the registration
 * screen.
 */
package com.solsano.yunchart.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.solsano.bean.bean.RedDotBean;
import com.solsano.loginactivity.RegistActivity;
import com.solsano.qr_codescan.MipcaActivityCapture;
import com.solsano.tyzx.R;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.yunchart.logoin.LogoutHelper;
import com.solsano.yunchart.ovactivity.FriRequestActivity;
import com.solsano.yunchart.ovactivity.GuanZhu2Activity;
import com.solsano.yunchart.ovactivity.LianXiRenActivity;
import com.solsano.yunchart.ovactivity.LookMeActivity;
import com.solsano.yunchart.ovactivity.NewLinActivity;
import com.solsano.yunchart.ovactivity.SearchActivity;
import com.solsano.yunchart.ovactivity.XiaoXiActivity;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.fragment.IHistoryDataResultCallback;
import io.rong.imkit.fragment.UriFragment;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.PublicServiceProfile;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyConversationListFragment extends ConversationListFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ConversationListAdapter.OnPortraitItemClick, View.OnClickListener {

    private RelativeLayout mAllGuanzhu;
    private RelativeLayout mKanguo;
    private RelativeLayout mNew;
    private RelativeLayout mFriendR;
    /**
     * Holds the ignore dialog built on each long-press so that the dialog's own button listeners
     * can dismiss it; it is replaced on every long-press.
     */
    private AlertDialog mAlertDialog;
    /**
     * Preview text and unread badge of the system-message row. Both stay null until onCreateView
     * finds them, which is why onMessageEvent checks them before use.
     */
    private TextView mContent;
    private TextView mNum;
    /**
     * Created by showPopUp. onClick dismisses it after handling a popup item, so those cases
     * expect showPopUp to have run first.
     */
    private PopupWindow mPopupWindow;
    private TextView mQunliao;
    private TextView mHaoyou;
    private TextView mGuanzhu;
    private TextView mSaoyisao;
    /**
     * Holds the popup's inflated layout so its items can be looked up after the popup is shown.
     */
    private View mInflate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initFragment(Uri uri) {
        super.initFragment(uri);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Replaces the base loader. It asks the IM client for all conversations of the given types and
     * returns only those whose target ID contains neither "MLSD" nor "GST". For example, targets
     * "user42", "MLSD01" and "xGSTy" yield just "user42". isLoadMore is not consulted, so each
     * call returns the full filtered list.
     */
    @Override
    public void getConversationList(Conversation.ConversationType[] conversationTypes, final IHistoryDataResultCallback<List<Conversation>> callback, boolean isLoadMore) {

        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {

            @Override
            public void onSuccess(List<Conversation> conversations) {
                // If the client reports a null list, neither onResult nor onError is invoked, so
                // the caller gets no answer for that request.
                if (callback != null && conversations != null) {
                    List<Conversation> conversationList = new ArrayList<Conversation>();
                    for (Conversation conversation : conversations) {
                        if (!(conversation.getTargetId().contains("MLSD")) && !(conversation.getTargetId().contains("GST"))) {
                            conversationList.add(conversation);
                        }
                    }
                    // An empty list is still delivered when every conversation has been filtered
                    // out.
                    callback.onResult(conversationList);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // The error code is dropped here, because the callback's onError takes no
                // arguments.
                if (callback != null) {
                    callback.onError();
                }
            }

        }, conversationTypes);
    }

    @Override
    public void focusUnreadItem() {
        super.focusUnreadItem();
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    protected Bundle obtainUriBundle(Uri uri) {
        return super.obtainUriBundle(uri);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * This does not call the superclass, so the fragment writes nothing into outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onRestoreUI() {
        super.onRestoreUI();
    }

    @Override
    public void setActionBarHandler(UriFragment.IActionBarHandler mBarHandler) {
        super.setActionBarHandler(mBarHandler);
    }

    @Override
    protected UriFragment.IActionBarHandler getActionBarHandler() {
        return super.getActionBarHandler();
    }

    @Override
    public Uri getUri() {
        return super.getUri();
    }

    @Override
    public void setUri(Uri uri) {
        super.setUri(uri);
    }

    @Override
    public void setAdapter(ConversationListAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public ConversationListAdapter onResolveAdapter(Context context) {
        return super.onResolveAdapter(context);
    }

    @Override
    public void onEventMainThread(Event.SyncReadStatusEvent syncReadStatusEvent) {
        super.onEventMainThread(syncReadStatusEvent);
    }

    @Override
    public void onEventMainThread(Event.ReadReceiptEvent event) {
        super.onEventMainThread(event);
    }

    @Override
    public void onEventMainThread(Event.AudioListenedEvent event) {
        super.onEventMainThread(event);
    }

    /**
     * Applies the same target-ID filter as getConversationList, so a new message for a hidden
     * target does not bring its conversation back into the list. All other messages follow the
     * base rule.
     */
    @Override
    public boolean shouldUpdateConversation(Message message, int update) {
        if (message.getTargetId().contains("MLSD") || message.getTargetId().contains("GST")) {
            return false;
        }
        return super.shouldUpdateConversation(message, update);
    }

    @Override
    public void onUnreadCountChanged() {
        super.onUnreadCountChanged();
    }

    @Override
    public void onFinishLoadConversationList(int index) {
        super.onFinishLoadConversationList(index);
    }

    @Override
    public void onUIConversationCreated(UIConversation uiConversation) {
        super.onUIConversationCreated(uiConversation);
    }

    @Override
    public void updateListItem(UIConversation uiConversation) {
        super.updateListItem(uiConversation);
    }

    @Override
    public void onEventMainThread(Event.OnReceiveMessageEvent event) {
        super.onEventMainThread(event);
    }

    @Override
    public void onEventMainThread(Event.MessageLeftEvent event) {
        super.onEventMainThread(event);
    }

    @Override
    public void onEventMainThread(Event.MessageRecallEvent event) {
        super.onEventMainThread(event);
    }

    @Override
    public void onEventMainThread(Event.RemoteMessageRecallEvent event) {
        super.onEventMainThread(event);
    }

    /**
     * Stops null messages, and messages for the filtered targets, before the base class can add or
     * refresh list items for them.
     */
    @Override
    public void onEventMainThread(Message message) {
        //排除 ，系统提示，和商户转账通知提示
        if (message == null || message.getTargetId().contains("MLSD") || message.getTargetId().contains("GST")) {
            return;
        }
        super.onEventMainThread(message);
    }

    @Override
    public void onEventMainThread(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
        // The base handling runs first for every status; only a kick by another client triggers
        // the forced sign-out below.
        super.onEventMainThread(connectionStatus);
        if (connectionStatus.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT)) {//提示被人踢下线
            ToastUtil.show("账户在其他设备登录");
            LogoutHelper.logout(getContext());
            // Records "isEext" as "Y" in shared preferences, then stops JPush so this device no
            // longer receives its pushes.
            SharedPreUtils.putString("isEext","Y",getContext());
            JPushInterface.stopPush(getContext());
            LogoutHelper.logout(getContext());
            Intent intent=new Intent(getContext(), RegistActivity.class);
            // NEW_TASK together with CLEAR_TASK starts RegistActivity in a fresh task and removes
            // the existing activities, so Back cannot return to the signed-out screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);


        }
    }

    @Override
    public void onEventMainThread(Event.ConnectEvent connectEvent) {
        super.onEventMainThread(connectEvent);
    }

    @Override
    public void onEventMainThread(Event.CreateDiscussionEvent createDiscussionEvent) {
        super.onEventMainThread(createDiscussionEvent);
    }

    @Override
    public void onEventMainThread(Event.DraftEvent draftEvent) {
        super.onEventMainThread(draftEvent);
    }

    @Override
    public void onEventMainThread(Group group) {
        super.onEventMainThread(group);
    }

    @Override
    public void onEventMainThread(Discussion discussion) {
        super.onEventMainThread(discussion);
    }

    @Override
    public void onEventMainThread(GroupUserInfo info) {
        super.onEventMainThread(info);
    }

    @Override
    public void onEventMainThread(UserInfo userInfo) {
        super.onEventMainThread(userInfo);
    }

    @Override
    public void onEventMainThread(PublicServiceProfile info) {
        super.onEventMainThread(info);
    }

    @Override
    public void onEventMainThread(Event.PublicServiceFollowableEvent event) {
        super.onEventMainThread(event);
    }

    @Override
    public void onEventMainThread(Event.ConversationUnreadEvent event) {
        super.onEventMainThread(event);
    }

    @Override
    public void onEventMainThread(Event.ConversationTopEvent conversationTopEvent) {
        super.onEventMainThread(conversationTopEvent);
    }

    @Override
    public void onEventMainThread(Event.ConversationRemoveEvent conversationRemoveEvent) {
        super.onEventMainThread(conversationRemoveEvent);
    }

    @Override
    public void onEventMainThread(Event.ClearConversationEvent clearConversationEvent) {
        super.onEventMainThread(clearConversationEvent);
    }

    @Override
    public void onEventMainThread(Event.MessageDeleteEvent messageDeleteEvent) {
        super.onEventMainThread(messageDeleteEvent);
    }

    @Override
    public void onEventMainThread(Event.ConversationNotificationEvent notificationEvent) {
        super.onEventMainThread(notificationEvent);
    }

    @Override
    public void onEventMainThread(Event.MessagesClearEvent clearMessagesEvent) {
        super.onEventMainThread(clearMessagesEvent);
    }

    @Override
    public void onEventMainThread(Event.OnMessageSendErrorEvent errorEvent) {
        super.onEventMainThread(errorEvent);
    }

    @Override
    public void onEventMainThread(Event.QuitDiscussionEvent quitDiscussionEvent) {
        super.onEventMainThread(quitDiscussionEvent);
    }

    @Override
    public void onEventMainThread(Event.QuitGroupEvent quitGroupEvent) {
        super.onEventMainThread(quitGroupEvent);
    }

    @Override
    public void onPortraitItemClick(View view, UIConversation uiConversation) {
        super.onPortraitItemClick(view, uiConversation);
    }

    @Override
    public boolean onPortraitItemLongClick(View view, UIConversation uiConversation) {
        return super.onPortraitItemLongClick(view, uiConversation);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return super.onItemLongClick(parent, view, position, id);
    }

    @Override
    public boolean getGatherState(Conversation.ConversationType conversationType) {
        return super.getGatherState(conversationType);
    }

    @Override
    public void onClick(View v) {
        // This handler is shared by the popup items registered in showPopUp and by the three rows
        // registered in onCreateView. Only the popup cases dismiss mPopupWindow.
        switch (v.getId()) {
            case R.id.saoyisao://扫一扫
                Intent intent2 = new Intent(getContext(), MipcaActivityCapture.class).putExtra("id", 520);
                startActivity(intent2);
                mPopupWindow.dismiss();
                break;
            case R.id.guanzhu:
                startActivity(new Intent(getContext(), SearchActivity.class));//跳转到搜索页面
                mPopupWindow.dismiss();
                break;
            case R.id.haoyou://添加好友
                startActivity(new Intent(getContext(), LianXiRenActivity.class));
                mPopupWindow.dismiss();
                break;
            case R.id.rl_guanzhu:
                startActivity(new Intent(getContext(), GuanZhu2Activity.class));
                break;
            case R.id.rl_kanguo:
                startActivity(new Intent(getContext(), LookMeActivity.class));
                break;
            case R.id.rl_new:
                startActivity(new Intent(getContext(), NewLinActivity.class));
                break;
        }
    }

    /**
     * Sticky subscriber on the main thread: EventBus delivers the latest RedDotBean as soon as
     * onCreateView registers, and then every later post. A positive count shows the badge with
     * that number, so num 3 shows "3"; zero or a negative count hides it. An empty or null alert
     * shows the placeholder text instead.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RedDotBean redDotBean) {
        String alert = redDotBean.getAlert();
        int num = redDotBean.getNum();
        if (num > 0) {
            if (mNum != null) {
                mNum.setVisibility(View.VISIBLE);
                mNum.setText(num + "");
            }
        } else {
            if (mNum != null) {
                mNum.setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(alert)) {
            if (mContent != null) {
                mContent.setText(alert);
            }
        } else {
            if (mContent != null) {
                mContent.setText("暂无内容");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView; after this the fragment receives no more
        // RedDotBean events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view must exist before the system-message row and the badge can be looked up in
        // it.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mContent = (TextView) view.findViewById(R.id.content);
        mNum = (TextView) view.findViewById(R.id.num);
        // 注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered check avoids a second registration when onCreateView runs again on
            // the same instance, which EventBus rejects. Registration has to come after mContent
            // and mNum are found, because a stored sticky RedDotBean is delivered during this
            // call.
            EventBus.getDefault().register(this);
        }

        //点击进入系统消息
        view.findViewById(R.id.system_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored count and alert, then posts a sticky bean with a zero count.
                // This makes the fragment hide the badge now, and any subscriber that registers
                // later also sees the cleared state.
                RedDotBean redDotBean = new RedDotBean();
                SharedPreUtils.putInt("notificationNum", 0, getContext());
                SharedPreUtils.putString("notificationAlert", "", getContext());
                redDotBean.setIsRead("Y");
                redDotBean.setNum(0);
                redDotBean.setAlert("");
                EventBus.getDefault().postSticky(redDotBean);
                startActivity(new Intent(getContext(), XiaoXiActivity.class));
            }
        });

        // These stored values are applied after registration, so they override whatever a sticky
        // RedDotBean has just set.
        int notificationNum = SharedPreUtils.getInt("notificationNum", getContext());
        String notificationAlert = SharedPreUtils.getString("notificationAlert", getContext());

        if (notificationNum > 0) {
            mNum.setVisibility(View.VISIBLE);
            mNum.setText(notificationNum + "");
            // With a positive count but an empty stored alert, mContent keeps its current text
            // instead of showing the placeholder.
            if (!TextUtils.isEmpty(notificationAlert)) {
                mContent.setText(notificationAlert);
            }
        } else {
            mNum.setVisibility(View.GONE);
            mContent.setText("暂无内容");
        }
        // The three rows share this fragment's onClick, which routes each click by view ID.
        mAllGuanzhu = (RelativeLayout) view.findViewById(R.id.rl_guanzhu);
        mKanguo = (RelativeLayout) view.findViewById(R.id.rl_kanguo);
        mNew = (RelativeLayout) view.findViewById(R.id.rl_new);
        mAllGuanzhu.setOnClickListener(this);
        mKanguo.setOnClickListener(this);
        mNew.setOnClickListener(this);

        mFriendR = (RelativeLayout) view.findViewById(R.id.have_friendR);
        mFriendR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), FriRequestActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);//跳转到好友请求页面
                // The row is hidden and "qingqiu" is stored as "false" right after the page
                // starts, so the row is gone when the user comes back.
                mFriendR.setVisibility(View.GONE);
                SharedPreUtils.putString("qingqiu", "false", getContext());
            }
        });

        /**
         * 长按是否忽略
         */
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
                                // Choosing yes only hides the row in this view; unlike a tap, it
                                // leaves the stored "qingqiu" value unchanged.
                                mFriendR.setVisibility(View.GONE);
                                mAlertDialog.dismiss();
                            }
                        })
                        .create();
                mAlertDialog.show();
                // Returning true consumes the long-press, so the row's click listener does not
                // also fire.
                return true;
            }
        });


        return view;
    }



    /**
     * Builds a new popup menu anchored below the given view on each call and connects its four
     * items to this fragment's onClick.
     */
    private void showPopUp(View view) {
        mInflate = LayoutInflater.from(getContext()).inflate(R.layout.popwindows_mune, null);
        mPopupWindow = new PopupWindow(mInflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);//具有触摸功能
        mPopupWindow.setFocusable(true);//具有焦点功能
        mPopupWindow.setOutsideTouchable(true); //设置点击自身以外的地方可以隐藏
        // A background drawable is set so that outside touches and Back can dismiss the popup on
        // older platform versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());//设置背景
        mPopupWindow.showAsDropDown(view);
        mQunliao = (TextView) mInflate.findViewById(R.id.qunliao);
        mHaoyou = (TextView) mInflate.findViewById(R.id.haoyou);
        mGuanzhu = (TextView) mInflate.findViewById(R.id.guanzhu);
        mSaoyisao = (TextView) mInflate.findViewById(R.id.saoyisao);

        mQunliao.setOnClickListener(this);
        mHaoyou.setOnClickListener(this);
        mGuanzhu.setOnClickListener(this);
        mSaoyisao.setOnClickListener(this);

    }
}
