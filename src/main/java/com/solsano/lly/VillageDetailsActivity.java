/*
 * Shows a community's details as five swipeable pages under five tab headers. onCreate reads the
 * community_id extra, binds views and click handlers, starts the network request and marks tab 0.
 * The reply arrives in handler under code -131. When its state is "1", the parsed
 * VillageDetailsBean is split into five fragments set on the ViewPager. Tab clicks move the pager
 * to an index, and each page change calls setLine with that index, so header ids, fragment order
 * and setLine cases all share the numbering 0 to 4.
 */
package com.solsano.lly;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solsano.adapter.ProductFragmentAdapter;
import com.solsano.bean.bean.VillageDetailsBean;
import com.solsano.control.Futil;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VillageDetailsActivity extends FragmentActivity implements View.OnClickListener {

    private ImageView back;
    /**
     * The activity itself, passed as the Context for SharedPreUtils reads.
     */
    private Activity context;
    /**
     * Sent to the server as community_id; it is null if the starting Intent lacks the extra.
     */
    private String community_id;
    private Gson gson;
    private List<Fragment> pagerList;
    private ViewPager viewPager;
    private FragmentManager manager;
    private ProductFragmentAdapter adapter;

    //线
    private TextView line1, line2, line3, line4, line5, oderLine6, oderLine7, oderLine8, oderLine9, oderLine10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_village_details);
        context = this;
        // The dialog has to exist before xUtils, which shows it, and before the handler, which
        // dismisses it.
        dialog = DialogUtils.GetDialog(this);
        community_id = getIntent().getStringExtra("community_id");
        gson = new Gson();
        // initViews fills back, viewPager and the line views, which setListener and initData
        // dereference, so it runs before them.
        initViews();
        setListener();
        xUtils();
        initData();
    }

    private void initData() {
        // Marks tab 0 before any adapter exists, so the first header shows as selected while the
        // request is pending.
        setLine(0);
        // The listener stays registered for the activity's life, so page changes from swipes and
        // from the setCurrentItem calls in onClick both update the headers.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setLine(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * For index n it shows line n+1 and hides the other four, and hides oderLine n+6 while showing
     * the other four oderLines; for example 2 shows line3 and hides oderLine8. An index outside 0
     * to 4 leaves every view as it was.
     */
    private void setLine(int position) {
        switch (position) {
            case 0:
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
                line4.setVisibility(View.GONE);
                line5.setVisibility(View.GONE);
                oderLine6.setVisibility(View.GONE);
                oderLine7.setVisibility(View.VISIBLE);
                oderLine8.setVisibility(View.VISIBLE);
                oderLine9.setVisibility(View.VISIBLE);
                oderLine10.setVisibility(View.VISIBLE);
                break;
            case 1:
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.VISIBLE);
                line3.setVisibility(View.GONE);
                line4.setVisibility(View.GONE);
                line5.setVisibility(View.GONE);
                oderLine6.setVisibility(View.VISIBLE);
                oderLine7.setVisibility(View.GONE);
                oderLine8.setVisibility(View.VISIBLE);
                oderLine9.setVisibility(View.VISIBLE);
                oderLine10.setVisibility(View.VISIBLE);
                break;
            case 2:
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                line3.setVisibility(View.VISIBLE);
                line4.setVisibility(View.GONE);
                line5.setVisibility(View.GONE);
                oderLine6.setVisibility(View.VISIBLE);
                oderLine7.setVisibility(View.VISIBLE);
                oderLine8.setVisibility(View.GONE);
                oderLine9.setVisibility(View.VISIBLE);
                oderLine10.setVisibility(View.VISIBLE);
                break;
            case 3:
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
                line4.setVisibility(View.VISIBLE);
                line5.setVisibility(View.GONE);
                oderLine6.setVisibility(View.VISIBLE);
                oderLine7.setVisibility(View.VISIBLE);
                oderLine8.setVisibility(View.VISIBLE);
                oderLine9.setVisibility(View.GONE);
                oderLine10.setVisibility(View.VISIBLE);
                break;
            case 4:
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
                line4.setVisibility(View.GONE);
                line5.setVisibility(View.VISIBLE);
                oderLine6.setVisibility(View.VISIBLE);
                oderLine7.setVisibility(View.VISIBLE);
                oderLine8.setVisibility(View.VISIBLE);
                oderLine9.setVisibility(View.VISIBLE);
                oderLine10.setVisibility(View.GONE);
                break;
        }
    }

    private void setListener() {
        // The five header ids are mapped to pager indexes in onClick; back finishes the activity.
        back.setOnClickListener(this);
        findViewById(R.id.oder_payment).setOnClickListener(this);
        findViewById(R.id.oder_delivery).setOnClickListener(this);
        findViewById(R.id.oder_harvest).setOnClickListener(this);
        findViewById(R.id.oder_completed).setOnClickListener(this);
        findViewById(R.id.oder_concel).setOnClickListener(this);
    }

    private void initViews() {
        back = findViewById(R.id.back);
        viewPager = findViewById(R.id.oder_pager);
        line1 = findViewById(R.id.oder_line1);
        line2 = findViewById(R.id.oder_line2);
        line3 = findViewById(R.id.oder_line3);
        line4 = findViewById(R.id.oder_line4);
        line5 = findViewById(R.id.oder_line5);
        oderLine6 = findViewById(R.id.oder_line6);
        oderLine7 = findViewById(R.id.oder_line7);
        oderLine8 = findViewById(R.id.oder_line8);
        oderLine9 = findViewById(R.id.oder_line9);
        oderLine10 = findViewById(R.id.oder_line10);
    }

    @Override
    public void onClick(View v) {
        // Indexes 0 to 4 match the fragment order built in handler and the setLine cases, so a new
        // tab needs an entry in all three places.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.oder_payment:
                viewPager.setCurrentItem(0);
                break;
            case R.id.oder_delivery:
                viewPager.setCurrentItem(1);
                break;
            case R.id.oder_harvest:
                viewPager.setCurrentItem(2);
                break;
            case R.id.oder_completed:
                viewPager.setCurrentItem(3);
                break;
            case R.id.oder_concel:
                viewPager.setCurrentItem(4);
                break;
        }
    }

    /**
     * Loading dialog created in onCreate, shown when the request starts and dismissed when the
     * -131 reply is handled.
     */
    public MyDialog dialog;

    /**
     * Builds the request parameters and hands them to Futil.xutils together with handler and the
     * code -131, which handleMessage matches to recognise this reply.
     */
    public void xUtils() {
        HashMap<String, String> maps = new HashMap<>();
        Encrypt.setMap(maps, "ml_api", "property", "community_intro");
        // member_id and session_key come from shared preferences; when either is absent the
        // empty-string default is sent.
        final String user_id = SharedPreUtils.getString("member_id", "", context);
        maps.put("user_id", user_id);
        String session_key = SharedPreUtils.getString("session_key", "", context);
        maps.put("session_key", session_key);
        maps.put("community_id", community_id);
        maps.toString();
        Futil.xutils("https://api.community-app.example/", maps, handler, -131);
        // The dialog is shown after the request is handed off, and it closes only in the -131
        // branch of handleMessage.
        dialog.show();
    }

    /**
     * Created without a Looper argument during activity construction, so it binds to the main
     * thread's looper and handleMessage may touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only -131 is handled; messages with any other what are ignored.
            switch (msg.what) {
                case -131:
                    // msg.obj must be the JSONObject response, or the cast throws.
                    JSONObject json = (JSONObject) msg.obj;
                    // The dialog is dismissed before parsing, so it closes whatever state the
                    // reply carries.
                    dialog.dismiss();
                    try {
                        // A missing "state" key throws JSONException, caught below; any value
                        // other than "1" leaves the pager without an adapter.
                        if (json.getString("state").equals("1")) {
                            // Gson parses the whole response text again into the bean, taking
                            // return_data from it.
                            VillageDetailsBean villageDetailsBean = gson.fromJson(json.toString(), VillageDetailsBean.class);
                            VillageDetailsBean.ReturnDataBean return_data = villageDetailsBean.getReturn_data();
                            pagerList = new ArrayList<>();
                            SynopsisFragment synopsisFragment = new SynopsisFragment(); //简介
                            Bundle bundle = new Bundle();
                            // The synopsis and details pages share this bundle, so both receive
                            // base_intro under the key "synopsisFragment".
                            bundle.putParcelable("synopsisFragment", return_data.getBase_intro());
                            synopsisFragment.setArguments(bundle);
                            pagerList.add(synopsisFragment);
                            DetailsFragment detailsFragment = new DetailsFragment();  //详情
                            detailsFragment.setArguments(bundle);
                            pagerList.add(detailsFragment);
                            EducationFragment educationFragment = new EducationFragment();
                            Bundle payBundle = new Bundle();
                            payBundle.putParcelable("educationFragment", return_data.getEducation());
                            educationFragment.setArguments(payBundle);
                            pagerList.add(educationFragment);
                            BusinessFragment businessFragment = new BusinessFragment();
                            Bundle businessBundle = new Bundle();
                            businessBundle.putParcelable("businessFragment", return_data.getBusiness());
                            businessFragment.setArguments(businessBundle);
                            pagerList.add(businessFragment);
                            PhotoFragment photoFragment = new PhotoFragment();
                            Bundle photoBundle = new Bundle();
                            // The cast needs getPhotos to return an ArrayList at runtime; any
                            // other List type throws ClassCastException here.
                            photoBundle.putParcelableArrayList("photoFragment", (ArrayList<? extends Parcelable>) return_data.getPhotos());
                            photoFragment.setArguments(photoBundle);
                            pagerList.add(photoFragment);
                            // Pages were added as 0 synopsis, 1 details, 2 education, 3 business,
                            // 4 photos, matching the header indexes used by onClick and setLine.
                            manager = getSupportFragmentManager();
                            adapter = new ProductFragmentAdapter(manager, pagerList);
                            viewPager.setAdapter(adapter);
                            // Tab 0 was already marked by initData, which matches this first page.
                            viewPager.setCurrentItem(0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Handler's default handling runs only within this branch.
                    super.handleMessage(msg);
                    break;
            }
        }
    };
}
