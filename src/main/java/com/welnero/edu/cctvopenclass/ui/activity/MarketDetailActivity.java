/*
 * Shows one stock's quote screen. initData reads the stock id and name from the launching intent
 * and checks whether the local greenDAO watchlist already holds the stock. It then adds four chart
 * tabs and shows the first chart fragment, and getData posts the code to a quote endpoint and
 * fills the text views from the reply. Selecting a tab swaps chart fragments through showAndHide,
 * which keeps each chart alive in the fragment manager under its class's simple name. The
 * add/remove controls toggle the watchlist row for mCode, with isHad deciding which action a click
 * takes, and the numeric fields pass through exchangPoi and exchangPoiOth to get 万/亿 units.
 */
package com.welnero.edu.cctvopenclass.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.admom.mygreendaotest.OptionalDaoDao;
import com.welnero.edu.cctvopenclass.R;
import com.welnero.edu.cctvopenclass.entity.NotifcationAddBean;
import com.welnero.edu.cctvopenclass.entity.dao.OptionalDao;
import com.welnero.edu.cctvopenclass.manager.GreenDaoManager;
import com.welnero.edu.cctvopenclass.requestInfo.RequestListenerInfo;
import com.welnero.edu.cctvopenclass.requestInfo.VolleyRequest;
import com.welnero.edu.cctvopenclass.ui.base.BaseActivity;
import com.welnero.edu.cctvopenclass.ui.fragment.DayFragment;
import com.welnero.edu.cctvopenclass.ui.fragment.MonthFragment;
import com.welnero.edu.cctvopenclass.ui.fragment.TimeFragment;
import com.welnero.edu.cctvopenclass.ui.fragment.WeekFragment;
import com.welnero.edu.cctvopenclass.utils.Rxbus;
import com.welnero.edu.cctvopenclass.utils.ToastUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 股票行情详情
 */
public class MarketDetailActivity extends BaseActivity implements View.OnClickListener {

    private List<Fragment> mFragment;
    private List<String> mTitles;
    private FragmentManager mManager;
    /**
     * The chart fragment now visible in fl_market_detail; null until the first showAndHide call,
     * and compared by simple class name so that showing the same chart again does nothing.
     */
    private Fragment mCurrentFragment;
    private FragmentTransaction mTransaction;
    private VolleyRequest mVolleyRequest;
    /**
     * Two-decimal formatter shared by both unit conversions and the limit-price lines;
     * DecimalFormat rounds HALF_EVEN by default, so 12.345 formats as "12.34".
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("0.00");
    private TextView mTextViewPrice, mTextViewOpenPrice,
            mTextViewClosePrice, mTextViewVolumn, mTextViewTurnoverRate,
            mTextViewSwing, mTextViewCirculationValue, mTextViewHighPrice,
            mTextViewLowPrice, mTextViewVolumnPrice, mTextViewCalOne,
            mTextViewCalTwo, mTextViewUp, mTextViewDown, mTextViewTotal,
            mTextViewStockName, mTextViewAddCol, mTextViewAdd;
    /*头部set*/
    private Toolbar mToolbar;
    private ImageView mImageViewAdd;
    private ImageView mImageViewBack;

    private Intent mIntent;
    private String mCode, mLoginId;
    /**
     * Built in initData as name + "(" + id + ")" and handed to every newly created chart fragment
     * as its "stockName" argument.
     */
    private String mStockName;//股票名加代码
    /**
     * True while a watchlist row exists for mCode; a click on either add control deletes when true
     * and inserts when false.
     */
    private boolean isHad;
    private String mUserId;
    /**
     * Last colour applied to the price fields: "RED", "GREEN" or "GRAY", written by the matching
     * colour method; initData starts it at "RED".
     */
    private String mColor;
    private String name;
    /**
     * True between onResume and onPause, that is while the activity is in the foreground.
     */
    private boolean isRefresh;

    @Override
    protected void onResume() {
        super.onResume();
        isRefresh = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isRefresh = false;
    }

    @Override
    public int provideContentViewId() {
        return R.layout.activity_market;
    }

    private TabLayout mTabLayout;

