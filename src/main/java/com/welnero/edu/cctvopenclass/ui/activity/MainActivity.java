/*
 * Hosts the app's main screen: a bottom bar of five tabs over one content container, where each
 * tab swaps in its own fragment. Each tab is drawn as a normal and a pressed image-and-label pair,
 * and selection is shown only through their alpha values. setTransparency resets every pair to the
 * unselected look, and the caller then makes the chosen tab's pressed pair opaque. bottomBtnClick
 * and onActivityResult both switch content through showAndHide, which keeps one fragment per class
 * and hides the previous one instead of removing it. The study tab needs a stored UUID, initData
 * starts an update check, and onPageScrolled crossfades the highlight between neighbouring tabs.
 */
package com.welnero.edu.cctvopenclass.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnero.edu.cctvopenclass.R;
import com.welnero.edu.cctvopenclass.config.FrameConfig;
import com.welnero.edu.cctvopenclass.requestInfo.UpdateAppHttpUtil;
import com.welnero.edu.cctvopenclass.ui.adapter.MyPagerAdapter;
import com.welnero.edu.cctvopenclass.ui.base.BaseActivity;
import com.welnero.edu.cctvopenclass.ui.fragment.MineFragment;
import com.welnero.edu.cctvopenclass.ui.fragment.WebIndexFragment;
import com.welnero.edu.cctvopenclass.ui.fragment.WebLiveFragment;
import com.welnero.edu.cctvopenclass.ui.fragment.WebStarFragment;
import com.welnero.edu.cctvopenclass.ui.fragment.WebStudyFragment;
import com.welnero.edu.cctvopenclass.utils.LogUtils;
import com.welnero.edu.cctvopenclass.utils.ShareUtils;
import com.welnero.edu.cctvopenclass.utils.ToastUtils;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.vector.update_app.utils.AppUpdateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ViewPager listener is implemented only to crossfade the tab highlights in onPageScrolled;
 * fragment switching in this class goes through showAndHide and the FragmentManager.
 */
