/*
 * Shows three market index rows and a list of the user's saved stocks, both kept current by
 * polling. initData opens the saved-stock table and starts two loops: addToGrail fetches index
 * quotes, fills and colours three fixed rows and queues itself again after 5 seconds through
 * mHandler, while addToOptional reads saved stock ids, requests their quotes, refills the list and
 * queues itself after 2 seconds. A UserInfo event on the Rxbus, listened to from onResume,
 * restarts the list loop at once. onDestroyView removes queued messages and cancels both requests
 * and the bus listener, and taps open a stock detail screen or the search screen.
 */
package com.welnero.edu.cctvopenclass.ui.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.admom.mygreendaotest.OptionalDaoDao;
import com.welnero.edu.cctvopenclass.R;
import com.welnero.edu.cctvopenclass.api.base.ApiRetrofit;
import com.welnero.edu.cctvopenclass.api.base.RxSchedulers;
import com.welnero.edu.cctvopenclass.config.FrameConfig;
import com.welnero.edu.cctvopenclass.entity.IndividualBean;
import com.welnero.edu.cctvopenclass.entity.MarketBean;
import com.welnero.edu.cctvopenclass.entity.UserInfo;
import com.welnero.edu.cctvopenclass.entity.dao.OptionalDao;
import com.welnero.edu.cctvopenclass.manager.GreenDaoManager;
import com.welnero.edu.cctvopenclass.ui.activity.MarketDetailActivity;
import com.welnero.edu.cctvopenclass.ui.activity.SearchActivity;
import com.welnero.edu.cctvopenclass.ui.adapter.IndividualAdapter;
import com.welnero.edu.cctvopenclass.ui.base.BaseFragment;
import com.welnero.edu.cctvopenclass.utils.LogUtils;
import com.welnero.edu.cctvopenclass.utils.Rxbus;
import com.welnero.edu.cctvopenclass.utils.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

public class WebStarFragment extends BaseFragment implements View.OnClickListener {