    @Override
    public void initView() {
        mImageViewAdd = (ImageView) findViewById(R.id.iv_market_detail_add);
        mTextViewAdd = (TextView) findViewById(R.id.tv_market_addshare);
        mImageViewBack = (ImageView) findViewById(R.id.iv_market_detail_back);
        mTextViewStockName = (TextView) findViewById(R.id.tv_sotck_name);
        mToolbar = (Toolbar) findViewById(R.id.tb_market_detail_head);
        mTextViewPrice = (TextView) findViewById(R.id.tv_item_price);
        mTextViewOpenPrice = (TextView) findViewById(R.id.tv_item_openprice);
        mTextViewClosePrice = (TextView) findViewById(R.id.tv_item_closeprice);
        mTextViewVolumn = (TextView) findViewById(R.id.tv_item_volumn);
        mTextViewTurnoverRate = (TextView) findViewById(R.id.tv_item_turnoverrate);
        mTextViewSwing = (TextView) findViewById(R.id.tv_item_swing);
        mTextViewCirculationValue = (TextView) findViewById(R.id.tv_item_circulationvalue);
        mTextViewHighPrice = (TextView) findViewById(R.id.tv_item_highprice);
        mTextViewLowPrice = (TextView) findViewById(R.id.tv_item_lowprice);
        mTextViewVolumnPrice = (TextView) findViewById(R.id.tv_item_volumnprice);
        mTextViewCalOne = (TextView) findViewById(R.id.tv_item_cal_one);
        mTextViewCalTwo = (TextView) findViewById(R.id.tv_item_cal_two);
        mTextViewUp = (TextView) findViewById(R.id.tv_item_up);
        mTextViewDown = (TextView) findViewById(R.id.tv_item_down);
        mTextViewTotal = (TextView) findViewById(R.id.tv_item_total);
        mTabLayout = (TabLayout) findViewById(R.id.tl_market_detail);
        mManager = getSupportFragmentManager();
        // The toolbar uses the same colour resource that setRed applies to a rising price.
        mToolbar.setBackgroundColor(getResources().getColor(R.color.bottom_press));
    }

