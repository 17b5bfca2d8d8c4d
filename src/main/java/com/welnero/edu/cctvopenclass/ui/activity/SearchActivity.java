/*
 * Searches by what the user types: each text change in the search field is fed into an RxJava
 * stream that waits for 500 ms of quiet, then hands the latest text to getData on the main thread.
 * getData empties the shared result list, and for non-empty text posts a request with the text as
 * the code parameter and refills the list from the response's data array. The adapter and the item
 * click handler both read that same list. Tapping a result opens MarketDetailActivity with that
 * row's code and name, the right-hand clear icon empties the field, and onDestroy ends the
 * subscription.
 */
package com.welnero.edu.cctvopenclass.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.welnero.edu.cctvopenclass.R;
import com.welnero.edu.cctvopenclass.entity.SearchBean;
import com.welnero.edu.cctvopenclass.requestInfo.RequestListenerInfo;
import com.welnero.edu.cctvopenclass.requestInfo.VolleyRequest;
import com.welnero.edu.cctvopenclass.ui.adapter.SearchAdapter;
import com.welnero.edu.cctvopenclass.ui.base.BaseActivity;
import com.welnero.edu.cctvopenclass.ui.widgt.XEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mImageViewBack;
    private ListView mListViewSearch;
    private XEditText mEditTextSearch;
    /**
     * Backing list shared by the adapter, getData and the item click handler; it is cleared and
     * refilled in place so the adapter keeps working on the same instance.
     */
    private List<SearchBean.DataBean> mDataBeen;
    private SearchAdapter mSearchAdapter;
    /**
     * Plain search icon shown alone at the left of the field; getData replaces it with a fresh
     * copy whenever the text becomes empty.
     */
    private Drawable mLeft;
    private VolleyRequest mVolleyRequest;
    private Intent mIntent;
    /**
     * 订阅关系
     */
    private Subscription subscription;


    @Override
    public int provideContentViewId() {
        return R.layout.activity_search;
    }

    @Override
    public void initView() {
        mImageViewBack = (ImageView) findViewById(R.id.iv_search_back);
        mListViewSearch = (ListView) findViewById(R.id.lv_search_body);
        mEditTextSearch = (XEditText) findViewById(R.id.et_search_tellnum);
    }

    @Override
    public void initData() {
        mDataBeen = new ArrayList<>();
        mSearchAdapter = new SearchAdapter(this, mDataBeen);
        // 获取资源图片
        mLeft = getResources().getDrawable(R.mipmap.search);
        // 指定图片显示的范围
        mLeft.setBounds(0, 0, mLeft.getMinimumWidth(), mLeft.getMinimumHeight());
        // Only the left icon is set here, so the field starts without the clear icon until some
        // text is searched.
        mEditTextSearch.setCompoundDrawables(mLeft, null, null, null);

        mListViewSearch.setAdapter(mSearchAdapter);
    }


    @Override
    public void initListener() {
        // The TextWatcher is attached only when the stream is subscribed to below, and from then
        // on every change pushes the full current text of the field.
        subscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                mEditTextSearch.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Every keystroke emits, and the debounce that follows passes a value on
                        // only after 500 ms with no newer one, so typing 6, 60, 600 in quick
                        // succession sends one search for 600, while a pause longer than 500 ms
                        // after 6 also sends a search for 6.
                        subscriber.onNext(s.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            }
        }).debounce(500, TimeUnit.MILLISECONDS)
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        // Empty text passes too, including the empty text left by the clear icon,
                        // so getData clears the results and restores the plain search icon.
                        if (s != null) {
                            return true;
                        }
                        return false;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String newText) {
                        // observeOn moves this call to the main thread, which getData needs
                        // because it updates the adapter and the field's icons, while RxJava's
                        // timed debounce delivers on a background scheduler.
                        getData(newText);
                    }
                });


        mListViewSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mIntent = new Intent(SearchActivity.this, MarketDetailActivity.class);
                // position indexes straight into mDataBeen, the same list the adapter shows, so
                // the tapped row maps to its bean; the code travels under the id key.
                String stockId = mDataBeen.get(position).getCode();
                String name = mDataBeen.get(position).getName();
                mIntent.putExtra("id", stockId);
                mIntent.putExtra("name", name);
                startActivity(mIntent);
            }
        });
        mImageViewBack.setOnClickListener(this);
        //给右侧添加一个点击事件
        mEditTextSearch.setDrawableRightListener(new XEditText.DrawableRightListener() {
            // Setting empty text fires onTextChanged, so the cleared value goes through the same
            // debounced stream into getData.
            @Override
            public void onDrawableRightClick(View view) {
                // 清空操作
                mEditTextSearch.setText("");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the debounced stream from calling getData after the activity is gone; subscription
        // is only assigned in initListener, so that must have run first.
        subscription.unsubscribe();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Clears the results at once, before any request is made, so old rows do not stay next to new
     * input; non-empty text starts a fresh search, empty text only resets the icons.
     */
    public void getData(String text) {
        mDataBeen.clear();
        mSearchAdapter.notifyDataSetChanged();
        if (!"".equals(text.toString())) {
            // 获取资源图片
            Drawable left = getResources().getDrawable(R.mipmap.search);
            Drawable right = getResources().getDrawable(R.mipmap.search_remove);
            // 指定图片显示的范围
            left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
            // The clear icon is given the left icon's minimum size, so both drawables occupy the
            // same box.
            right.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
            mEditTextSearch.setCompoundDrawables(left, null, right, null);
            mVolleyRequest = VolleyRequest.getInstance(getApplicationContext());
            Map<String, String> params = new HashMap<>();
            // The typed text is sent as the code field of the POST body.
            params.put("code", text.toString());
            mVolleyRequest.stringPoastRequest("http://ad.example/Index/search?", params, new RequestListenerInfo(SearchActivity.this) {
                @Override
                protected void onAnalysis(Object response, JSONObject jsonObject, boolean success) {
                    try {
                        // data is read before code is checked, so a response without a data array
                        // throws here and skips both branches, leaving the list as getData cleared
                        // it.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // A response code of 40001 leads to an empty result list.
                        if (jsonObject.getString("code").equals("40001")) {
                            mDataBeen.clear();
                            mSearchAdapter.notifyDataSetChanged();
                        } else {
                            // Cleared again so this response replaces whatever the list holds when
                            // it arrives instead of appending to it.
                            mDataBeen.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObj = jsonArray.getJSONObject(i);
                                SearchBean.DataBean dataBean = new SearchBean.DataBean();
                                // getString throws if an entry lacks name, code or pinyin, and the
                                // catch below then ends the loop while keeping the entries already
                                // added.
                                dataBean.setName(jsonObj.getString("name"));
                                dataBean.setCode(jsonObj.getString("code"));
                                dataBean.setPinyin(jsonObj.getString("pinyin"));
                                mDataBeen.add(dataBean);
                                mSearchAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException e) {
                    }
                    // Runs after a successful parse and after a parse failure alike, so the list
                    // view shows whatever ended up in mDataBeen.
                    mSearchAdapter.notifyDataSetChanged();
                }
            });
        } else {
            // Empty text sends no request and puts the field back to the left icon alone, which
            // hides the clear icon.
            mLeft = getResources().getDrawable(R.mipmap.search);
            mLeft.setBounds(0, 0, mLeft.getMinimumWidth(), mLeft.getMinimumHeight());
            mEditTextSearch.setCompoundDrawables(mLeft, null, null, null);
            mSearchAdapter.notifyDataSetChanged();
        }
    }
}