    private PullToRefreshListView mToRefreshListView;
    private ImageView mImageViewZhangFu;
    private LinearLayout mLinearLayoutZhangfu;
    private ImageView mImageViewEmpty;
    private RelativeLayout mRelativeLayoutSearch;
    /**
     * Backing list shared with mIndividualAdapter; addToOptional clears and refills it, and item
     * clicks read the tapped stock's code and name from it.
     */
    private List<IndividualBean.DataBean> mDataBeen;
    private Intent mIntent;
    private IndividualAdapter mIndividualAdapter;
    private RelativeLayout mRelativeLayoutShang;
    private TextView mTextViewshangOne;
    private TextView mTextViewShangTwo;
    private TextView mTextViewShangThree;
    private TextView mTextViewChuangOne;
    private TextView mTextViewChuangTwo;
    private TextView mTextViewChuangThree;
    private TextView mTextViewShenOne;
    private TextView mTextViewShenTwo;
    private TextView mTextViewShenThree;
    private OptionalDaoDao optionalDaoDao;
    /**
     * Index quotes parsed from the latest addToGrail reply, in reply order; only the first three
     * have a row on screen.
     */
    private List<MarketBean> marketBeens;
    private ImageView mImageViewSearch;
    /**
     * Starts as an empty subscription so onResume and addToOptional can unsubscribe before any
     * real subscription exists.
     */
    private Subscription mUserInfoSubscription = Subscriptions.empty();
    /**
     * Holds the latest index request so onDestroyView can cancel it.
     */
    private Subscription mGrailSubscription;
    private Subscription mOptionalSubscription = Subscriptions.empty();
    /**
     * what 0 re-runs addToGrail and what 1 re-runs addToOptional. A new message is queued after a
     * reply with code "40000", an error or an unreadable body. Any other code stops that loop.
     */
    private Handler mHandler = new Handler() {
        // The no-argument Handler uses the looper of the thread that constructs it, and each
        // re-run of a loop is dispatched from there.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    addToGrail();
                    LogUtils.LogI("addToGrail");
                    break;
                case 1:
                    addToOptional();
                    LogUtils.LogI("addToOptional");
                    break;
            }
        }
    };

    @Override
    public void initView(View view) {
        // Binds three rows of three text views each (name, price, change with rate); addToGrail
        // fills them in shang, shen, chuang order.
        mRelativeLayoutShang = (RelativeLayout) view.findViewById(R.id.rl_shangzheng);
        mImageViewSearch = (ImageView) view.findViewById(R.id.iv_web_star_search);
        mTextViewshangOne = (TextView) view.findViewById(R.id.tv_shang_one);
        mTextViewShangTwo = (TextView) view.findViewById(R.id.tv_shang_two);
        mTextViewShangThree = (TextView) view.findViewById(R.id.tv_shang_three);
        mTextViewChuangOne = (TextView) view.findViewById(R.id.tv_chuang_one);
        mTextViewChuangTwo = (TextView) view.findViewById(R.id.tv_chuang_two);
        mTextViewChuangThree = (TextView) view.findViewById(R.id.tv_chuang_three);
        mTextViewShenOne = (TextView) view.findViewById(R.id.tv_shen_one);
        mTextViewShenTwo = (TextView) view.findViewById(R.id.tv_shen_two);
        mTextViewShenThree = (TextView) view.findViewById(R.id.tv_shen_three);
        mToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_individual_body);
        mImageViewEmpty = (ImageView) view.findViewById(R.id.iv_empty_view);
        mRelativeLayoutSearch = (RelativeLayout) view.findViewById(R.id.rl_search);
        mImageViewZhangFu = (ImageView) view.findViewById(R.id.iv_individual_zhangfu);
        mLinearLayoutZhangfu = (LinearLayout) view.findViewById(R.id.ll_individual_zhangfu);
        // While the adapter has no items the search layout stands in for the list, and tapping it
        // opens search.
        mToRefreshListView.setEmptyView(mRelativeLayoutSearch);
        // Pull-to-refresh is switched off; the list changes only through the polling loop and the
        // bus event.
        mToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_web_star;
    }

    @Override
    protected void initListener() {
        mRelativeLayoutSearch.setOnClickListener(this);
        mImageViewSearch.setOnClickListener(this);
        mRelativeLayoutShang.setOnClickListener(this);
        mToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                mIntent = new Intent(getActivity(), MarketDetailActivity.class);
                // The click position counts one row ahead of the data, so position 1 maps to
                // mDataBeen index 0, the first saved stock.
                String stockId = mDataBeen.get(i - 1).getCode();
                String name = mDataBeen.get(i - 1).getName();
                mIntent.putExtra("id", stockId);
                mIntent.putExtra("name", name);
                startActivity(mIntent);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        //收到用户信息事件后，重新请求自选数据
        mUserInfoSubscription.unsubscribe();
        // Only one bus listener lives at a time because the previous one is dropped just before;
        // the UserInfo value itself is not read, and observeOn makes addToOptional run on the main
        // thread.
        mUserInfoSubscription = Rxbus.getDefault().toObservable(UserInfo.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> addToOptional());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Queued messages go first so no loop re-runs after the views are gone; then the in-flight
        // requests and the bus listener are cancelled.
        mHandler.removeCallbacksAndMessages(null);
        mGrailSubscription.unsubscribe();
        mOptionalSubscription.unsubscribe();
        mUserInfoSubscription.unsubscribe();
    }

    @Override
    protected void initData() {

        //先打开数据库
        optionalDaoDao = GreenDaoManager.getInstance().getSession().getOptionalDaoDao();

        // Both lists and the adapter must exist before the first loop calls, because addToGrail
        // clears marketBeens and addToOptional clears mDataBeen and notifies the adapter at once.
        marketBeens = new ArrayList<>();
        addToGrail();

//        获取自选表数据
        mDataBeen = new ArrayList<>();

        // The adapter is only created here; setData attaches it to the list view.
        mIndividualAdapter = new IndividualAdapter(getContext(), mDataBeen);
        addToOptional();


    }

    /*
     * 添加大盘数据
     */
    private void addToGrail() {
        // Clearing first keeps each index in marketBeens equal to its position in the reply, which
        // decides the row it fills.
        marketBeens.clear();
        mGrailSubscription = ApiRetrofit.getInstance().mApi.getMarketIndex()
                .compose(RxSchedulers.applyIOToMainThreadSchedulers())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request retries the whole fetch after 5 seconds.
                        mHandler.sendEmptyMessageDelayed(0, 5000);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {


                        try {
                            String string = responseBody.string();
                            LogUtils.LogI(string);
                            JSONObject jsonObject = new JSONObject(string);

                            String code = jsonObject.getString("code");
                            // A code other than NET_SUCCESS shows an error toast and queues no
                            // retry, so the index loop stops there.
                            if (code != null && code.equals(FrameConfig.NETCONFIG.NET_SUCCESS)) {
                                JSONArray data = jsonObject.getJSONArray("data");
                                // Entry i decides the colour of row i; entries past the third are
                                // parsed and stored but have no row to show them.
                                for (int i = 0; i < data.length(); i++) {
                                    MarketBean marketBean = new MarketBean();
                                    JSONObject json = (JSONObject) data.get(i);
                                    String name = json.getString("name");
                                    String nowPrice = json.getString("nowPrice");
                                    String diffMoney = json.getString("diff_money");
                                    String diffRate = json.getString("diff_rate");
                                    marketBean.setName(name);
                                    marketBean.setPrice(nowPrice);
                                    marketBean.setChange(diffMoney);
                                    marketBean.setChangeRate(diffRate);

                                    // A minus sign anywhere in diff_money makes the row green,
                                    // otherwise red; for example "-12.30" gives green and "8.05"
                                    // gives red.
                                    if (diffMoney.contains("-")) {
                                        setGreen(i);

                                    } else {
                                        setRed(i);
                                    }
                                    marketBeens.add(marketBean);

                                }

                                // Only positions 0, 1 and 2 have a row, mapped to shang, shen and
                                // chuang in that order; the change text is the change value,
                                // spaces, then the rate.
                                for (int i = 0; i < marketBeens.size(); i++) {
                                    switch (i) {
                                        case 0:
                                            mTextViewshangOne.setText(marketBeens.get(i).getName());
                                            mTextViewShangTwo.setText(marketBeens.get(i).getPrice());
                                            mTextViewShangThree.setText(marketBeens.get(i).getChange() +
                                                    "    " + marketBeens.get(i).getChangeRate());
                                            break;
                                        case 1:
                                            mTextViewShenOne.setText(marketBeens.get(i).getName());
                                            mTextViewShenTwo.setText(marketBeens.get(i).getPrice());
                                            mTextViewShenThree.setText(marketBeens.get(i).getChange() +
                                                    "   " + marketBeens.get(i).getChangeRate());
                                            break;
                                        case 2:
                                            mTextViewChuangOne.setText(marketBeens.get(i).getName());
                                            mTextViewChuangTwo.setText(marketBeens.get(i).getPrice());
                                            mTextViewChuangThree.setText(marketBeens.get(i).getChange() +
                                                    "    " + marketBeens.get(i).getChangeRate());
                                            break;
                                    }


                                }
                                // The next poll is queued only after a good reply has been shown,
                                // so each poll starts 5 seconds after the previous reply rather
                                // than on a fixed clock.
                                mHandler.sendEmptyMessageDelayed(0, 5000);
                            }else {
                                ToastUtils.showShortToast(getActivity() ,"加载错误");
                            }


                        } catch (IOException e) {
                            // An unreadable body or malformed JSON retries after 5 seconds like a
                            // network error.
                            mHandler.sendEmptyMessageDelayed(0, 5000);
                        } catch (JSONException e) {
                            mHandler.sendEmptyMessageDelayed(0, 5000);
                        }

                    }
                });
    }

    /*
 * 添加自选表数据
 */
    private void addToOptional() {
        // A pending request or queued poll is dropped first, so only one loop runs. The list is
        // cleared, and the adapter told, as soon as the request is sent.
        mHandler.removeMessages(1);
        mOptionalSubscription.unsubscribe();
        mDataBeen.clear();
        mIndividualAdapter.notifyDataSetChanged();
        // The ids come from every saved row of the local table, in the order loadAll returns them.
        List<OptionalDao> optionalDaos = optionalDaoDao.loadAll();

        StringBuilder stockStr = new StringBuilder();
        // Each id is prefixed with a comma, so saved ids A and B build ",A,B", which is sent as
        // one argument.
        for (int j = 0; j < optionalDaos.size(); j++) {
            stockStr.append("," + optionalDaos.get(j).getStockId());
        }

        mOptionalSubscription = ApiRetrofit.getInstance().mApi.optionalStock(stockStr.toString())
                .compose(RxSchedulers.applyIOToMainThreadSchedulers())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors retry after 2 seconds, faster than the 5-second index loop.
                        mHandler.sendEmptyMessageDelayed(1,2000);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String string = responseBody.string();
                            LogUtils.LogI(string);
                            JSONObject jsonObject = new JSONObject(string);
                            String code = jsonObject.getString("code");

                            // When the codes differ nothing is queued, and only a later UserInfo
                            // event calls addToOptional again.
                            if (TextUtils.equals(code, FrameConfig.NETCONFIG.NET_SUCCESS)){
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each entry copies name, code, nowPrice and diff_rate into a
                                    // DataBean, with the rate stored through setChange.
                                    JSONObject dataObj = jsonArray.getJSONObject(i);
                                    IndividualBean.DataBean dataBean = new IndividualBean.DataBean();
                                    dataBean.setName(dataObj.getString("name"));
                                    dataBean.setCode(dataObj.getString("code"));
                                    dataBean.setLastprice(dataObj.getString("nowPrice"));
                                    dataBean.setChange(dataObj.getString("diff_rate"));
                                    mDataBeen.add(dataBean);
                                    // The adapter is told after each added row, so a reply of n
                                    // stocks notifies it n times.
                                    mIndividualAdapter.notifyDataSetChanged();
                                }
                                // Queued once the whole reply is in the list, so the next refresh
                                // starts 2 seconds after this one finishes.
                                mHandler.sendEmptyMessageDelayed(1,2000);
                            }


                        } catch (IOException e) {
                            mHandler.sendEmptyMessageDelayed(1,2000);
                        } catch (JSONException e) {
                            mHandler.sendEmptyMessageDelayed(1,2000);
                        }
                    }
                });
    }

    @Override
    protected void setData() {
        // Uses the adapter created in initData, so it needs that to have run first.
        mToRefreshListView.setAdapter(mIndividualAdapter);

    }

    /**
     * Colours all three text views of row 0, 1 or 2 with market_red; any other position changes
     * nothing. addToGrail calls it for each reply entry before the text is set.
     */
    public void setRed(int position) {
        switch (position) {
            case 0:
                mTextViewshangOne.setTextColor(getResources().getColor(R.color.market_red));
                mTextViewShangTwo.setTextColor(getResources().getColor(R.color.market_red));
                mTextViewShangThree.setTextColor(getResources().getColor(R.color.market_red));
                break;
            case 1:
                mTextViewShenOne.setTextColor(getResources().getColor(R.color.market_red));
                mTextViewShenTwo.setTextColor(getResources().getColor(R.color.market_red));
                mTextViewShenThree.setTextColor(getResources().getColor(R.color.market_red));
                break;
            case 2:
                mTextViewChuangOne.setTextColor(getResources().getColor(R.color.market_red));
                mTextViewChuangTwo.setTextColor(getResources().getColor(R.color.market_red));
                mTextViewChuangThree.setTextColor(getResources().getColor(R.color.market_red));
                break;
        }
    }

    /**
     * Same row mapping as setRed, applied with the green colour when the change carries a minus
     * sign.
     */
    public void setGreen(int position) {
        switch (position) {
            case 0:
                mTextViewshangOne.setTextColor(getResources().getColor(R.color.green));
                mTextViewShangTwo.setTextColor(getResources().getColor(R.color.green));
                mTextViewShangThree.setTextColor(getResources().getColor(R.color.green));
                break;
            case 1:
                mTextViewShenOne.setTextColor(getResources().getColor(R.color.green));
                mTextViewShenTwo.setTextColor(getResources().getColor(R.color.green));
                mTextViewShenThree.setTextColor(getResources().getColor(R.color.green));
                break;
            case 2:
                mTextViewChuangOne.setTextColor(getResources().getColor(R.color.green));
                mTextViewChuangTwo.setTextColor(getResources().getColor(R.color.green));
                mTextViewChuangThree.setTextColor(getResources().getColor(R.color.green));
                break;
        }
    }


    @Override
    public void onClick(View v) {
        // The search layout and the search icon share one case, and both open SearchActivity
        // through the hosting activity.
        switch (v.getId()) {
            case R.id.rl_search:
            case R.id.iv_web_star_search:
                mIntent = new Intent(getActivity(), SearchActivity.class);
                getActivity().startActivity(mIntent);
        }
    }

}
