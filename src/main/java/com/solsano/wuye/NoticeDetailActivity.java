/*
 * Shows one notice. onCreate takes the id from the "article_id" extra, falling back to the id in
 * the "notice" extra, and refuses an empty id or a missing network. It then requests
 * article/article_detail, and the handler fills title, time, hit count and the HTML body from the
 * reply under code -192.
 */
package com.solsano.wuye;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.bean.bean.Notice;
import com.solsano.control.Futil;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 公告详情: the article named by "article_id" (or by the Serializable "notice" row), read from the
 * backend and shown as title, time, hits and HTML content.
 */
public class NoticeDetailActivity extends BaseActivity {
    private TextView tvTitle, tvTime, tvHits;
    private WebView webContent;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only the detail reply is handled; the dialog shown in onCreate is closed before the
            // state is checked, so it also closes on failure.
            if (msg.what != -192) {
                return;
            }
            dialog.dismiss();
            JSONObject obj = (JSONObject) msg.obj;
            try {
                // getString throws JSONException when "state" or "return_data" is absent; the
                // exception is caught below and the views are left as they were.
                if (obj.getString("state").equals("1")) {
                    JSONObject d = obj.getJSONObject("return_data");
                    tvTitle.setText(d.optString("article_title"));
                    tvTime.setText(d.optString("post_time"));
                    tvHits.setText("点击:" + d.optString("hits"));
                    String content = d.optString("article_content");
                    // An empty body is replaced by a placeholder paragraph so the WebView is not
                    // left blank.
                    if (TextUtils.isEmpty(content)) {
                        content = "<p>暂无内容</p>";
                    }
                    // The HTML is loaded from the string itself, as text/html in UTF-8, with no
                    // base URL and no history URL.
                    webContent.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                } else {
                    ToastUtil.show(obj.getString("return_data"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);
        ImageView back = (ImageView) findViewById(R.id.back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvHits = (TextView) findViewById(R.id.tv_hits);
        webContent = (WebView) findViewById(R.id.web_content);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String article_id = getIntent().getStringExtra("article_id");
        Notice notice = (Notice) getIntent().getSerializableExtra("notice");
        // The "article_id" extra wins, and the notice object is used only when that extra is
        // missing. Its title is shown at once, so the header is filled before the request returns.
        if (article_id == null && notice != null) {
            article_id = notice.getArticle_id();
            tvTitle.setText(notice.getArticle_title());
        }
        // When neither extra gives an id, a toast appears and no request is sent, leaving the page
        // empty.
        if (TextUtils.isEmpty(article_id)) {
            ToastUtil.show("公告不存在");
            return;
        }
        if (!Futil.isNetworkConnected()) {
            ToastUtil.show(getResources().getString(R.string.no_network));
            return;
        }
        HashMap<String, String> maps = new HashMap<>();
        Encrypt.setMap(maps, "ml_api", "article", "article_detail");
        maps.put("user_id", SharedPreUtils.getString("member_id", "", this));
        maps.put("session_key", SharedPreUtils.getString("session_key", "", this));
        maps.put("article_id", article_id);
        dialog.show();
        Futil.xutils("https://api.example/", maps, handler, -192);
    }
}