    /**
     * Shows the fragment of the given class in the container and hides the current one. Existing
     * instances are reused by tag and new ones are created by reflection, so each chart class has
     * at most one instance in the manager through this method.
     */
    private void showAndHide(int frameLayoutId, Class<? extends Fragment> fragmentClass) {
        // Passing the class that is already visible skips the whole transaction, so reselecting
        // the current chart rebuilds nothing.
        if (mCurrentFragment == null
                || !mCurrentFragment.getClass().getSimpleName().equals(fragmentClass.getSimpleName())) {
            mTransaction = mManager.beginTransaction();
            try {
                // Fragments are tagged with their class's simple name, so a chart created earlier
                // is found again and shown instead of being rebuilt with fresh arguments.
                Fragment fragmentByTag = mManager.findFragmentByTag(fragmentClass.getSimpleName());
                if (fragmentByTag != null) {
                    mTransaction.show(fragmentByTag);
                    if (mCurrentFragment != null) {
                        mTransaction.hide(mCurrentFragment);
                    }
                    mCurrentFragment = fragmentByTag;
                } else {
                    // newInstance needs a public no-argument constructor; if it throws, the
                    // exception is printed, commit is never reached and mCurrentFragment keeps its
                    // old value.
                    Fragment target = fragmentClass.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString("stockName", mStockName);//点击KLine传递过去
                    target.setArguments(bundle);
                    mTransaction.add(frameLayoutId, target, fragmentClass.getSimpleName());
                    if (mCurrentFragment != null) {
                        mTransaction.hide(mCurrentFragment);
                    }
                    mCurrentFragment = target;
                }
                // commit only schedules the transaction; mCurrentFragment has already been
                // switched before the change is applied.
                mTransaction.commit();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initData() {
        mIntent = getIntent();
        // If an extra is absent, getStringExtra returns null and the concatenation below puts the
        // text "null" into the title.
        String id = mIntent.getStringExtra("id");
        name = mIntent.getStringExtra("name");
        mStockName = name + "(" + id + ")";
        mTextViewStockName.setText(mStockName);
        mCode = id;
        // Counts watchlist rows whose StockId equals the code; any match puts the controls into
        // delete mode.
        isHad = getOptionalDao().queryBuilder().where(OptionalDaoDao.Properties.StockId.eq(mCode)).count() > 0;
        if (isHad) {
            mTextViewAdd.setText("删除自选");
            mImageViewAdd.setVisibility(View.GONE);
        }
        mTitles = new ArrayList<>();
        mFragment = new ArrayList<>();
        mColor = "RED";
        mTabLayout.addTab(mTabLayout.newTab().setText("分时"));
        mTabLayout.addTab(mTabLayout.newTab().setText("日K"));
        mTabLayout.addTab(mTabLayout.newTab().setText("周K"));
        mTabLayout.addTab(mTabLayout.newTab().setText("月K"));
        // Shows the 分时 chart at once, matching the first tab added above.
        showAndHide(R.id.fl_market_detail, TimeFragment.class);
        getData();
    }

    /**
     * 获取数据
     */
    public void getData() {
        // The VolleyRequest instance is fetched from the application context; the only POST
        // parameter is the stock code.
        mVolleyRequest = VolleyRequest.getInstance(getApplicationContext());
        String url = "http://market.example/Index/detail";
        Map<String, String> params = new HashMap<>();
        params.put("code", mCode);
        // The reply arrives in onAnalysis; the success flag is not read, so parsing depends only
        // on a "data" object being present.
        mVolleyRequest.jsonPoastRequest(url, params, new RequestListenerInfo(this) {

            @Override
            protected void onAnalysis(Object response, JSONObject result, boolean success) {
                try {
                    // Every key is read before any view is updated, so a missing key throws
                    // JSONException before any text changes and the screen keeps its previous
                    // values.
                    JSONObject dataObj = result.getJSONObject("data");
                    String price = dataObj.getString("price");
                    String openPrice = dataObj.getString("openPrice");
                    String closePrice = dataObj.getString("closePrice");
                    String volumn = dataObj.getString("volumn");
                    String turnoverRate = dataObj.getString("turnoverRate");
                    String swing = dataObj.getString("swing");
                    String circulationValue = dataObj.getString("circulationValue");
                    String highPrice = dataObj.getString("highPrice");
                    String lowPrice = dataObj.getString("lowPrice");
                    String volumnPrice = dataObj.getString("volumnPrice");
                    //成交额取整
                    if (!TextUtils.isEmpty(volumnPrice)) {
                        // divide(ONE, CEILING) keeps the value's own scale, so nothing is rounded
                        // there; intValue then drops the fraction toward zero, so "12345.8"
                        // becomes "12345" and "-3.7" becomes "-3".
                        BigDecimal b = new BigDecimal(volumnPrice);
                        volumnPrice = String.valueOf(b.divide(BigDecimal.ONE, RoundingMode.CEILING).intValue());
                    }
                    String change = dataObj.getString("change");
                    String changePct = dataObj.getString("changePct");
                    String totalShares = dataObj.getString("totalShares");
                    mTextViewPrice.setText(price);
                    mTextViewOpenPrice.setText(openPrice);
                    mTextViewClosePrice.setText(closePrice);
                    if (change != null) {
                        //判断红绿
                        if (change.contains("-")) {
                            // A minus sign anywhere in the change string selects green; any other
                            // value, zero included, selects red.
                            setGreen();
                        } else {
                            setRed();
                        }
                        mTextViewCalOne.setText(change);
                        mTextViewCalTwo.setText(changePct);
                    }
                    // Volume is converted to 手 by exchangPoi, and the unit is appended here, for
                    // example "12345" shows as "123手".
                    mTextViewVolumn.setText(exchangPoi(volumn) + "手");
                    mTextViewTurnoverRate.setText(turnoverRate);
                    mTextViewHighPrice.setText(highPrice);
                    // After this line the limit prices are derived as closePrice times 1.1 and
                    // 0.9, so 10.00 gives 11.00 and 9.00; a non-numeric closePrice makes
                    // Double.valueOf throw NumberFormatException, which the JSONException catch
                    // does not handle.
                    mTextViewLowPrice.setText(lowPrice);
                    //涨停价
                    mTextViewUp.setText(mDecimalFormat.format(Double.valueOf(closePrice) * 1.1));
                    //跌停价
                    mTextViewDown.setText(mDecimalFormat.format(Double.valueOf(closePrice) * 0.9));
                    // volumnPrice is now a whole-number string, so its digit count picks the unit:
                    // "123456789" becomes "1.23亿".
                    mTextViewVolumnPrice.setText(exchangPoiOth(volumnPrice));
                    mTextViewSwing.setText(swing);
                    mTextViewCirculationValue.setText(exchangPoiOth(circulationValue));
                    //总股本
                    mTextViewTotal.setText(exchangPoiOth(totalShares));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 金额转化
     *
     * @param volume 原始数值
     * @return 带万/亿单位的文本
     */
    public String exchangPoiOth(String volume) {
        // The unit is chosen by string length, which counts every character, including a point or
        // sign. Up to 4 gives the value as it is ("1234" → "1234", "" → ""). 5–8 gives 万 ("12345678" →
        // "1234.57万"). 9–12 gives 亿 ("123456789" → "1.23亿"). Longer gives "-- --". Null input
        // throws.
        int length = volume.length();
        String formatOne = "";
        if (length <= 4) {
            formatOne = volume;
        } else if (length <= 8) {
            formatOne = mDecimalFormat.format(Double.valueOf(volume) / 10000.0) + "万";
        } else if (length <= 12) {
            formatOne = mDecimalFormat.format(Double.valueOf(volume) / 100000000.0) + "亿";
        } else {
            formatOne = "-- --";
        }
        return formatOne;
    }

    /**
     * 成交量转化
     *
     * @param volume 原始成交量
     * @return 以手计的文本
     */
    public String exchangPoi(String volume) {
        // The input is read as a share count and shown in 手, lots of 100. Up to 6 characters it is
        // integer-divided by 100, so "12345" gives "123". From 7 to 10 characters it is divided by
        // 10^6 for 万手, so "12345678" gives "12.35万". From 11 to 14 it is divided by 10^10 for 亿手;
        // anything longer gives "-- --".
        int length = volume.length();
        String formatOne = "";
        if (length <= 6) {
            // This branch needs a plain integer string; Integer.valueOf throws
            // NumberFormatException on a decimal point, and the division truncates, so "199" gives
            // "1".
            int volumn = Integer.valueOf(volume) / 100;
            formatOne = String.valueOf(volumn);
        } else if (length <= 10) {
            formatOne = mDecimalFormat.format(Double.valueOf(volume) / 1000000.0) + "万";
        } else if (length <= 14) {
            formatOne = mDecimalFormat.format(Double.valueOf(volume) / 10000000000.0) + "亿";
        } else {
            formatOne = "-- --";
        }
        return formatOne;
    }

    /**
     * 设置红色
     */
    public void setRed() {
        // Price, change and change-percent are coloured together so the three always agree; the
        // colour name is stored in mColor.
        mColor = "RED";
        mTextViewCalOne.setTextColor(getResources().getColor(R.color.bottom_press));
        mTextViewPrice.setTextColor(getResources().getColor(R.color.bottom_press));
        mTextViewCalTwo.setTextColor(getResources().getColor(R.color.bottom_press));
    }

    /**
     * 灰色
     */
    public void setGray() {
        // Applies the neutral colour to the same three fields as setRed.
        mColor = "GRAY";
        mTextViewCalOne.setTextColor(getResources().getColor(R.color.gray));
        mTextViewPrice.setTextColor(getResources().getColor(R.color.gray));
        mTextViewCalTwo.setTextColor(getResources().getColor(R.color.gray));
    }

    /**
     * 绿色
     */
    public void setGreen() {
        mColor = "GREEN";
        mTextViewCalOne.setTextColor(getResources().getColor(R.color.green));
        mTextViewPrice.setTextColor(getResources().getColor(R.color.green));
        mTextViewCalTwo.setTextColor(getResources().getColor(R.color.green));
    }

    @Override
    public void initListener() {
        // Tab positions 0 to 3 follow the order in which initData adds the tabs: 分时, 日K, 周K, 月K.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                switch (position) {
                    case 0:
                        showAndHide(R.id.fl_market_detail, TimeFragment.class);
                        break;
                    case 1:
                        showAndHide(R.id.fl_market_detail, DayFragment.class);
                        break;
                    case 2:
                        showAndHide(R.id.fl_market_detail, WeekFragment.class);
                        break;
                    case 3:
                        showAndHide(R.id.fl_market_detail, MonthFragment.class);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        mImageViewBack.setOnClickListener(this);
        mTextViewAdd.setOnClickListener(this);
        mImageViewAdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The text label and the plus icon share one toggle, and isHad decides whether a click
        // deletes or inserts.
        switch (v.getId()) {
            case R.id.iv_market_detail_back:
                finish();
                break;
            case R.id.tv_market_addshare:
            case R.id.iv_market_detail_add:
                if (isHad) {
                    delIndividual();
                } else {
                    addIndividual();
                }
                break;
        }
    }

    /**
     * 添加自选
     */
    private void addIndividual() {
        insertIntoSqlite();
    }

    private void insertIntoSqlite() {
        // insert returns the new row id. Only a positive id switches the controls to delete mode
        // and posts a NotifcationAddBean on the default Rxbus.
        OptionalDao optiondao = new OptionalDao();
        optiondao.setStockId(mCode);
        optiondao.setStockName(name);
        if (getOptionalDao().insert(optiondao) > 0) {
            ToastUtils.showShortToast(this, "添加成功");
            Rxbus.getDefault().post(new NotifcationAddBean());
            isHad = true;
            mTextViewAdd.setText("删除自选");
            mImageViewAdd.setVisibility(View.GONE);
        }
    }

    /**
     * 删除自选
     */
    private void delIndividual() {
        OptionalDao optiondao = new OptionalDao();
        optiondao.setStockId(mCode);
        optiondao.setStockName(name);
        // unique() returns null when no row matches and throws when more than one matches; a
        // matching row is deleted by its primary key, and the label switches back to "添加自选".
        OptionalDao saved = getOptionalDao().queryBuilder().where(OptionalDaoDao.Properties.StockId.eq(mCode)).build().unique();
        if (saved != null) {
            getOptionalDao().deleteByKey(saved.getId());
            ToastUtils.showShortToast(getApplicationContext(), "删除成功");
            mTextViewAdd.setText("添加自选");
            mImageViewAdd.setVisibility(View.GONE);
            isHad = false;
        }
    }

    public OptionalDaoDao getOptionalDao() {
        // Looks up the DAO from the GreenDaoManager session on every call instead of keeping it in
        // a field.
        return GreenDaoManager.getInstance().getSession().getOptionalDaoDao();
    }


}
