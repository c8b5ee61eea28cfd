// Stand-in for RongCloud IMKit's chat screen (UI kit): lists the messages with one target and sends text, built in code.
package io.rong.imkit;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.model.UIConversation;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class ConversationActivity extends Activity {
	private Conversation.ConversationType type = Conversation.ConversationType.PRIVATE;
	private String targetId;
	private ArrayAdapter<String> adapter;
	private ListView list;
	private final RongIMClient.OnReceiveMessageListener receiver = new RongIMClient.OnReceiveMessageListener() {
		@Override
		public boolean onReceived(Message message, int left) {
			// Any incoming message, in any conversation, reloads this screen's whole history. The
			// IMKit chat screen reacts only to messages of its own conversation.
			load();
			return false;
		}
	};
	private final RongIMClient.ConnectionStatusListener watcher = new RongIMClient.ConnectionStatusListener() {
		@Override
		public void onChanged(ConnectionStatus status) {
			load();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri uri = getIntent().getData();
		if (uri != null) {
			targetId = uri.getQueryParameter("targetId");
			for (Conversation.ConversationType t : Conversation.ConversationType.values()) {
				if (t.getName().equals(uri.getLastPathSegment())) type = t;
			}
		}
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText(uri == null || TextUtils.isEmpty(uri.getQueryParameter("title")) ? targetId : uri.getQueryParameter("title"));
		root.addView(title);
		list = new ListView(this);
		adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		list.setAdapter(adapter);
		root.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));
		LinearLayout bar = new LinearLayout(this);
		final EditText input = new EditText(this);
		bar.addView(input, new LinearLayout.LayoutParams(0, -2, 1));
		Button send = new Button(this);
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = input.getText().toString();
				if (TextUtils.isEmpty(text) || targetId == null) return;
				input.setText("");
				Message m = Message.obtain(targetId, type, TextMessage.obtain(text));
				// Only text can be sent from this screen, while the IMKit input also offers voice,
				// images and extension plugins.
				RongIMClient.getInstance().sendMessage(m, text, null, new IRongCallback.ISendMessageCallback() {
					@Override
					public void onAttached(Message message) {
					}

					@Override
					public void onSuccess(Message message) {
						load();
					}

					@Override
					public void onError(Message message, RongIMClient.ErrorCode errorCode) {
						adapter.add("发送失败: " + errorCode.getMessage());
					}
				});
			}
		});
		bar.addView(send);
		root.addView(bar);
		setContentView(root);
		RongIM.addKitListener(receiver, watcher);
		load();
	}

	private void load() {
		if (targetId == null) return;
		List<String> lines = new ArrayList<>();
		for (Message m : RongIMClient.getInstance().getMessages(type, targetId)) {
			lines.add(m.getSenderUserId() + ": " + UIConversation.summary(m.getContent()));
		}
		adapter.clear();
		adapter.addAll(lines);
		list.setSelection(lines.size() - 1);
	}

	@Override
	protected void onDestroy() {
		RongIM.removeKitListener(receiver, watcher);
		super.onDestroy();
	}
}
