// Stand-in for RongCloud IMKit's ConversationListFragment (UI kit): lists the connected user's conversations from RongIMClient.
// Its view is the host app's layout named rc_fr_conversationlist when there is one (list id rc_list), else a ListView built in code.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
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

public class ConversationListFragment extends UriFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ConversationListAdapter.OnPortraitItemClick {
	private ConversationListAdapter mAdapter;
	private ListView mList;
	private final List<Conversation.ConversationType> mTypes = new ArrayList<>();
	private final List<Conversation.ConversationType> mGathered = new ArrayList<>();
	private final RongIMClient.OnReceiveMessageListener mReceiver = new RongIMClient.OnReceiveMessageListener() {
		@Override
		public boolean onReceived(Message message, int left) {
			onEventMainThread(message);
			return false;
		}
	};
	private final RongIMClient.ConnectionStatusListener mWatcher = new RongIMClient.ConnectionStatusListener() {
		@Override
		public void onChanged(ConnectionStatus status) {
			onEventMainThread(status);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RongIM.addKitListener(mReceiver, mWatcher);
	}

	@Override
	protected void initFragment(Uri uri) {
		mTypes.clear();
		mGathered.clear();
		for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
			String value = uri.getQueryParameter(type.getName());
			if (value != null) mTypes.add(type);
			if ("true".equals(value)) mGathered.add(type);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FragmentActivity ctx = getActivity();
		int layout = ctx.getResources().getIdentifier("rc_fr_conversationlist", "layout", ctx.getPackageName());
		int listId = ctx.getResources().getIdentifier("rc_list", "id", ctx.getPackageName());
		View root = layout != 0 ? inflater.inflate(layout, container, false) : null;
		mList = root != null && listId != 0 ? (ListView) root.findViewById(listId) : null;
		if (mList == null) {
			mList = new ListView(ctx);
			if (root instanceof ViewGroup) ((ViewGroup) root).addView(mList, -1, -1);
			else root = mList;
		}
		if (mAdapter == null) mAdapter = onResolveAdapter(ctx);
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(this);
		mList.setOnItemLongClickListener(this);
		mAdapter.setOnPortraitItemClick(this);
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		load();
	}

	private void load() {
		Conversation.ConversationType[] types = mTypes.toArray(new Conversation.ConversationType[0]);
		getConversationList(types, new IHistoryDataResultCallback<List<Conversation>>() {
			@Override
			public void onResult(List<Conversation> data) {
				if (mAdapter == null) return;
				mAdapter.clear();
				for (Conversation c : data) {
					UserInfo info = RongIM.getInstance().getUserInfo(c.getTargetId());
					UIConversation ui = new UIConversation(c, info == null ? c.getTargetId() : info.getName());
					onUIConversationCreated(ui);
					mAdapter.add(ui);
				}
				mAdapter.notifyDataSetChanged();
				onFinishLoadConversationList(data.size());
				onUnreadCountChanged();
			}

			@Override
			public void onError() {
			}
		}, false);
	}

	/**
	 * The isLoadMore flag is ignored here and the whole list comes back in one call, where the
	 * kit's fragment loads it page by page.
	 */
	public void getConversationList(Conversation.ConversationType[] conversationTypes, final IHistoryDataResultCallback<List<Conversation>> callback, boolean isLoadMore) {
		RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
			@Override
			public void onSuccess(List<Conversation> conversations) {
				callback.onResult(conversations);
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				callback.onError();
			}
		}, conversationTypes);
	}

	public void focusUnreadItem() {
		for (int i = 0; mAdapter != null && i < mAdapter.getCount(); i++) {
			if (mAdapter.getItem(i).getUnReadMessageCount() > 0) {
				mList.setSelection(i);
				return;
			}
		}
	}

	@Override
	public void onRestoreUI() {
		load();
	}

	public void setAdapter(ConversationListAdapter adapter) {
		mAdapter = adapter;
		if (mList != null) mList.setAdapter(adapter);
	}

	public ConversationListAdapter onResolveAdapter(Context context) {
		return new ConversationListAdapter(context);
	}

	public boolean shouldUpdateConversation(Message message, int left) {
		return true;
	}

	public void onUnreadCountChanged() {
	}

	public void onFinishLoadConversationList(int index) {
	}

	public void onUIConversationCreated(UIConversation uiConversation) {
	}

	public void updateListItem(UIConversation uiConversation) {
		if (mAdapter != null) mAdapter.notifyDataSetChanged();
	}

	public boolean getGatherState(Conversation.ConversationType conversationType) {
		return mGathered.contains(conversationType);
	}

	/**
	 * Any incoming message reloads the whole list from the store here, where the kit's fragment
	 * updates only the affected row.
	 */
	public void onEventMainThread(Message message) {
		if (shouldUpdateConversation(message, 0)) load();
	}

	public void onEventMainThread(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
		if (status == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) load();
	}

	/**
	 * Empty here, like the other event handlers below that have no body; the kit's fragment
	 * updates, removes or reorders rows on these events.
	 */
	public void onEventMainThread(Event.SyncReadStatusEvent event) {
	}

	public void onEventMainThread(Event.ReadReceiptEvent event) {
	}

	public void onEventMainThread(Event.AudioListenedEvent event) {
	}

	public void onEventMainThread(Event.OnReceiveMessageEvent event) {
	}

	public void onEventMainThread(Event.MessageLeftEvent event) {
	}

	public void onEventMainThread(Event.MessageRecallEvent event) {
	}

	public void onEventMainThread(Event.RemoteMessageRecallEvent event) {
	}

	public void onEventMainThread(Event.ConnectEvent event) {
	}

	public void onEventMainThread(Event.CreateDiscussionEvent event) {
	}

	public void onEventMainThread(Event.DraftEvent event) {
	}

	public void onEventMainThread(Group group) {
	}

	public void onEventMainThread(Discussion discussion) {
	}

	public void onEventMainThread(GroupUserInfo info) {
	}

	public void onEventMainThread(UserInfo userInfo) {
		if (mAdapter != null) load();
	}

	public void onEventMainThread(PublicServiceProfile info) {
	}

	public void onEventMainThread(Event.PublicServiceFollowableEvent event) {
	}

	public void onEventMainThread(Event.ConversationUnreadEvent event) {
	}

	public void onEventMainThread(Event.ConversationTopEvent event) {
	}

	public void onEventMainThread(Event.ConversationRemoveEvent event) {
	}

	public void onEventMainThread(Event.ClearConversationEvent event) {
	}

	public void onEventMainThread(Event.MessageDeleteEvent event) {
	}

	public void onEventMainThread(Event.ConversationNotificationEvent event) {
	}

	public void onEventMainThread(Event.MessagesClearEvent event) {
	}

	public void onEventMainThread(Event.OnMessageSendErrorEvent event) {
	}

	public void onEventMainThread(Event.QuitDiscussionEvent event) {
	}

	public void onEventMainThread(Event.QuitGroupEvent event) {
	}

	@Override
	public void onPortraitItemClick(View view, UIConversation uiConversation) {
	}

	@Override
	public boolean onPortraitItemLongClick(View view, UIConversation uiConversation) {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UIConversation ui = mAdapter.getItem(position);
		RongIM.getInstance().startConversation(getActivity(), ui.getConversationType(), ui.getConversationTargetId(), ui.getUIConversationTitle());
	}

	/**
	 * Returns false and shows nothing here, where the kit's fragment opens a dialog to pin or
	 * remove the conversation.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
	}

	@Override
	public void onDestroy() {
		RongIM.removeKitListener(mReceiver, mWatcher);
		super.onDestroy();
	}
}
