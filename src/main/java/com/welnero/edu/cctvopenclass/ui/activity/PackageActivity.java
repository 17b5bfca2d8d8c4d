/*
 * Shows the user's money and rank points on a portrait-only screen. initData signs a request with
 * a double MD5 of uuid, token and the current time, then fetches package data from the server. On
 * success it writes user_money and rank_points into the two TextViews, and an empty value is shown
 * as 0.00. No request is made when the stored uuid is empty, and the back row only finishes the
 * activity.
 */
package com.welnero.edu.cctvopenclass.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnero.edu.cctvopenclass.R;
import com.welnero.edu.cctvopenclass.api.base.ApiRetrofit;
import com.welnero.edu.cctvopenclass.api.base.RxSchedulers;
import com.welnero.edu.cctvopenclass.config.FrameConfig;
import com.welnero.edu.cctvopenclass.ui.base.BaseActivity;
import com.welnero.edu.cctvopenclass.utils.MdUtils;
import com.welnero.edu.cctvopenclass.utils.ShareUtils;
import com.welnero.edu.cctvopenclass.utils.TimeFormat;
import com.welnero.edu.cctvopenclass.utils.ToastUtils;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public class PackageActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout mLinearLayoutBack;
    private TextView mTextViewGold;
    private TextView mTextViewQuan;
    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        // Fixes the screen to portrait orientation for this activity.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public int provideContentViewId() {
        return R.layout.activity_package;
    }

    @Override
    public void initView() {
        mLinearLayoutBack = (LinearLayout) findViewById(R.id.ll_mypackage);
        mTextViewGold = (TextView) findViewById(R.id.tv_jumi_gold);
        mTextViewQuan= (TextView) findViewById(R.id.tv_jumi_quan);
    }

    @Override
    public void initData() {
        String uuid = ShareUtils.getShareUtils(this).getUUID();
        String token = ShareUtils.getShareUtils(this).getTOKEN();
        String time = TimeFormat.getDateToString(System.currentTimeMillis());
        // An empty stored uuid skips the request, and the views keep their layout text.
        if (!TextUtils.equals(uuid, "")) {
            String sign = null;
            try {
                // The signature is MD5 applied twice to uuid, token and time concatenated in that
                // order. If MD5 is unavailable, a toast appears and sign stays null.
                sign = MdUtils.getMD5(MdUtils.getMD5(uuid + token + time));
            } catch (NoSuchAlgorithmException e) {
                ToastUtils.showShortToast(this, "网络签名失败");
            }
            // The request runs on an IO scheduler with delivery on the main thread, so onNext may
            // update views directly.
            ApiRetrofit.getInstance().mApi.getPackage(uuid, sign).compose(RxSchedulers.applyIOToMainThreadSchedulers()).subscribe(new Subscriber<ResponseBody>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showShortToast(PackageActivity.this, "加载错误");
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    try {
                        String string = responseBody.string();
                        JSONObject jsonObject = new JSONObject(string);
                        // The fields are updated only when "code" equals "40000". Failures and
                        // parse errors leave the views unchanged; parse and network errors show 加载错误.
                        if (TextUtils.equals(jsonObject.getString("code"), FrameConfig.NETCONFIG.NET_SUCCESS)) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            String userMoney = data.getString("user_money");
                            String rankPoints = data.getString("rank_points");
                            // An empty string becomes "0.00" for both fields. Any other text,
                            // including non-numeric text, is shown exactly as the server sent it.
                            if (!TextUtils.equals(userMoney,"")){
                                mTextViewGold.setText(userMoney);
                            }else {
                                mTextViewGold.setText("0.00");
                            }
                            if (!TextUtils.equals(rankPoints,"")){
                                mTextViewQuan.setText(rankPoints);
                            }else {
                                mTextViewQuan.setText("0.00");
                            }
                        }
                    } catch (IOException | JSONException e) {
                        ToastUtils.showShortToast(PackageActivity.this, "加载错误");
                    }
                }
            });
        }
    }

    @Override
    public void initListener() {
        mLinearLayoutBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_mypackage:
                finish();
                break;
        }
    }
}
