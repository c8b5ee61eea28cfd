/*
 * Runs a screen for composing and sending a feedback report about a stored room address. The user
 * picks one of three feedback kinds, a receiving department, anonymity and contact details, and
 * records voice, text with images, or video in three pager fragments. Sending takes two steps: the
 * next button checks the input and asks Encrypt.GetSaveToken for a token. The handler's -10000
 * branch stores that token, checks the input again and calls xUtils1, which uploads the form and
 * files and answers as message -1003. Media and text pass between this class and the fragments
 * through their static fields, which are read on submit and cleared when the upload returns state
 * 1 or 0. The contact buttons load a phone list through xUtils (message -226) into a bottom dialog
 * that dials the chosen number, and a scan result is looked up through GetAddress (message -133).
 */
package com.solsano.wuye;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solsano.adapter.DialogRecycler;
import com.solsano.adapter.ProductFragmentAdapter;
import com.solsano.bean.CommunitDao;
import com.solsano.bean.Phone;
import com.solsano.bean.bean.Community;
import com.solsano.control.Futil;
import com.solsano.my.district.CellList;
import com.solsano.my.district.PraiseComplaints;
import com.solsano.tyzx.R;
import com.solsano.util.DialogOneTitle;
import com.solsano.util.DialogPermission;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.StringUtil;
import com.solsano.util.ToastUtil;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;
import com.solsano.view.NoScrollViewPager;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseActivity2 extends FragmentActivity implements View.OnClickListener {

    private ImageView ivElectric;
    private TextView mTvElectric;
    private TextView mTvElectric1;
    private ImageView ivGas;
    private TextView mTvGas;
    private TextView mTvGas1;
    private ImageView ivLock;
    private TextView mTvLock;
    private TextView mTvLock1;
    private ImageView ivOther;
    private TextView mTvOther;
    private TextView mTvOther1;
    private TextView tvTime;
    private TextView tvAddress;
    private Button nextButton;
    private LinearLayout tellButton;
    private Button weixiuButton;
    private TextView line1;
    private TextView line2;
    private TextView line3;
    private ImageView ivVoice;
    private ImageView ivWrite;
    private ImageView ivVideo;
    private NoScrollViewPager viewpager;
    private VoiceFragment mVoice;
    private Activity context;
    private Dialog selectDialog;
    /**
     * The same list instance is handed to DialogRecycler in initDialog, so the -226 branch clears
     * and refills it in place; assigning a new list would leave the adapter showing the old one.
     */
    private List<Phone> mPhoneStrings;
    private DialogRecycler mAdapter;
    private String room_id;
    private ImageView mImageTousu;
    private ImageView mImageYiJian;
    private ImageView mImageBiaoYang;
    /**
     * "3" means no kind chosen and blocks submission. "0", "1" and "2" each highlight one of three
     * images in setTousu, and xUtils1 sends them as feedback[type] 5, 7 and 4.
     */
    private String mTousu = "3";
    private DialogPermission dialogPermission;
    private ScrollView scrollViewRoot;
    private RelativeLayout rrRoot;
    /**
     * Zero means "not measured yet". The first tap on the write tab computes it, and later taps
     * reuse it.
     */
    private int writeScrollOffset = 0;
    private ImageView mImageNiming;
    private ImageView mImageBuniming;
    /**
     * When true, the contact fields are hidden and the -10000 branch sends a placeholder name and
     * the phone "000" instead of the typed values.
     */
    private boolean mIsniming;
    private EditText mPhone;
    private EditText mLianXiRen;
    private View mNiMing;
    private String mRoom_address;
    /**
     * Progress dialog shown while a request is pending and dismissed by the handler branches.
     */
    private MyDialog dialog1;
    private String community_id;
    private String property_id;
    private String mCity_name;
    private String mCity_id;
    private CommunitDao Cdao;
    /**
     * "0" means no department chosen and blocks submission. "1" to "4" come from the four tiles,
     * and xUtils1 sends them as PR, PO, RE and OT.
     */
    private String sort_class = "0";
    private DialogOneTitle oneTitle;
    /**
     * Kept in a field because the confirm listener of oneTitle is created only once. Reading this
     * field lets later picks dial the most recently chosen number instead of the first one.
     */
    private Phone selectedPhone;
    /**
     * Decides which JSON array the -226 branch loads: tel_contacts when true, other_contacts when
     * false.
     */
    private boolean mIsphone;
    /**
     * Request code compared in onActivityResult to recognise a scan result. That result is then
     * sent to GetAddress.
     */
    private static final int SCANNIN_GREQUEST_CODE = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repairs1);
        context = this;
        // Created before initDialog, because the dialog adapter is built around this list.
        mPhoneStrings = new ArrayList<>();
        dialog1 = DialogUtils.GetDialog(this);
        // initView must run first: addListener and initViewPager both use the views it looks up,
        // including viewpager.
        initView();
        addListener();
        initViewPager();
        initDialog();


        // Loads the first stored Community and fills the ids that xUtils and xUtils1 send. get(0)
        // needs at least one stored row, and only SQLException is caught here.
        try {
            Cdao = new CommunitDao(this);
            List<Community> calls = Cdao.getCalls();
            Community add = calls.get(0);
            property_id = add.getProperty_id();
            mCity_id = add.getCity_id();
            room_id = add.getRoom_id();
            community_id = add.getCommunity_id();
            mCity_name = add.getCity_name();
            mRoom_address = add.getRoom_address();
            tvAddress.setText(mCity_name + mRoom_address);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * The page order (0 voice, 1 written, 2 video) must match the indices used by setLine and by
     * the setCurrentItem calls in onClick.
     */
    private void initViewPager() {
        FragmentManager manager = getSupportFragmentManager();
        List<Fragment> pagerList = new ArrayList<>();
        mVoice = new VoiceFragment();
        writtenWordsFragment written = new writtenWordsFragment();
        videoFragment video = new videoFragment();
        pagerList.add(mVoice);
        pagerList.add(written);
        pagerList.add(video);
        ProductFragmentAdapter adapter = new ProductFragmentAdapter(manager, pagerList);
        viewpager.setAdapter(adapter);
    }

    /**
     * Every view registered here is dispatched by view id in onClick; a new clickable view needs
     * both a registration here and a case there.
     */
    private void addListener() {
        mImageTousu.setOnClickListener(this);
        mImageYiJian.setOnClickListener(this);
        mImageBiaoYang.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        tellButton.setOnClickListener(this);
        weixiuButton.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        mImageNiming.setOnClickListener(this);
        mImageBuniming.setOnClickListener(this);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.rr_video).setOnClickListener(this);
        findViewById(R.id.rr_write).setOnClickListener(this);
        findViewById(R.id.rr_voice).setOnClickListener(this);
        findViewById(R.id.tv_Repair).setOnClickListener(this);

        // Keeps the tab highlight in step with the current page, including page changes made
        // through setCurrentItem.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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
     * Looks up the views, then sets the starting state: anonymous on, voice tab selected, no
     * department, and the feedback kind from the intent. It also prefills the contact fields from
     * stored preferences.
     */
    private void initView() {
        mNiMing = findViewById(R.id.ll_name);
        ivElectric = (ImageView) findViewById(R.id.iv_electric);
        mTvElectric = (TextView) findViewById(R.id.tv_electric);
        mTvElectric1 = (TextView) findViewById(R.id.tv_electric1);
        findViewById(R.id.rr_electric).setOnClickListener(this);

        ivGas = (ImageView) findViewById(R.id.iv_gas);
        mTvGas = (TextView) findViewById(R.id.tv_gas);
        mTvGas1 = (TextView) findViewById(R.id.tv_gas1);
        findViewById(R.id.rr_gas).setOnClickListener(this);

        ivLock = (ImageView) findViewById(R.id.iv_Lock);
        mTvLock = (TextView) findViewById(R.id.tv_Lock);
        mTvLock1 = (TextView) findViewById(R.id.tv_Lock1);
        findViewById(R.id.rr_Lock).setOnClickListener(this);


        ivOther = (ImageView) findViewById(R.id.iv_other);
        mTvOther = (TextView) findViewById(R.id.tv_other);
        mTvOther1 = (TextView) findViewById(R.id.tv_other12);
        findViewById(R.id.rr_other).setOnClickListener(this);


        tvTime = (TextView) findViewById(R.id.tv_time);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        nextButton = (Button) findViewById(R.id.next_button);
        tellButton = (LinearLayout) findViewById(R.id.tell_button);
        weixiuButton = (Button) findViewById(R.id.weixiu_button);

        line1 = (TextView) findViewById(R.id.line1);
        line2 = (TextView) findViewById(R.id.line2);
        line3 = (TextView) findViewById(R.id.line3);
        ivVoice = (ImageView) findViewById(R.id.iv_voice);
        ivWrite = (ImageView) findViewById(R.id.iv_write);
        ivVideo = (ImageView) findViewById(R.id.iv_video);

        mImageTousu = (ImageView) findViewById(R.id.image_tousu);
        mImageYiJian = (ImageView) findViewById(R.id.image_left);
        mImageBiaoYang = (ImageView) findViewById(R.id.image_right);
        mImageNiming = (ImageView) findViewById(R.id.image_niming);
        mImageBuniming = (ImageView) findViewById(R.id.image_buniming);
        // Starting anonymous keeps the contact fields hidden until the second option is tapped.
        mIsniming = true;
        setNiMing();
        viewpager = (NoScrollViewPager) findViewById(R.id.viewpager);
        viewpager.setNoScroll(true);
        setLine(0);
        // Passing 0 falls through to the default case, which clears all four department tiles.
        // This matches sort_class "0".
        setSort_class(0);
        sort_class = "0";
        // An intent extra "tousu" can preselect the feedback kind. If it is missing or empty, the
        // kind falls back to "3", meaning nothing is chosen.
        String data = getIntent().getStringExtra("tousu");
        if (!TextUtils.isEmpty(data)) {
            mTousu = data;
        } else {
            mTousu = "3";
        }

        setTousu();
        scrollViewRoot = (ScrollView) findViewById(R.id.scroll_view_root);
        rrRoot = (RelativeLayout) findViewById(R.id.rr_root);
        // The write tab row, measured in onClick to find how far to scroll.
        viewById = (RelativeLayout) findViewById(R.id.rr_write);
        mPhone = (EditText) findViewById(R.id.et_lianxidianhua);
        // Prefills phone and contact name from stored preferences. An empty stored value leaves
        // the field blank.
        String mobile_phone = SharedPreUtils.getString("mobile_phone", context);
        if (!TextUtils.isEmpty(mobile_phone)) {
            mPhone.setText(mobile_phone);
        }
        mLianXiRen = (EditText) findViewById(R.id.et_lianxiren);
        String true_name = SharedPreUtils.getString("true_name", context);
        if (!TextUtils.isEmpty(true_name)) {
            mLianXiRen.setText(true_name);
        }
    }

    RelativeLayout viewById;

    /**
     * Highlights the underline and icon of one tab and dims the other two. Positions other than 0,
     * 1 and 2 change nothing.
     */
    private void setLine(int position) {
        switch (position) {
            case 0:
                line1.setBackgroundResource(R.color.solsano);
                line2.setBackgroundResource(R.color.backgroud_audit);
                line3.setBackgroundResource(R.color.backgroud_audit);
                ivVoice.setSelected(true);
                ivWrite.setSelected(false);
                ivVideo.setSelected(false);
                break;
            case 1:
                line2.setBackgroundResource(R.color.solsano);
                line1.setBackgroundResource(R.color.backgroud_audit);
                line3.setBackgroundResource(R.color.backgroud_audit);
                ivVoice.setSelected(false);
                ivWrite.setSelected(true);
                ivVideo.setSelected(false);
                break;
            case 2:
                line3.setBackgroundResource(R.color.solsano);
                line1.setBackgroundResource(R.color.backgroud_audit);
                line2.setBackgroundResource(R.color.backgroud_audit);
                ivVoice.setSelected(false);
                ivWrite.setSelected(false);
                ivVideo.setSelected(true);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_address:
                // Request code 101 brings the result back to onActivityResult, which reloads the
                // address from the DAO.
                Intent intent = new Intent(context, CellList.class).putExtra("flag", "1").putExtra("tag", 519);
                startActivityForResult(intent, 101);
                break;
            case R.id.tv_Repair:
                startActivity(new Intent(context, PraiseComplaints.class));
                break;
            case R.id.image_left:
                mTousu = "1";
                setTousu();

                break;
            case R.id.image_right:
                mTousu = "2";
                setTousu();

                break;
            case R.id.rr_voice:
                // Jumps the scroll view to its bottom so the recording area is visible.
                viewpager.setCurrentItem(0);
                scrollViewRoot.fullScroll(ScrollView.FOCUS_DOWN);
                break;
            case R.id.rr_write:
                // Offset of the write tab inside the scroll view, measured once
                if (writeScrollOffset == 0) {
                    Rect frame = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                    int statusBarHeight = frame.top;

                    int[] location = new int[2];
                    viewById.getLocationInWindow(location);
                    int y = location[1];
                    int height = viewById.getHeight();
                    int[] location1 = new int[2];
                    rrRoot.getLocationInWindow(location1);
                    int by = location1[1];
                    // Example: the write row is at window y 900, the root at y 200, the row is 100
                    // high and the status bar 60 high. The offset is 900 - 200 - 100 - 60 = 540. A
                    // result of exactly 0 would be measured again on the next tap.
                    writeScrollOffset = (y - by) - height - statusBarHeight;
                }
                viewpager.setCurrentItem(1);
                scrollViewRoot.scrollTo(0, writeScrollOffset);
                break;
            case R.id.rr_video:
                viewpager.setCurrentItem(2);

                scrollViewRoot.fullScroll(ScrollView.FOCUS_DOWN);
                break;
            case R.id.next_button:
                // Checks run in this order, and the first failure shows a toast and stops: kind
                // chosen, address present, phone and name (only when not anonymous), department
                // chosen, and at least one piece of content.
                if (mTousu.equals("3")) {
                    ToastUtil.show("请选择投诉类型！");
                    return;
                }

                String address = tvAddress.getText().toString();

                if (TextUtils.isEmpty(address)) {
                    ToastUtil.show("请添加定位地址！");
                    return;
                }
                String tell = "";
                if (!mIsniming) {
                    tell = mPhone.getText().toString();
                    if (TextUtils.isEmpty(tell) || !StringUtil.checkPhoneNum(tell)) {
                        ToastUtil.show("请添加正确手机号！");
                        return;
                    }

                    String name = mLianXiRen.getText().toString();
                    if (TextUtils.isEmpty(name)) {
                        ToastUtil.show("请添加联系人！");
                        return;
                    }
                }
                if (sort_class.equals("0")) {
                    ToastUtil.show("请选择接受部门！");
                    return;
                }
                // The fragments publish their recordings, images and text through static fields,
                // which are read here.
                File file = VoiceFragment.filevideo;
                List<File> list = new ArrayList<>();
                if (file != null) {
                    list.add(file);
                }
                File file2 = videoFragment.videoFile;
                List<File> list2 = new ArrayList<>();
                if (file2 != null) {
                    list2.add(file2);
                }
                List<File> list3 = writtenWordsFragment.images;
                String content = writtenWordsFragment.content;

                // At least one of voice, video, images or text must exist. An image list that is
                // null or empty counts as no images.
                if (list.size() == 0 && list2.size() == 0 && (list3 == null || list3.size() == 0) && TextUtils.isEmpty(content)) {
                    ToastUtil.show("请选择你需要的报修内容！");
                    return;
                }

                // Does not upload yet. The token reply arrives as message -10000, and that branch
                // repeats the checks and calls xUtils1.
                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), mHandler, -10000);

                dialog1.show();


                break;
            case R.id.tell_button:
                // true selects tel_contacts in the -226 reply. xUtils shows a toast itself when
                // offline, so the progress dialog is shown only when connected.
                mIsphone = true;
                xUtils();
                if (Futil.isNetworkConnected()) {
                    dialog1.show();
                }
                break;
            case R.id.weixiu_button:
                // false selects other_contacts in the -226 reply. No progress dialog is shown on
                // this path.
                mIsphone = false;
                xUtils();
                break;
            case R.id.image_tousu:
                mTousu = "0";
                setTousu();
                break;
            case R.id.image_niming:
                mIsniming = true;
                setNiMing();
                break;
            case R.id.image_buniming:
                mIsniming = false;
                setNiMing();
                break;
            case R.id.rr_electric:
                sort_class = "1";
                setSort_class(1);
                break;
            case R.id.rr_gas:
                sort_class = "2";
                setSort_class(2);
                break;
            case R.id.rr_Lock:
                sort_class = "3";
                setSort_class(3);
                break;
            case R.id.rr_other:
                sort_class = "4";
                setSort_class(4);
                break;
        }

    }

    /**
     * Each case selects one tile's image and both of its text views and clears the other tiles.
     * Any other value, such as 0, clears all of them. The caller must keep sort_class in step, as
     * onClick does.
     */
    private void setSort_class(int mID) {
        switch (mID) {
            case 1:
                ivElectric.setSelected(true);
                ivGas.setSelected(false);
                ivLock.setSelected(false);
                ivOther.setSelected(false);
                mTvElectric.setSelected(true);
                mTvElectric1.setSelected(true);
                mTvGas.setSelected(false);
                mTvGas1.setSelected(false);
                mTvLock.setSelected(false);
                mTvLock1.setSelected(false);
                mTvOther.setSelected(false);
                mTvOther1.setSelected(false);

                break;
            case 2:
                ivElectric.setSelected(false);
                ivGas.setSelected(true);
                ivLock.setSelected(false);
                ivOther.setSelected(false);
                mTvElectric.setSelected(false);
                mTvElectric1.setSelected(false);
                mTvGas.setSelected(true);
                mTvGas1.setSelected(true);
                mTvLock.setSelected(false);
                mTvLock1.setSelected(false);
                mTvOther.setSelected(false);
                mTvOther1.setSelected(false);
                break;
            case 3:
                ivElectric.setSelected(false);
                ivGas.setSelected(false);
                ivLock.setSelected(true);
                ivOther.setSelected(false);
                mTvElectric.setSelected(false);
                mTvElectric1.setSelected(false);
                mTvGas.setSelected(false);
                mTvGas1.setSelected(false);
                mTvLock.setSelected(true);
                mTvLock1.setSelected(true);
                mTvOther.setSelected(false);
                mTvOther1.setSelected(false);
                break;
            case 4:
                ivElectric.setSelected(false);
                ivGas.setSelected(false);
                ivLock.setSelected(false);
                ivOther.setSelected(true);
                mTvElectric.setSelected(false);
                mTvElectric1.setSelected(false);
                mTvGas.setSelected(false);
                mTvGas1.setSelected(false);
                mTvLock.setSelected(false);
                mTvLock1.setSelected(false);
                mTvOther.setSelected(true);
                mTvOther1.setSelected(true);
                break;
            default:
                ivElectric.setSelected(false);
                ivGas.setSelected(false);
                ivLock.setSelected(false);
                ivOther.setSelected(false);
                mTvElectric.setSelected(false);
                mTvElectric1.setSelected(false);
                mTvGas.setSelected(false);
                mTvGas1.setSelected(false);
                mTvLock.setSelected(false);
                mTvLock1.setSelected(false);
                mTvOther.setSelected(false);
                mTvOther1.setSelected(false);
                break;
        }
    }

    /**
     * The chosen kind's image gets icon_2x37 and the other two get the press variant. "3" shows
     * all three in the press variant. Any value outside "0" to "3" leaves the images as they are.
     */
    private void setTousu() {
        switch (mTousu) {
            case "0":
                mImageTousu.setImageResource(R.drawable.icon_2x37);
                mImageYiJian.setImageResource(R.drawable.icon_2x37press);
                mImageBiaoYang.setImageResource(R.drawable.icon_2x37press);
                break;
            case "1":
                mImageTousu.setImageResource(R.drawable.icon_2x37press);
                mImageYiJian.setImageResource(R.drawable.icon_2x37);
                mImageBiaoYang.setImageResource(R.drawable.icon_2x37press);
                break;
            case "2":
                mImageTousu.setImageResource(R.drawable.icon_2x37press);
                mImageYiJian.setImageResource(R.drawable.icon_2x37press);
                mImageBiaoYang.setImageResource(R.drawable.icon_2x37);
                break;
            case "3":
                mImageTousu.setImageResource(R.drawable.icon_2x37press);
                mImageYiJian.setImageResource(R.drawable.icon_2x37press);
                mImageBiaoYang.setImageResource(R.drawable.icon_2x37press);
                break;
        }
    }

    /**
     * Shows the contact name and phone block only when not anonymous, and swaps the two option
     * images to match.
     */
    private void setNiMing() {
        if (mIsniming) {
            mNiMing.setVisibility(View.GONE);
            mImageNiming.setImageResource(R.drawable.icon_2x37);
            mImageBuniming.setImageResource(R.drawable.icon_2x37press);
        } else {
            mNiMing.setVisibility(View.VISIBLE);
            mImageNiming.setImageResource(R.drawable.icon_2x37press);
            mImageBuniming.setImageResource(R.drawable.icon_2x37);
        }
    }

    /**
     * Created on the main thread, so replies from Encrypt and Futil are handled here on that
     * thread. Each branch is chosen by the what code passed with the request: -1003 upload, -10000
     * token, -133 scan lookup, -226 contacts.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Upload reply. The state is read with getInt and turned into a string; a missing or
            // non-numeric state throws JSONException, which is only printed.
            if (msg.what == -1003) {
                JSONObject data = (JSONObject) msg.obj;
                try {
                    String state = data.getInt("state") + "";
                    // On success the static fragment fields are reset so the next report starts
                    // empty. Then the result list screen is opened and this screen finishes.
                    if (state.equals("1")) {
                        //清空文件
                        VoiceFragment.filevideo = null;
                        videoFragment.videoFile = null;
                        writtenWordsFragment.images = null;
                        writtenWordsFragment.content = "";
                        dialog1.dismiss();
                        startActivity(new Intent(context, PraiseComplaints.class));
                        finish();


                    } else if (state.equals("4")) {
                        // State 4 requests a fresh token. Its -10000 reply checks the input again
                        // and uploads again.
                        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), mHandler, -10000);
                    } else if (state.equals("0")) {
                        //清空文件
                        VoiceFragment.filevideo = null;
                        // State 0 also clears the fragment fields and shows an error, so the user
                        // has to record the content again.
                        videoFragment.videoFile = null;
                        writtenWordsFragment.images = null;
                        writtenWordsFragment.content = "";
                        Futil.showErrorMessage(context, "报修失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -10000) {
                JSONObject data = (JSONObject) msg.obj;
                try {
                    // Dismissed before anything else, so the checks below that return early leave
                    // no progress dialog on screen.
                    dialog1.dismiss();
                    String state = data.getInt("state") + "";
                    if (state.equals("1")) {
                        JSONObject return_data = data.getJSONObject("return_data");
                        String save_token = return_data.getString("save_token");
                        // Stored so that xUtils1, which reads save_token back from preferences,
                        // goes on to the upload instead of asking for another token.
                        SharedPreUtils.putString("save_token", save_token, context);


                        File file = VoiceFragment.filevideo;
                        List<File> list = new ArrayList<>();
                        if (file != null) {
                            list.add(file);
                        }
                        File file2 = videoFragment.videoFile;
                        List<File> list2 = new ArrayList<>();
                        if (file2 != null) {
                            list2.add(file2);
                        }
                        List<File> list3 = writtenWordsFragment.images;
                        String content = writtenWordsFragment.content;
                        // Unlike the check in onClick, an empty but non-null image list counts as
                        // content here.
                        if (file == null && file2 == null && list3 == null && TextUtils.isEmpty(content)) {
                            ToastUtil.show("请选择你需要的报修类型！");
                            return;
                        }

                        String address = tvAddress.getText().toString();

                        if (TextUtils.isEmpty(address)) {
                            ToastUtil.show("请添加定位地址！");
                            return;
                        }
                        String tell = mPhone.getText().toString();
                        // Example: anonymous, so tell becomes "000" whatever was typed. Not
                        // anonymous with "123", which fails checkPhoneNum: a toast is shown and
                        // the upload stops.
                        if (mIsniming || TextUtils.isEmpty(tell) || !StringUtil.checkPhoneNum(tell)) {
                            if (!mIsniming) {
                                ToastUtil.show("请添加正确手机号！");
                                return;
                            }
                            tell = "000";
                        }
                        String name = mLianXiRen.getText().toString();
                        // When anonymous, the typed name is replaced by a fixed placeholder. When
                        // not anonymous, an empty name stops the upload with a toast.
                        if (mIsniming || TextUtils.isEmpty(name)) {
                            if (!mIsniming) {
                                ToastUtil.show("请添加联系人！");
                                return;
                            } else {
                                name = "匿名";
                            }
                        }
                        // The address text is sent as position. The video path argument is "" and
                        // the recording time is 0 at this call.
                        xUtils1(name, tell, address, list, writtenWordsFragment.images, list2, "", writtenWordsFragment.content, 0);
                    } else {
                        Futil.showErrorMessage(context, "报修失败");
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -133) {
                // Scan lookup reply. Only a failure is shown, using return_data as the message; a
                // state of 1 does nothing further.
                JSONObject data = (JSONObject) msg.obj;
                try {
                    String state = data.getString("state");
                    if (!state.equals("1")) {
                        Futil.showErrorMessage(context, data.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (msg.what == -226) {
                // Contacts reply. opt getters are used here, so missing keys give empty values
                // instead of exceptions. A state other than "1" shows nothing.
                dialog1.dismiss();
                JSONObject data = (JSONObject) msg.obj;
                String state = data.optString("state");
                if (state.equals("1")) {
                    mPhoneStrings.clear();
                    JSONObject object = data.optJSONObject("return_data");
                    if (object != null) {
                        JSONArray telContacts = object.optJSONArray("tel_contacts");
                        if (telContacts != null) {
                            if (mIsphone) {
                                // Each entry becomes a Phone, with complaint_agency as its name
                                // and complaint_call as its number.
                                for (int i = 0; i < telContacts.length(); i++) {
                                    JSONObject contact = telContacts.optJSONObject(i);
                                    String complaint_call = contact.optString("complaint_call");
                                    String complaint_agency = contact.optString("complaint_agency");
                                    Phone phone = new Phone();
                                    phone.setName(complaint_agency);
                                    phone.setPhone(complaint_call);
                                    mPhoneStrings.add(phone);
                                }
                            }
                        }
                        JSONArray otherContacts = object.optJSONArray("other_contacts");
                        if (otherContacts != null) {
                            if (!mIsphone) {
                                for (int i = 0; i < otherContacts.length(); i++) {
                                    JSONObject person = otherContacts.optJSONObject(i);
                                    String complaint_call = person.optString("complaint_call");
                                    String complaint_agency = person.optString("complaint_agency");
                                    Phone phone = new Phone();
                                    phone.setName(complaint_agency);
                                    phone.setPhone(complaint_call);
                                    mPhoneStrings.add(phone);
                                }
                            }
                        }
                        // Needed because the adapter holds the same list that was just cleared and
                        // refilled.
                        mAdapter.notifyDataSetChanged();
                        // Opens the picker only when at least one number was loaded; otherwise a
                        // toast is shown.
                        if (mPhoneStrings.size() > 0) {
                            selectDialog.show();
                        } else
                            ToastUtil.show("暂未添加");
                    }
                }
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Asks for the community's contact lists, using the stored member id and session key plus the
     * ids loaded from the stored Community. When offline it only shows a toast. The reply arrives
     * as -226.
     */
    public void xUtils() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<>();
            Encrypt.setMap(maps, "ml_api", "feedback", "feedback_home");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("city_id", mCity_id);
            maps.put("property_id", property_id);
            maps.put("community_id", community_id);
            Futil.xutils("https://api.example/", maps, mHandler, -226);

        } else {

            ToastUtil.show("无网络");
        }

    }

    /**
     * Builds and sends the feedback upload. With no stored save_token it requests one instead, and
     * the -10000 branch calls this method again once the token is stored. The reply arrives as
     * -1003.
     */
    public void xUtils1(String name, String phone, String position, List<File> voices, List<File> images, List<File> videos, String video_path, final String content, int recodeTime) {

        if (Futil.isNetworkConnected()) {
            if (TextUtils.isEmpty(SharedPreUtils.getString("save_token", "", context))) {
                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), mHandler, -10000);
            } else {
                HashMap<String, String> maps = new HashMap<>();
                Encrypt.setMap(maps, "ml_api", "feedback", "submit_feedback");
                maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
                maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
                maps.put("save_token", SharedPreUtils.getString("save_token", "", context));
                // mTousu "3" adds no type, but onClick does not let a "3" reach this point.
                switch (mTousu) {
                    case "0":
                        maps.put("feedback[type]", "5");
                        break;
                    case "1":
                        maps.put("feedback[type]", "7");

                        break;
                    case "2":
                        maps.put("feedback[type]", "4");
                        break;
                }


                maps.put("feedback[property_id]", property_id);
                maps.put("feedback[community_id]", community_id);
                maps.put("feedback[room_id]", room_id);
                // Joined as address-name-phone; for an anonymous report this ends in "-000".
                maps.put("feedback[contact]", position + "-" + name + "-" + phone);
                maps.put("feedback[is_anonymous]", mIsniming ? "Y" : "N");

                // sort_class "0" adds no department; onClick stops before that case can arrive
                // here.
                switch (sort_class) {
                    case "1":
                        maps.put("feedback[receiving_department]", "PR");
                        break;
                    case "2":
                        maps.put("feedback[receiving_department]", "PO");
                        break;
                    case "3":
                        maps.put("feedback[receiving_department]", "RE");
                        break;
                    case "4":
                        maps.put("feedback[receiving_department]", "OT");
                        break;
                }
                // voices is never null from the -10000 branch, which always passes a list,
                // possibly empty.
                if (voices.size() > 0) {
                    maps.put("voice_time[0]", VoiceFragment.voiceTime);
                }
                // Text is sent when present. Otherwise a fixed video label is sent if a video
                // exists, else a voice label if a voice file exists. Images alone are not enough:
                // with no text, video or voice, a toast is shown and nothing is sent.
                if (!TextUtils.isEmpty(content)) {
                    maps.put("feedback[content]", content);
                } else {
                    if (videos != null && videos.size() > 0) {
                        maps.put("feedback[content]", "视频");
                    } else {
                        if (voices != null && voices.size() > 0) {
                            maps.put("feedback[content]", "语音");
                        } else {
                            ToastUtil.show("请填写报修内容");
                            dialog1.dismiss();
                            return;
                        }
                    }
                }
                maps.toString();
                // Sends the three file lists and the form map together. The video path is read
                // from videoFragment, not from the parameter.
                Futil.xutilsFiles("https://api.example/", voices, images, videos, videoFragment.video_path, maps, mHandler, -1003);
            }
        } else {
            ToastUtil.show("无网络");
        }
    }


    /**
     * Builds the phone picker once: a cancelable dialog at the bottom of the screen, as wide as
     * the screen, whose list is backed by mPhoneStrings.
     */
    private void initDialog() {
        selectDialog = new Dialog(context, R.style.pn_dialog);
        selectDialog.setContentView(R.layout.phone_layout);
        selectDialog.setCancelable(true);
        Window window = selectDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

        RecyclerView viewById = (RecyclerView) selectDialog.findViewById(R.id.rl);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        // Auto-measure lets the list size itself inside a dialog whose height wraps its content.
        linearLayoutManager.setAutoMeasureEnabled(true);
        viewById.setLayoutManager(linearLayoutManager);

        mAdapter = new DialogRecycler(context, mPhoneStrings);
        mAdapter.setOnclick(new DialogRecycler.Onclick() {
            @Override
            public void click(int pos) {
                selectDialog.dismiss();


                // Guards against a tap position that is no longer inside the refilled list.
                if (mPhoneStrings.size() > pos) {
                    final Phone phone = mPhoneStrings.get(pos);
                    selectedPhone = phone;

                    // Created only once, so its listener reads selectedPhone instead of the phone
                    // captured at creation. The title is refreshed below on every pick.
                    if (oneTitle == null) {
                        oneTitle = new DialogOneTitle(context, "是否拨打" + phone.getPhone(), "取消", "确定");
                        oneTitle.setOnClickListener(new DialogOneTitle.OnClickListener() {
                            @Override
                            public void confirm() {
                                oneTitle.dismiss();
                                try {
                                    Intent intent = new Intent();
                                    // ACTION_CALL needs the call permission. Without it
                                    // startActivity throws SecurityException, and the catch shows
                                    // a dialog asking the user to enable the permission.
                                    intent.setAction(Intent.ACTION_CALL);
                                    intent.setData(Uri.parse("tel:" + selectedPhone.getPhone()));
                                    startActivity(intent);
                                } catch (SecurityException e) {
                                    // The permission dialog is created once and reused.
                                    if (dialogPermission == null) {
                                        dialogPermission = new DialogPermission(context);
                                        dialogPermission.setTitle("电话权限被禁止！是否去开启");
                                        dialogPermission.showDialog2();
                                    } else {
                                        dialogPermission.setTitle("电话权限被禁止！是否去开启");
                                        dialogPermission.showDialog2();
                                    }
                                }

                            }
                        });
                    }
                    oneTitle.setTitle("是否拨打" + phone.getName() + ":" + phone.getPhone());
                    oneTitle.showDialog2();

                }
            }
        });
        viewById.setAdapter(mAdapter);

        selectDialog.findViewById(R.id.quxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDialog.dismiss();
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 101 comes from CellList. The address fields, room_id included, are read back
        // from the first stored Community, so the room_id taken from the intent is replaced.
        // mCity_id is not reloaded here.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            room_id = data.getStringExtra("room_id");
            try {
                Cdao = new CommunitDao(this);
                List<Community> calls = Cdao.getCalls();
                Community add = calls.get(0);
                property_id = add.getProperty_id();
                room_id = add.getRoom_id();
                community_id = add.getCommunity_id();
                mCity_name = add.getCity_name();
                mRoom_address = add.getRoom_address();
                tvAddress.setText(mCity_name + mRoom_address);


            } catch (SQLException e) {
                e.printStackTrace();
            }


        } else if (resultCode == RESULT_OK && requestCode == SCANNIN_GREQUEST_CODE) {
            // A scan result arrives in the "result" extra. A null or empty result is ignored.
            Bundle bundle = data.getExtras();
            String scanResult = bundle.getString("result");
            Log.d("TAG==", ""+scanResult);
            if (scanResult != null && !scanResult.isEmpty()) {
                GetAddress(scanResult);
            }
        }
        // Passed on to the superclass so fragments that started activities also receive their
        // results.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the scanned code as location_no, with the stored member id and session key. The reply
     * arrives as -133, where only a failure is reported.
     */
    private void GetAddress(String barcode) {
        HashMap<String, String> maps = new HashMap<>();
        Encrypt.setMap(maps, "ml_api", "repair", "QRC_location");
        maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
        maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
        maps.put("location_no", barcode);
        Futil.xutils("https://api.example/", maps, mHandler, -133);
    }


}