public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Each tab owns a Normal and a Press image/label pair; the code only ever changes their alpha,
     * never their visibility, so alpha alone decides which look shows.
     */
    private ImageView mImageViewMainNormal;//首页标签 未被选中
    private TextView mTextViewMainNormal;
    private ImageView mImageViewMainPress;//首页标签 已被选中
    private TextView mTextViewMainPress;
    private ImageView mImageViewStarNormal;//直播明星 未被选中
    private TextView mTextViewStarNormal;
    private ImageView mImageViewStarPress;//直播明星 已被选中
    private TextView mTextViewStarPress;
    private ImageView mImageViewStudyNormal;//系统课堂 未被选中
    private TextView mTextViewStudyNromal;
    private ImageView mImageViewStudyPress; //系统课堂 已被选中
    private TextView mTextViewStudyPress;
    private ImageView mImageViewLiveNormal;//在线直播 未被选中
    private TextView mTextViewLiveNormal;
    private ImageView mImageViewLivePress;//在线直播 已被选中
    private TextView mTextViewLivePress;
    private ImageView mImageViewMineNormal;//个人中心 未被选中
    private TextView mTextViewMineNormal;
    private ImageView mImageViewMinePress;// 个人中心 已被选中
    private TextView mTextViewMinePress;
    private List<View> mViewList;
    private MyPagerAdapter myPagerAdapter;

    /**
     * Logical tag of the tab last shown by showAndHide. Its starting value matches none of the
     * FRAGMENT_TAG_* constants, because its case differs from fragment_main, so the first
     * showAndHide call for the main tab is not skipped.
     */
    public String FragmentTag = "FRAGMENT_MAIN";
    /**
     * Fragment now visible in fl_content, or null until the first showAndHide commit; repeat
     * selections are detected by comparing its class simple name.
     */
    private Fragment mCurrentFragment;
    /**
     * These tags only feed FragmentTag; the fragments themselves are registered in the
     * FragmentManager under their class simple name.
     */
    private static final String FRAGMENT_TAG_MAIN = "fragment_main";
    private static final String FRAGMENT_TAG_STAR = "fragment_star";
    private static final String FRAGMENT_TAG_STUDY = "fragment_study";
    private static final String FRAGMENT_TAG_LIVE = "fragment_live";
    private static final String FRAGMENT_TAG_MINE = "fragment_mine";
    private FragmentManager mManager;
    private FragmentTransaction mTransaction;
    private FrameLayout mFrameLayoutContent;
    private Handler mainHandler = new Handler();
    /**
     * Request code used when the study tab opens LoginActivity; onActivityResult acts only on this
     * code.
     */
    public static final int FRAGMENT_STUDY_CODE = 2;
    private boolean isShowDownloadProgress;
    private boolean isBack;


    @Override
    public int provideContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        // All twenty tab views must be bound before setTransparency runs, because it reads every
        // one of them and their backgrounds.
        mTextViewMainNormal = (TextView) findViewById(R.id.tv_main_text_normal);
        mTextViewMainPress = (TextView) findViewById(R.id.tv_main_text_press);
        mTextViewStarNormal = (TextView) findViewById(R.id.tv_star_text_normal);
        mTextViewStarPress = (TextView) findViewById(R.id.tv_star_text_press);
        mTextViewStudyNromal = (TextView) findViewById(R.id.tv_study_text_normal);
        mTextViewStudyPress = (TextView) findViewById(R.id.tv_study_text_color);
        mTextViewLiveNormal = (TextView) findViewById(R.id.tv_live_text_normal);
        mTextViewLivePress = (TextView) findViewById(R.id.tv_live_text_press);
        mTextViewMineNormal = (TextView) findViewById(R.id.tv_mine_text_normal);
        mTextViewMinePress = (TextView) findViewById(R.id.tv_mine_text_press);
        mImageViewMainNormal = (ImageView) findViewById(R.id.tv_main_normal);
        mImageViewMainPress = (ImageView) findViewById(R.id.tv_main_press);
        mImageViewStarNormal = (ImageView) findViewById(R.id.tv_star_normal);
        mImageViewStarPress = (ImageView) findViewById(R.id.tv_star_press);
        mImageViewStudyNormal = (ImageView) findViewById(R.id.tv_study_normal);
        mImageViewStudyPress = (ImageView) findViewById(R.id.tv_study_press);
        mImageViewLiveNormal = (ImageView) findViewById(R.id.tv_live_normal);
        mImageViewLivePress = (ImageView) findViewById(R.id.tv_live_press);
        mImageViewMineNormal = (ImageView) findViewById(R.id.tv_mine_normal);
        mImageViewMinePress = (ImageView) findViewById(R.id.tv_mine_press);
        mFrameLayoutContent = (FrameLayout) findViewById(R.id.fl_content);
        // Start from the unselected look on every tab, then highlight the main tab so the bar
        // matches the fragment shown below.
        setTransparency();
        mImageViewMainPress.getBackground().setAlpha(255);
        mTextViewMainPress.setTextColor(Color.argb(255, 241, 79, 4));
        // mManager must be set before showAndHide, which uses it to begin its transaction.
        mManager = getSupportFragmentManager();
        showAndHide(R.id.fl_content, WebIndexFragment.class, FRAGMENT_TAG_MAIN);

    }

    @Override
    public void initData() {
        //检查版本更新
        initVersion();
    }

    /**
     * Posts the installed version name as appVersion to the update endpoint, with the root of
     * external storage as the download target. UpdateAppHttpUtil carries out the request, and the
     * callback below turns the response into an UpdateAppBean.
     */
    private void initVersion() {
        String updateUrl = "http://update.example/Version/getAndroidApk";//检查版本网络地址
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();//App存放路径
        Map<String, String> params = new HashMap<>();//请求参数
        String versionName = AppUpdateUtils.getVersionName(this);
        LogUtils.LogI(versionName + "version");
        params.put("appVersion", versionName);
        new UpdateAppManager
                .Builder()
                //必须设置，当前Activity
                .setActivity(this)
                //必须设置，更新地址
                .setUpdateUrl(updateUrl)
                //以post请求为例
                .setPost(true)
                //可选，设置请求的参数。
                .setParams(params)
                .setTargetPath(path)
                //必须设置，实现httpManager接口的对象
                .setHttpManager(new UpdateAppHttpUtil())
                .build()
                .checkNewApp(new UpdateCallback() {
                                 @Override
                                 protected UpdateAppBean parseJson(String json) {
                                     // The bean stays empty when code differs from NET_SUCCESS, or
                                     // when parsing throws. getString and getJSONObject throw
                                     // JSONException for an absent code or data key, and that
                                     // exception is swallowed.
                                     UpdateAppBean updateAppBean = new UpdateAppBean();
                                     try {
                                         JSONObject jsonObject = new JSONObject(json);
                                         if (TextUtils.equals(jsonObject.getString("code"), FrameConfig.NETCONFIG.NET_SUCCESS)) {
                                             JSONObject data = jsonObject.getJSONObject("data");
                                             // optString returns an empty string for any missing
                                             // field instead of throwing, so a partial data object
                                             // still fills the bean; the constraint flag is always
                                             // false, whatever the response says.
                                             updateAppBean.setUpdate(data.optString("update"))
                                                     .setNewVersion(data.optString("new_version"))
                                                     .setApkFileUrl(data.optString("apk_file_url"))
                                                     .setUpdateLog(data.optString("update_log"))
                                                     .setTargetSize(data.optString("target_size"))
                                                     .setConstraint(false);
                                         }
                                     } catch (JSONException e) {
                                     }
                                     return updateAppBean;
                                 }

                                 @Override
                                 protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                                     // Opens the library's update dialog for the parsed bean.
                                     updateAppManager.showDialogFragment();
                                 }

                                 @Override
                                 public void onBefore() {

                                 }

                                 @Override
                                 public void onAfter() {

                                 }

                                 @Override
                                 public void noNewApp() {
                                     ToastUtils.showShortToast(getApplicationContext(), "没有新版本");
                                 }
                             }
                );

    }

    @Override
    public void initListener() {
    }

    /**
     * Click handler for the five bottom tab containers. It first resets every tab to the
     * unselected look, then shows the clicked tab's fragment and flips its pair: the pressed image
     * goes to alpha 255 and the pressed label becomes opaque orange, while the normal image drops
     * to alpha 1 of 255 and the normal label to alpha 0.
     */
    public void bottomBtnClick(View view) {
        setTransparency();
        switch (view.getId()) {
            case R.id.ll_main:
                showAndHide(R.id.fl_content, WebIndexFragment.class, FRAGMENT_TAG_MAIN);
                mImageViewMainPress.getBackground().setAlpha(255);
                mTextViewMainPress.setTextColor(Color.argb(255, 241, 79, 4));
                mImageViewMainNormal.getBackground().setAlpha(1);
                mTextViewMainNormal.setTextColor(Color.argb(0, 102, 102, 102));
                break;
            case R.id.ll_star:
                showAndHide(R.id.fl_content, WebStarFragment.class, FRAGMENT_TAG_STAR);
                mImageViewStarPress.getBackground().setAlpha(255);
                mTextViewStarPress.setTextColor(Color.argb(255, 241, 79, 4));
                mImageViewStarNormal.getBackground().setAlpha(1);
                mTextViewStarNormal.setTextColor(Color.argb(0, 102, 102, 102));
                break;
            case R.id.ll_study:
                // An empty stored UUID sends the user to LoginActivity and leaves the choice to
                // onActivityResult. setTransparency has already run at this point, so no tab looks
                // selected until that result arrives, while the previous fragment stays on screen.
                if (TextUtils.equals(ShareUtils.getShareUtils(this).getUUID(), "")) {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivityForResult(intent, FRAGMENT_STUDY_CODE);
                } else {
                    showAndHide(R.id.fl_content, WebStudyFragment.class, FRAGMENT_TAG_STUDY);
                    mImageViewStudyPress.getBackground().setAlpha(255);
                    mTextViewStudyPress.setTextColor(Color.argb(255, 241, 79, 4));
                    mImageViewStudyNormal.getBackground().setAlpha(1);
                    mTextViewStudyNromal.setTextColor(Color.argb(0, 102, 102, 102));
                }
                break;
            case R.id.ll_live:
                showAndHide(R.id.fl_content, WebLiveFragment.class, FRAGMENT_TAG_LIVE);
                mImageViewLivePress.getBackground().setAlpha(255);
                mTextViewLivePress.setTextColor(Color.argb(255, 241, 79, 4));
                mImageViewLiveNormal.getBackground().setAlpha(1);
                mTextViewLiveNormal.setTextColor(Color.argb(0, 102, 102, 102));
                break;
            case R.id.ll_mine:
                showAndHide(R.id.fl_content, MineFragment.class, FRAGMENT_TAG_MINE);
                mImageViewMinePress.getBackground().setAlpha(255);
                mTextViewMinePress.setTextColor(Color.argb(255, 241, 79, 4));
                mImageViewMineNormal.getBackground().setAlpha(1);
                mTextViewMineNormal.setTextColor(Color.argb(0, 102, 102, 102));
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked; the UUID is read again instead. A stored UUID now shows
        // the study tab, otherwise the main tab is reselected. Any other request code is ignored.
        switch (requestCode) {
            case FRAGMENT_STUDY_CODE:
                if (TextUtils.equals(ShareUtils.getShareUtils(this).getUUID(), "")) {
                    showAndHide(R.id.fl_content, WebIndexFragment.class, FRAGMENT_TAG_MAIN);
                    mImageViewMainPress.getBackground().setAlpha(255);
                    mTextViewMainPress.setTextColor(Color.argb(255, 241, 79, 4));
                    mImageViewMainNormal.getBackground().setAlpha(1);
                    mTextViewMainNormal.setTextColor(Color.argb(0, 102, 102, 102));
                } else {
                    showAndHide(R.id.fl_content, WebStudyFragment.class, FRAGMENT_TAG_STUDY);
                    mImageViewStudyPress.getBackground().setAlpha(255);
                    mTextViewStudyPress.setTextColor(Color.argb(255, 241, 79, 4));
                    mImageViewStudyNormal.getBackground().setAlpha(1);
                    mTextViewStudyNromal.setTextColor(Color.argb(0, 102, 102, 102));
                }
                break;
        }
    }


    /**
     * Puts every tab in its unselected look: normal images at alpha 255 with opaque grey labels,
     * pressed images at alpha 1 and pressed labels at alpha 0. Callers then raise exactly one
     * tab's pressed pair.
     */
    private void setTransparency() {
        mImageViewMainNormal.getBackground().setAlpha(255);
        mImageViewStarNormal.getBackground().setAlpha(255);
        mImageViewStudyNormal.getBackground().setAlpha(255);
        mImageViewLiveNormal.getBackground().setAlpha(255);
        mImageViewMineNormal.getBackground().setAlpha(255);
        mImageViewMainPress.getBackground().setAlpha(1);
        mImageViewStarPress.getBackground().setAlpha(1);
        mImageViewStudyPress.getBackground().setAlpha(1);
        mImageViewLivePress.getBackground().setAlpha(1);
        mImageViewMinePress.getBackground().setAlpha(1);
        mTextViewMainNormal.setTextColor(Color.argb(255, 102, 102, 102));
        mTextViewStarNormal.setTextColor(Color.argb(255, 102, 102, 102));
        mTextViewStudyNromal.setTextColor(Color.argb(255, 102, 102, 102));
        mTextViewLiveNormal.setTextColor(Color.argb(255, 102, 102, 102));
        mTextViewMineNormal.setTextColor(Color.argb(255, 102, 102, 102));

        mTextViewMainPress.setTextColor(Color.argb(0, 241, 79, 4));
        mTextViewStarPress.setTextColor(Color.argb(0, 241, 79, 4));
        mTextViewStudyPress.setTextColor(Color.argb(0, 241, 79, 4));
        mTextViewLivePress.setTextColor(Color.argb(0, 241, 79, 4));
        mTextViewMinePress.setTextColor(Color.argb(0, 241, 79, 4));

    }


    /**
     * viewpage滑动监听方法
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //当前标签与下一个标签的底色和文字透明度随滑动偏移渐变
        int diaphaneity_one = (int) (255 * positionOffset);
        // The two alphas always sum to about 255. For example, positionOffset 0.25 gives one =
        // (int) 63.75 = 63 and two = (int) 191.25 = 191. At offset 0, one is 0 and two is 255, so
        // the current tab shows fully pressed and the next tab fully normal.
        int diaphaneity_two = (int) (255 * (1 - positionOffset));
        // Position n fades tab n out and tab n+1 in, in the order main, star, study, live, mine.
        // For position 0 with offset 0.25, the main pressed pair sits at 191 while the star
        // pressed pair rises to 63.
        switch (position) {
            case 0:
                mImageViewMainNormal.getBackground().setAlpha(diaphaneity_one);
                mImageViewMainPress.getBackground().setAlpha(diaphaneity_two);
                mImageViewStarNormal.getBackground().setAlpha(diaphaneity_two);
                mImageViewStarPress.getBackground().setAlpha(diaphaneity_one);
                mTextViewMainNormal.setTextColor(Color.argb(diaphaneity_one, 102, 102, 102));
                mTextViewMainPress.setTextColor(Color.argb(diaphaneity_two, 241, 79, 4));
                mTextViewStarNormal.setTextColor(Color.argb(diaphaneity_two, 102, 102, 102));
                mTextViewStarPress.setTextColor(Color.argb(diaphaneity_one, 241, 79, 4));
                break;
            case 1:
                mImageViewStarNormal.getBackground().setAlpha(diaphaneity_one);
                mImageViewStarPress.getBackground().setAlpha(diaphaneity_two);
                mImageViewStudyNormal.getBackground().setAlpha(diaphaneity_two);
                mImageViewStudyPress.getBackground().setAlpha(diaphaneity_one);
                mTextViewStarNormal.setTextColor(Color.argb(diaphaneity_one, 102, 102, 102));
                mTextViewStarPress.setTextColor(Color.argb(diaphaneity_two, 241, 79, 4));
                mTextViewStudyNromal.setTextColor(Color.argb(diaphaneity_two, 102, 102, 102));
                mTextViewStudyPress.setTextColor(Color.argb(diaphaneity_one, 241, 79, 4));
                break;
            case 2:
                mImageViewStudyNormal.getBackground().setAlpha(diaphaneity_one);
                mImageViewStudyPress.getBackground().setAlpha(diaphaneity_two);
                mImageViewLiveNormal.getBackground().setAlpha(diaphaneity_two);
                mImageViewLivePress.getBackground().setAlpha(diaphaneity_one);
                mTextViewStudyNromal.setTextColor(Color.argb(diaphaneity_one, 102, 102, 102));
                mTextViewStudyPress.setTextColor(Color.argb(diaphaneity_two, 241, 79, 4));
                mTextViewLiveNormal.setTextColor(Color.argb(diaphaneity_two, 102, 102, 102));
                mTextViewLivePress.setTextColor(Color.argb(diaphaneity_one, 241, 79, 4));
                break;
            case 3:
                mImageViewLiveNormal.getBackground().setAlpha(diaphaneity_one);
                mImageViewLivePress.getBackground().setAlpha(diaphaneity_two);
                mImageViewMineNormal.getBackground().setAlpha(diaphaneity_two);
                mImageViewMinePress.getBackground().setAlpha(diaphaneity_one);
                mTextViewLiveNormal.setTextColor(Color.argb(diaphaneity_one, 102, 102, 102));
                mTextViewLivePress.setTextColor(Color.argb(diaphaneity_two, 241, 79, 4));
                mTextViewMineNormal.setTextColor(Color.argb(diaphaneity_two, 102, 102, 102));
                mTextViewMinePress.setTextColor(Color.argb(diaphaneity_one, 241, 79, 4));
                break;
            // Position 4 is the last tab, so only its own pair fades; there is no next tab to
            // light.
            case 4:
                mImageViewMineNormal.getBackground().setAlpha(diaphaneity_one);
                mImageViewMinePress.getBackground().setAlpha(diaphaneity_two);
                mTextViewMineNormal.setTextColor(Color.argb(diaphaneity_one, 102, 102, 102));
                mTextViewMinePress.setTextColor(Color.argb(diaphaneity_two, 241, 79, 4));
                break;
        }
    }

    /**
     * viewpage选中监听方法
     */
    @Override
    public void onPageSelected(int position) {
    }

    /**
     * viewpage滑动状态监听方法
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Shows the fragment of the given class in containerId. It creates the fragment by reflection
     * only when the FragmentManager holds none under its simple name, and it hides the previous
     * fragment instead of removing it. Two early returns make a repeat selection do nothing: a tag
     * equal to FragmentTag, or a current fragment with the same class simple name.
     */
    private void showAndHide(int containerId, Class<? extends Fragment> fragmentClass, String tag) {
        if (tag != null && tag.equals(FragmentTag)) {
            return;
        }
        // Matching is by class simple name, the same key used as the FragmentManager tag below.
        if (mCurrentFragment != null && mCurrentFragment.getClass().getSimpleName().equals(fragmentClass.getSimpleName())) {
            return;
        }
        mTransaction = mManager.beginTransaction();
        try {
            // The lookup by simple name finds a fragment added by an earlier call, so going back
            // to a tab reuses its instance and whatever state it kept while hidden.
            Fragment fragmentByTag = mManager.findFragmentByTag(fragmentClass
                    .getSimpleName());

            if (fragmentByTag != null) {
                mTransaction.show(fragmentByTag);
                if (mCurrentFragment != null) {
                    mTransaction.hide(mCurrentFragment);
                }
                mCurrentFragment = fragmentByTag;
                FragmentTag = tag;
            } else {
                // newInstance needs an accessible no-argument constructor. If it throws, the
                // catches below print the stack trace and the transaction is never committed, so
                // mCurrentFragment and FragmentTag keep their old values.
                Fragment newFragment = fragmentClass.newInstance();
                mTransaction.add(containerId, newFragment,
                        fragmentClass.getSimpleName());
                if (mCurrentFragment != null) {
                    mTransaction.hide(mCurrentFragment);
                }
                mCurrentFragment = newFragment;
                FragmentTag = tag;

            }
            // commitAllowingStateLoss lets the switch go ahead even after the activity has saved
            // its state; the trade-off is that the change may be lost if that saved state is
            // restored.
            mTransaction.commitAllowingStateLoss();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the fragment registered under the class simple name, or null if none was ever added.
     * It also returns null when that class is the one currently shown, so callers get an instance
     * only for a hidden tab.
     */
    public Fragment getFragment(Class<? extends Fragment> fragmentClass) {
        if (mCurrentFragment != null && mCurrentFragment.getClass().getSimpleName().equals(fragmentClass.getSimpleName())) {
            return null;
        }
        return mManager.findFragmentByTag(fragmentClass.getSimpleName());

    }


}
