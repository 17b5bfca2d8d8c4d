/*
 * Builds the "mine" profile screen: a pull-to-zoom list whose header shows the avatar, a name or
 * mobile line, study credits and member rank, and whose rows open account pages. initData reads
 * cached user values from ShareUtils, fills the header through optionSetting, and builds fifteen
 * menu entries from two parallel resource arrays. When a uuid is stored, it also appends a footer
 * entry whose tap clears the stored user info. While a uuid is stored, updateUserInfo fetches
 * fresh profile fields and writes them back to ShareUtils. initListener routes row taps by
 * position and subscribes to Rxbus UserInfo events to refresh the header, and onDestroyView
 * releases that subscription.
 */
package com.welnero.edu.cctvopenclass.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnero.edu.cctvopenclass.R;
import com.welnero.edu.cctvopenclass.api.base.ApiRetrofit;
import com.welnero.edu.cctvopenclass.api.base.ImageLoader;
import com.welnero.edu.cctvopenclass.api.base.RxSchedulers;
import com.welnero.edu.cctvopenclass.config.FrameConfig;
import com.welnero.edu.cctvopenclass.entity.IsLogin;
import com.welnero.edu.cctvopenclass.entity.MineInfoBean;
import com.welnero.edu.cctvopenclass.entity.UserInfo;
import com.welnero.edu.cctvopenclass.ui.activity.LoginActivity;
import com.welnero.edu.cctvopenclass.ui.activity.MessageActivity;
import com.welnero.edu.cctvopenclass.ui.activity.WebContentActivity;
import com.welnero.edu.cctvopenclass.ui.activity.WebPayActivity;
import com.welnero.edu.cctvopenclass.ui.adapter.MineAdapter;
import com.welnero.edu.cctvopenclass.ui.base.BaseFragment;
import com.welnero.edu.cctvopenclass.ui.widgt.pulltozoomview.PullToZoomListViewEx;
import com.welnero.edu.cctvopenclass.utils.DisPlayUtils;
import com.welnero.edu.cctvopenclass.utils.LogUtils;
import com.welnero.edu.cctvopenclass.utils.MdUtils;
import com.welnero.edu.cctvopenclass.utils.Rxbus;
import com.welnero.edu.cctvopenclass.utils.ShareUtils;
import com.welnero.edu.cctvopenclass.utils.TimeFormat;
import com.welnero.edu.cctvopenclass.utils.ToastUtils;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 我的页面
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "MineFragment";
    private TextView mTextViewRank;
    private ImageView mImageViewBack;
    private TextView mTextViewMobile;
    private ImageView mImageViewHead;

    private RelativeLayout mRelativeLayoutHeadview;
    private PullToZoomListViewEx mPullToZoomListViewEx;
    private TextView mTextViewStyduCode;
    private List<MineInfoBean> mData;
    private MineAdapter mineAdapter;
    private ShareUtils shareUtils;
    /**
     * Set in initListener and released in onDestroyView, so initListener must run before the view
     * is destroyed.
     */
    private Subscription mSubscription;
    /**
     * imgs and textInfo are parallel: menu entry k takes imgs[k] and textInfo[k]. Both hold 15
     * ids, and initData loops over imgs.length while indexing textInfo, so textInfo must be at
     * least as long as imgs.
     */
    private int[] imgs = {R.mipmap.info, R.mipmap.mypackage, R.mipmap.myclass, R.mipmap.grade,
            R.mipmap.hornor, R.mipmap.updatephone, R.mipmap.bindemail, R.mipmap.rechargelog, R.mipmap.test, R.mipmap.student, R.mipmap.moneyinfo, R.mipmap.vipgrade, R.mipmap.introduction, R.mipmap.service, R.mipmap.su};
    private int[] textInfo = {R.string.info, R.string.mypackage, R.string.myclass, R.string.grade,
            R.string.hornor, R.string.updatephone, R.string.bindemail, R.string.rechargelog, R.string.test, R.string.student, R.string.moneyinfo, R.string.vipgrade, R.string.introduction, R.string.service, R.string.su};

    @Override
    protected void initView(View rootView) {
        mTextViewRank = (TextView) rootView.findViewById(R.id.tv_rank_name);
        mImageViewBack = (ImageView) rootView.findViewById(R.id.iv_head_back);
        mTextViewMobile = (TextView) rootView.findViewById(R.id.tv_user_mobile);
        mImageViewHead = (ImageView) rootView.findViewById(R.id.iv_user_head);
        mTextViewStyduCode = (TextView) rootView.findViewById(R.id.tv_user_number);
        mRelativeLayoutHeadview = (RelativeLayout) rootView.findViewById(R.id.layout_view);
        mPullToZoomListViewEx = (PullToZoomListViewEx) rootView.findViewById(R.id.ptzl_fragment_mine);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        // The zoom header spans the full screen width and is 180 dp high, converted to pixels for
        // the device density by DisPlayUtils.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(width, DisPlayUtils.dip2px(getActivity(), 180));
        mPullToZoomListViewEx.setHeaderLayoutParams(layoutParams);
    }

    @Override
    protected void initData() {
        mData = new ArrayList<>();
        mineAdapter = new MineAdapter(getActivity(), mData);
        mPullToZoomListViewEx.setAdapter(mineAdapter);
        shareUtils = ShareUtils.getShareUtils(getActivity());
        // A missing or empty uuid counts as logged out: the header is blanked and no footer entry
        // is added.
        String uuid = shareUtils.getUUID();
        if (!TextUtils.isEmpty(uuid)) {
            // The request runs asynchronously and only writes to ShareUtils, so the header filled
            // below shows the values cached before this call.
            updateUserInfo();
            String image = shareUtils.getIMAGE();
            String mobile = shareUtils.getMOBILE();
            String name = shareUtils.getNAME();
            String studycode = shareUtils.getSTUDYCODE();
            String rank = shareUtils.getRANK();
            // The stored name goes into the second slot, which optionSetting shows in the mobile
            // text view.
            optionSetting(image, name, studycode, rank);
        } else {
            optionSetting("", "", "", "");
        }
        for (int i = 0; i < imgs.length; i++) {
            MineInfoBean mineInfoBean = new MineInfoBean();
            mineInfoBean.setImg(imgs[i]);
            mineInfoBean.setTextInfo(textInfo[i]);
            mData.add(mineInfoBean);
        }
        // The footer is appended after the menu loop so it stays the last entry, which
        // removeFootView relies on.
        if (!TextUtils.isEmpty(uuid)) {
            addFootview();
        }
        mineAdapter.notifyDataSetChanged();
    }

    /**
     * 更新用户信息
     */
    private void updateUserInfo() {
        String uuid = ShareUtils.getShareUtils(getActivity()).getUUID();
        String token = ShareUtils.getShareUtils(getActivity()).getTOKEN();
        String dateToString = TimeFormat.getDateToString(System.currentTimeMillis());
        // Guards against an empty uuid even though initData only calls this when one is stored.
        if (!TextUtils.equals(uuid, "")) {
            String mdTwo = null;
            try {
                // The request signature is the MD5 of uuid, token and the current date string
                // joined together, hashed with MD5 a second time.
                mdTwo = MdUtils.getMD5(uuid + token + dateToString);
                mdTwo = MdUtils.getMD5(mdTwo);
            } catch (NoSuchAlgorithmException e) {
                ToastUtils.showShortToast(getActivity(), "网络签名失败");
            }
            // onError and onCompleted are empty, so a failed request leaves the cached profile
            // values as they were.
            ApiRetrofit.getInstance().mApi.getUserInfo(uuid, mdTwo)
                    .compose(RxSchedulers.applyIOToMainThreadSchedulers())
                    .subscribe(new Subscriber<ResponseBody>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            try {
                                String string = responseBody.string();
                                LogUtils.LogI(string);
                                JSONObject jsonObject = new JSONObject(string);
                                String code = jsonObject.getString("code");
                                // All nine fields are read before any is stored, so a missing key
                                // raises JSONException, which is caught, and nothing is written. A
                                // non-success code also writes nothing.
                                if (TextUtils.equals(code, FrameConfig.NETCONFIG.NET_SUCCESS)) {
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    String area = data.getString("area");
                                    String birthday = data.getString("birthday");
                                    String experience = data.getString("experience");
                                    String id = data.getString("id");
                                    String image = data.getString("image");
                                    String qq = data.getString("qq");
                                    String sex = data.getString("sex");
                                    String user_name = data.getString("user_name");
                                    String user_rank = data.getString("user_rank");
                                    shareUtils.putArea(area);
                                    shareUtils.putDate(birthday);
                                    // The experience field is stored as STUDYCODE, which
                                    // optionSetting shows as the credit count.
                                    shareUtils.putSTUDYCODE(experience);
                                    shareUtils.putUUID(id);
                                    shareUtils.putIMAGE(image);
                                    shareUtils.putQQ(qq);
                                    shareUtils.putSEX(sex);
                                    shareUtils.putNAME(user_name);
                                    shareUtils.putRANK(user_rank);
                                }
                            } catch (IOException e) {
                            } catch (JSONException e) {
                            }

                        }
                    });
        }
    }

    /**
     * Appends a marker entry whose text and image ids are both zero. It is added after the menu
     * entries, and removeFootView depends on it being last.
     */
    private void addFootview() {
        MineInfoBean mineInfoBean = new MineInfoBean();
        mineInfoBean.setTextInfo(0);
        mineInfoBean.setImg(0);
        mData.add(mineInfoBean);
        mineAdapter.notifyDataSetChanged();
    }

    private void removeFootView() {
        // Drops whatever entry is last, so the list must be non-empty and the footer must still be
        // the final entry.
        mData.remove(mData.size() - 1);
        mineAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initListener() {
        mPullToZoomListViewEx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // When logged out, every tap opens LoginActivity instead of the target page.
                if (!TextUtils.isEmpty(ShareUtils.getShareUtils(getActivity()).getUUID())) {
                    // Built once and used by the web cases 3 to 15. Cases 1, 2 and 16 ignore it.
                    Intent intent = new Intent(getActivity(), WebContentActivity.class);
                    // Positions run from 1 to 16, matching the 15 menu entries plus the footer
                    // entry. For example, the 15th menu entry is position 15, and the footer is
                    // position 16.
                    switch (i) {
                        case 1:
                            startActivity(new Intent(getActivity(), MessageActivity.class));
                            break;
                        case 2:
                            // The wallet page opens in WebPayActivity rather than
                            // WebContentActivity, but it takes the same extra key.
                            Intent payIntent = new Intent(getActivity(), WebPayActivity.class);
                            payIntent.putExtra(FrameConfig.EXTRA.WEBVIEW_CLICK, "https://portal.example/Pay/wallet");
                            startActivity(payIntent);
                            break;
                        case 3:
                            intent.putExtra(FrameConfig.EXTRA.WEBVIEW_CLICK, "https://portal.example/User/my_course");
                            startActivity(intent);
                            break;
                        case 4:
                            intent.putExtra(FrameConfig.EXTRA.WEBVIEW_CLICK, "https://portal.example/User/credit");
                            startActivity(intent);
                            break;
                        case 5:
                            intent.putExtra(FrameConfig.EXTRA.WEBVIEW_CLICK, "https://portal.example/User/badge");
                            startActivity(intent);
                            break;
                        case 6:
                            intent.putExtra(FrameConfig.EXTRA.WEBVIEW_CLICK, "https://portal.example/User/bind_phone");
                            startActivity(intent);
                            break;
                        case 7:
                            intent.putExtra(FrameConfig.EXTRA.WEBVIEW_CLICK, "https://portal.example/User/bind_mail");
                            startActivity(intent);
                            break;
                        case 8:
                            intent.putExtra(FrameConfig.EXTRA.WEBVIEW_CLICK, "https://portal.example/Home/Pay/record");
                            startActivity(intent);
                            break;
                        case 9:
                            intent.putExtra(FrameConfig.EXTRA.WEBVIEW_CLICK, "https://portal.example/Home/User/questionnaire");
                            startActivity(intent);
                            break;
                        case 10:
                            intent.putExtra(FrameConfig.EXTRA.WEBVIEW_CLICK, "https://portal.example/User/tiyan");
                            startActivity(intent);
                            break;
                        case 11:
                            intent.putExtra(FrameConfig.EXTRA.WEBVIEW_CLICK, "https://portal.example/User/explain");
                            startActivity(intent);
                            break;
                        case 12:
                            intent.putExtra(FrameConfig.EXTRA.WEBVIEW_CLICK, "https://portal.example/User/vip_rules");
                            startActivity(intent);
                            break;
                        case 13:
                            intent.putExtra(FrameConfig.EXTRA.WEBVIEW_CLICK, "https://portal.example/Agreement/update_desc");
                            startActivity(intent);
                            break;
                        case 14:
                            intent.putExtra(FrameConfig.EXTRA.WEBVIEW_CLICK, "https://portal.example/Agreement/serve");
                            startActivity(intent);
                            break;
                        case 15:
                            intent.putExtra(FrameConfig.EXTRA.WEBVIEW_CLICK, "https://portal.example/User/complaint");
                            startActivity(intent);
                            break;
                        case 16:
                            // Order matters here. The footer and header are reset first, then the
                            // stored info is cleared, and IsLogin(false) is posted last so other
                            // subscribers see the logged-out state.
                            removeFootView();
                            optionSetting("", "", "", "");
                            ShareUtils.getShareUtils(getActivity()).clearUserInfo();
                            Rxbus.getDefault().post(new IsLogin(false));
                            break;

                    }

                } else
                    startActivity(new Intent(getActivity(), LoginActivity.class));


            }
        });
        mRelativeLayoutHeadview.setOnClickListener(this);
        //修改个人信息后更新/切换状态更新
        mSubscription = Rxbus.getDefault()
                .toObservable(UserInfo.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserInfo>() {
                    @Override
                    public void call(UserInfo userInfo) {
                        // A non-empty id fills the header from the event and appends a footer
                        // entry. An empty id rereads the header values from ShareUtils instead.
                        if (!TextUtils.isEmpty(userInfo.getId())) {
                            addFootview();
                            String image = userInfo.getImage();
                            String mobile = userInfo.getMobile();
                            String studyCode = userInfo.getStudyCode();
                            String rank = userInfo.getRank();
                            // Here the event's mobile fills the second slot, whereas the
                            // stored-value branch passes the name.
                            optionSetting(image, mobile, studyCode, rank);
                        } else {
                            String image = shareUtils.getIMAGE();
                            String mobile = shareUtils.getMOBILE();
                            String name = shareUtils.getNAME();
                            String studycode = shareUtils.getSTUDYCODE();
                            String rank = shareUtils.getRANK();
                            optionSetting(image, name, studycode, rank);
                        }
                    }
                });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops UserInfo events from reaching this fragment's views once they are torn down.
        mSubscription.unsubscribe();
    }

    /**
     * 显示头像、名称、学分和会员等级
     */
    private void optionSetting(String image, String mobile, String studycode, String rank) {
        // An empty image shows the unlogin resource. Otherwise, the URI-decoded image string is
        // loaded with unlogin passed as both fallback resource ids.
        if (TextUtils.isEmpty(image)) mImageViewHead.setImageResource(R.mipmap.unlogin);
        else {
            LogUtils.LogI(TAG + image);
            ImageLoader.show(getActivity(), Uri.decode(image),
                    R.mipmap.unlogin, R.mipmap.unlogin, mImageViewHead, false);
        }
        // An empty second argument shows "未登录" (not logged in). Otherwise the value is shown as
        // given.
        if (TextUtils.isEmpty(mobile)) mTextViewMobile.setText("未登录");
        else mTextViewMobile.setText(mobile);
        // For example, studycode "120" is shown as "学分:120分". An empty value clears the text.
        if (TextUtils.isEmpty(studycode)) mTextViewStyduCode.setText("");
        else mTextViewStyduCode.setText("学分:" + studycode + "分");
        // An empty rank hides both the rank text and the rank background image.
        if (TextUtils.isEmpty(rank)) {
            mTextViewRank.setVisibility(View.GONE);
            mImageViewBack.setVisibility(View.GONE);
        } else {
            // Rank "1" shows the text but hides the image. Ranks "2" to "6" show both, so "3"
            // gives "黄金会员" with type_three. Any other value, such as "7", leaves both views as
            // they were last set.
            switch (rank) {
                case "1":
                    mTextViewRank.setVisibility(View.VISIBLE);
                    mImageViewBack.setVisibility(View.GONE);
                    mTextViewRank.setText("青铜会员");
                    break;
                case "2":
                    mTextViewRank.setVisibility(View.VISIBLE);
                    mImageViewBack.setVisibility(View.VISIBLE);
                    mTextViewRank.setText("白银会员");
                    mImageViewBack.setImageResource(R.mipmap.type_two);
                    break;
                case "3":
                    mTextViewRank.setVisibility(View.VISIBLE);
                    mImageViewBack.setVisibility(View.VISIBLE);
                    mTextViewRank.setText("黄金会员");
                    mImageViewBack.setImageResource(R.mipmap.type_three);
                    break;
                case "4":
                    mTextViewRank.setVisibility(View.VISIBLE);
                    mImageViewBack.setVisibility(View.VISIBLE);
                    mTextViewRank.setText("铂金会员");
                    mImageViewBack.setImageResource(R.mipmap.type_four);
                    break;
                case "5":
                    mTextViewRank.setVisibility(View.VISIBLE);
                    mImageViewBack.setVisibility(View.VISIBLE);
                    mTextViewRank.setText("钻石会员");
                    mImageViewBack.setImageResource(R.mipmap.type_five);
                    break;
                case "6":
                    mTextViewRank.setVisibility(View.VISIBLE);
                    mImageViewBack.setVisibility(View.VISIBLE);
                    mTextViewRank.setText("王者会员");
                    mImageViewBack.setImageResource(R.mipmap.type_six);
                    break;
            }
        }
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_view:
                // Only the exact stored string "false" opens the login screen. Any other value,
                // including empty, makes a header tap do nothing.
                if (TextUtils.equals(ShareUtils.getShareUtils(getActivity()).getLOGINSTATUS(), "false"))
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
        }
    }

}
