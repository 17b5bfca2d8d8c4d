/*
 * Runs a phone-number login screen with a verification-code flow, plus third-party login through
 * QQ, WeChat and Sina Weibo. The send button asks the server for a code and then locks itself for
 * a 60-second countdown, while the login button is enabled only when both input fields hold text
 * and then submits the mobile number and code. The third-party buttons start the social SDK's
 * authorization, and its listener passes the platform's user id to the server's auth-login call.
 * On a success code, both login paths store the returned profile in ShareUtils, post UserInfo and
 * IsLogin on Rxbus, and close the screen. An auth id the server answers with 40001 opens
 * BindActivity instead.
 */
package com.welnero.edu.cctvopenclass.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnero.edu.cctvopenclass.R;
import com.welnero.edu.cctvopenclass.api.base.ApiRetrofit;
import com.welnero.edu.cctvopenclass.api.base.RxSchedulers;
import com.welnero.edu.cctvopenclass.config.FrameConfig;
import com.welnero.edu.cctvopenclass.entity.IsLogin;
import com.welnero.edu.cctvopenclass.entity.UserInfo;
import com.welnero.edu.cctvopenclass.ui.base.BaseActivity;
import com.welnero.edu.cctvopenclass.ui.widgt.dialog.AlertDialog;
import com.welnero.edu.cctvopenclass.utils.CountDownTimer;
import com.welnero.edu.cctvopenclass.utils.Rxbus;
import com.welnero.edu.cctvopenclass.utils.ShareUtils;
import com.welnero.edu.cctvopenclass.utils.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTextViewQQ;
    private TextView mTextViewWc;
    private TextView mTextViewWb;
    private RelativeLayout mRelativeLayoutSend;
    private TextView mTextViewSend;
    private EditText mEditTextCode;
    private EditText mEditTextMobile;
    private RelativeLayout mRelativeLayoutLogin;
    /**
     * True while the code field is non-empty; read together with isMobile to decide whether the
     * login button is enabled.
     */
    private boolean isCode;
    /**
     * True while the mobile field is non-empty; the counterpart of isCode.
     */
    private boolean isMobile;
    private CountDownTimer timer;
    private String unid;
    /**
     * Request code used when BindActivity is started, and also the result code that makes
     * onActivityResult close this screen.
     */
    public static final int HELLO_AUTH = 999;
    /**
     * Shared progress dialog, shown during authorization and the phone login and dismissed by
     * their callbacks.
     */
    private AlertDialog mAlertDialog;
    private static final String TAG = "LoginActivity";

    @Override
    public int provideContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        mTextViewQQ = (TextView) findViewById(R.id.tv_login_qq);
        mTextViewWb = (TextView) findViewById(R.id.tv_login_wb);
        mTextViewWc = (TextView) findViewById(R.id.tv_login_wc);

        mRelativeLayoutSend = (RelativeLayout) findViewById(R.id.bt_login_send);
        mTextViewSend = (TextView) findViewById(R.id.tv_login_send);

        mEditTextCode = (EditText) findViewById(R.id.et_code);
        mEditTextMobile = (EditText) findViewById(R.id.et_mobile);

        mRelativeLayoutLogin = (RelativeLayout) findViewById(R.id.rl_login);
        // Starts disabled so nothing can be submitted until both text watchers have seen non-empty
        // input.
        mRelativeLayoutLogin.setEnabled(false);
        mAlertDialog = new AlertDialog(this);

    }

    @Override
    public void initListener() {
        mTextViewQQ.setOnClickListener(this);
        mTextViewWb.setOnClickListener(this);
        mTextViewWc.setOnClickListener(this);
        mRelativeLayoutSend.setOnClickListener(this);
        mRelativeLayoutLogin.setOnClickListener(this);

        // A 60000 ms countdown ticking every 1000 ms; it is started only after the server confirms
        // a code was sent.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The remaining time is shown in whole seconds, e.g. 45000 ms left gives 45000 /
                // 1000 = 45 and the label "45秒".
                mTextViewSend.setText(millisUntilFinished / 1000 + "秒");
                mTextViewSend.setTextColor(Color.parseColor("#f14f04"));
            }

            @Override
            public void onFinish() {
                // Re-enables the send button, which getCheckCode disabled on success, and restores
                // its label and white colour.
                mRelativeLayoutSend.setEnabled(true);
                mTextViewSend.setTextColor(Color.parseColor("#ffffff"));
                mTextViewSend.setText("发送验证码");
            }
        };

        mEditTextCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Editable is converted to a String so TextUtils.isEmpty can test it;
                // whitespace-only text counts as non-empty here.
                String text = s.toString();
                if (!TextUtils.isEmpty(text)) {
                    isCode = true;
                    // Enables login only if the mobile field is also filled, e.g. typing a code
                    // first leaves the button disabled until a number is entered.
                    if (isCode && isMobile) {
                        mRelativeLayoutLogin.setEnabled(true);
                    }
                } else {
                    isCode = false;
                    // Clearing either field is enough to disable the login button again, whatever
                    // the other field holds.
                    mRelativeLayoutLogin.setEnabled(false);
                }
            }
        });

        mEditTextMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the code watcher, so the button state depends on both flags no matter
                // which field changes last.
                String text = s.toString();
                if (!TextUtils.isEmpty(text)) {
                    isMobile = true;
                    if (isCode && isMobile) {
                        mRelativeLayoutLogin.setEnabled(true);
                    }
                } else {
                    isMobile = false;
                    mRelativeLayoutLogin.setEnabled(false);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login_qq:
                // The platform enum is passed as its string form and turned back into an enum with
                // convertToEmun inside doAuth.
                doAuth(String.valueOf(SHARE_MEDIA.QQ));
                break;
            case R.id.tv_login_wc:
                doAuth(String.valueOf(SHARE_MEDIA.WEIXIN));
                break;
            case R.id.tv_login_wb:
                doAuth(String.valueOf(SHARE_MEDIA.SINA));
                break;
            case R.id.bt_login_send:
                // The number is trimmed, so a field holding only spaces is treated as empty and
                // shows the toast instead of sending a request.
                String mobile = mEditTextMobile.getText().toString().trim();
                if (!TextUtils.isEmpty(mobile)) {
                    getCheckCode(mobile);
                } else
                    ToastUtils.showShortToast(getApplicationContext(), "请填写完整");
                break;
            case R.id.rl_login:
                // Both values are trimmed here, although the button was enabled based on the
                // untrimmed text.
                login(mEditTextMobile.getText().toString().trim(), mEditTextCode.getText().toString().trim());
                break;
        }
    }

    /**
     * Receives the social SDK's authorization callbacks for all three platforms; every callback
     * dismisses the dialog that onStart showed.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            mAlertDialog.builder().setShow();
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // The dialog is dismissed before the server call, so doAuthLogin runs without the
            // progress dialog on screen.
            mAlertDialog.setDismis();
            if (data != null) {
                // Each platform reports its user id under a different key: QQ under openid, WeChat
                // under unionid and Sina under uid. Null data and other platforms trigger no
                // login.
                switch (platform) {
                    case QQ:
                        doAuthLogin(data.get("openid"));
                        break;
                    case WEIXIN:
                        doAuthLogin(data.get("unionid"));
                        break;
                    case SINA:
                        doAuthLogin(data.get("uid"));
                        break;
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            mAlertDialog.setDismis();

            ToastUtils.showShortToast(getApplicationContext(), "授权失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            mAlertDialog.setDismis();

            ToastUtils.showShortToast(getApplicationContext(), "授权取消");
        }

    };

    private void doAuth(String key) {
        // Runtime permission requests exist only from Android M onward, so older versions skip
        // straight to authorization.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.CALL_PHONE, Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW,
                    Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_APN_SETTINGS};
            ActivityCompat.requestPermissions(this, mPermissionList, 123);
        }
        // An existing authorization for the platform is removed first, so doOauthVerify runs a new
        // authorization that reports through authListener.
        boolean isauth = UMShareAPI.get(this).isAuthorize(this, SHARE_MEDIA.convertToEmun(key));
        if (isauth) {
            UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.convertToEmun(key), authListener);
        }
        UMShareAPI.get(this).doOauthVerify(LoginActivity.this, SHARE_MEDIA.convertToEmun(key), authListener);
    }

    /**
     * Sends results on to UMShareAPI so the social SDK can finish authorizations that return
     * through an activity result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Compares the result code, not the request code, with HELLO_AUTH; a screen returning that
        // code closes the login screen as well.
        if (resultCode == HELLO_AUTH) {
            finish();
        }
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks no longer update this activity's views after it is
        // destroyed.
        timer.cancel();
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the social SDK save its own state together with the activity's.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    /**
     * Exchanges a third-party platform id for an app session on the server; the response JSON's
     * code field decides whether to log in, bind or show an error.
     */
    private void doAuthLogin(String authID) {
        ApiRetrofit.getInstance().mApi
                .authLogin(authID)
                .compose(RxSchedulers.<ResponseBody>applyIOToMainThreadSchedulers())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShortToast(LoginActivity.this, "加载错误");
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        String string = null;
                        try {
                            // ResponseBody.string() reads the body and can throw IOException,
                            // which the catch below turns into a load-error toast.
                            string = responseBody.string();
                            JSONObject jsonObject = new JSONObject(string);
                            String code = jsonObject.getString("code");
                            if (code.equals(FrameConfig.NETCONFIG.NET_SUCCESS)) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                // Each getString throws JSONException if the key is missing, so an
                                // incomplete data object ends in the load-error toast and nothing
                                // is stored.
                                String id = data.getString("id");
                                String image = data.getString("image");
                                String token = data.getString("token");
                                String birthday = data.getString("birthday");
                                String qq = data.getString("qq");
                                String sex = data.getString("sex");
                                String area = data.getString("area");
                                String rank = data.getString("user_rank");
                                String experience = data.getString("experience");
                                // In this path the mobile number comes from the server's telephone
                                // field, since the user typed none.
                                String mobile = data.getString("telephone");
                                String user_name = data.getString("user_name");
                                ShareUtils shareUtils = ShareUtils.getShareUtils(getApplicationContext());
                                shareUtils.putUUID(id);
                                shareUtils.putMOBILE(mobile);
                                shareUtils.putTOKEN(token);
                                shareUtils.putIMAGE(image);
                                shareUtils.putRANK(rank);
                                shareUtils.putSTUDYCODE(experience);
                                shareUtils.putQQ(qq);
                                shareUtils.putNAME(user_name);
                                shareUtils.putArea(area);
                                shareUtils.putDate(birthday);
                                shareUtils.putSEX(sex);
                                // The login flag is written last, after all profile fields, and
                                // stored as the string "true".
                                shareUtils.putLOGINSTATUS("true");
                                ToastUtils.showShortToast(LoginActivity.this, "登录成功");
                                // Subscribers elsewhere get the new profile through these two
                                // events; UserInfo takes id, name, image, experience and rank in
                                // that order.
                                Rxbus.getDefault().post(new UserInfo(id, user_name, image, experience, rank));
                                Rxbus.getDefault().post(new IsLogin(true));
                                mAlertDialog.setDismis();

                                finish();
                            } else if (code.equals("40001")) {
                                // The auth id is handed to BindActivity as the AUTHID extra; if
                                // that screen ends with result code HELLO_AUTH, onActivityResult
                                // closes this one too.
                                startActivityForResult(new Intent(LoginActivity.this, BindActivity.class).putExtra("AUTHID", authID), HELLO_AUTH);
                            } else {
                                ToastUtils.showShortToast(LoginActivity.this, jsonObject.getString("message"));
                            }
                        } catch (IOException |JSONException e) {
                            ToastUtils.showShortToast(LoginActivity.this, "加载错误");
                        }catch (Exception e){
                        }
                    }
                });
    }

    /**
     * Logs in with mobile number and verification code, sending "android" as the third argument;
     * mobile is final because the callback stores it.
     */
    private void login(final String mobile, String code) {
        // Shown before the request; the error, failure and parse-error paths below each dismiss it
        // again.
        mAlertDialog.setShow();
        ApiRetrofit.getInstance().mApi
                .login(mobile, code, "android")
                .compose(RxSchedulers.<ResponseBody>applyIOToMainThreadSchedulers())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mAlertDialog.setDismis();
                        ToastUtils.showShortToast(LoginActivity.this, "加载错误");
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        String string = null;
                        try {
                            string = responseBody.string();
                            JSONObject jsonObject = new JSONObject(string);
                            String code1 = jsonObject.getString("code");
                            String msg = jsonObject.getString("message");
                            // Only a code equal to FrameConfig.NETCONFIG.NET_SUCCESS counts as
                            // success; any other code shows the server's message field.
                            if (code1 != null && code1.equals(FrameConfig.NETCONFIG.NET_SUCCESS)) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                String id = data.getString("id");
                                String image = data.getString("image");
                                String token = data.getString("token");
                                String birthday = data.getString("birthday");
                                String qq = data.getString("qq");
                                String sex = data.getString("sex");
                                String study_code = data.getString("experience");
                                String area = data.getString("area");
                                String user_name = data.getString("user_name");
                                String rank = data.getString("user_rank");
                                ShareUtils shareUtils = ShareUtils.getShareUtils(getApplicationContext());
                                shareUtils.putUUID(id);
                                // Unlike doAuthLogin, the stored mobile number is the one the user
                                // typed, not a value from the response.
                                shareUtils.putMOBILE(mobile);
                                shareUtils.putTOKEN(token);
                                shareUtils.putIMAGE(image);
                                shareUtils.putQQ(qq);
                                shareUtils.putRANK(rank);
                                shareUtils.putNAME(user_name);
                                shareUtils.putSTUDYCODE(study_code);
                                shareUtils.putArea(area);
                                shareUtils.putDate(birthday);
                                shareUtils.putSEX(sex);
                                // The login flag is saved as "true" only after every profile field
                                // has been read and stored.
                                shareUtils.putLOGINSTATUS("true");
                                ToastUtils.showShortToast(LoginActivity.this, "登录成功");
                                Rxbus.getDefault().post(new UserInfo(id, user_name, image, study_code, rank));
                                Rxbus.getDefault().post(new IsLogin(true));
                                // The dialog is dismissed before finish so it does not outlive the
                                // activity's window.
                                mAlertDialog.setDismis();
                                finish();
                            } else {
                                mAlertDialog.setDismis();
                                ToastUtils.showShortToast(LoginActivity.this, msg);
                            }
                        } catch (IOException | JSONException e) {
                            mAlertDialog.setDismis();
                            ToastUtils.showShortToast(LoginActivity.this, "加载错误");
                        }
                    }
                });
    }

    /**
     * Asks the server to send a code to the given number; the countdown starts only if the
     * response code is NET_SUCCESS.
     */
    private void getCheckCode(String mobile) {

        ApiRetrofit.getInstance().mApi
                .getCheckCode(mobile)
                .compose(RxSchedulers.<ResponseBody>applyIOToMainThreadSchedulers())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShortToast(LoginActivity.this, "加载错误");
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        String string = null;
                        try {
                            string = responseBody.string();
                            JSONObject jsonObject = new JSONObject(string);
                            String code1 = jsonObject.getString("code");
                            String msg = jsonObject.getString("message");
                            if (code1 != null && code1.equals(FrameConfig.NETCONFIG.NET_SUCCESS)) {
                                // The send button stays disabled until the timer's onFinish
                                // re-enables it, which stops repeated requests during the 60
                                // seconds.
                                mRelativeLayoutSend.setEnabled(false);
                                ToastUtils.showShortToast(LoginActivity.this, "验证码发送成功");
                                timer.start();
                            } else {
                                // A non-success code shows the server's message and leaves the
                                // send button enabled, so the user can retry at once.
                                ToastUtils.showShortToast(LoginActivity.this, msg);
                            }
                        } catch (IOException |JSONException e) {
                        }
                    }
                });
    }
}
