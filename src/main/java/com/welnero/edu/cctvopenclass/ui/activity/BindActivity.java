/*
 * Verifies a phone number with a text code and logs the user in with it, tied to an auth id passed
 * in through the intent. Tapping the send view asks the server to send a code to the typed number.
 * On success it starts a countdown that is shown on that same view. Tapping the bind layout sends
 * number, code and auth id to the login call. A success reply's user fields are saved through
 * ShareUtils, UserInfo and IsLogin events are posted on Rxbus, and the activity closes with result
 * HELLO_AUTH. Both requests are composed with the same RxSchedulers transformer before they are
 * subscribed.
 */
package com.welnero.edu.cctvopenclass.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.welnero.edu.cctvopenclass.utils.LogUtils;
import com.welnero.edu.cctvopenclass.utils.Rxbus;
import com.welnero.edu.cctvopenclass.utils.ShareUtils;
import com.welnero.edu.cctvopenclass.utils.ToastUtils;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * 手机验证界面
 */
public class BindActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "BindActivity";
    private ImageView mImageViewBack;
    private TextView mTextViewSend;
    private EditText mEditTextTell;
    /**
     * Set only when the send view is tapped with a non-empty number. Login reuses this stored
     * value, not the field's current text, so a login tap does nothing until a send tap has stored
     * a number.
     */
    private String phone;
    private RelativeLayout mRelativeLayoutBind;
    private EditText mEditTextCode;
    private String code;
    private AlertDialog mAlertDialog;
    /**
     * Read from the "AUTHID" extra and passed unchanged to the login request; it is null if the
     * caller put no such extra.
     */
    private String authid;
    /**
     * Result code set on a successful login, with no result intent. A back tap finishes without
     * calling setResult.
     */
    public final static int HELLO_AUTH = 999;

    @Override
    public int provideContentViewId() {
        return R.layout.activity_bind;
    }


    @Override
    public void initView() {
        mImageViewBack = (ImageView) findViewById(R.id.iv_bind_back);
        mTextViewSend = (TextView) findViewById(R.id.tv_bind_send);
        mEditTextTell = (EditText) findViewById(R.id.et_bind_tell);
        mRelativeLayoutBind = (RelativeLayout) findViewById(R.id.rl_bind);
        mEditTextCode = (EditText) findViewById(R.id.et_bind_code);
        // One dialog is reused for every login attempt: it is shown when a request starts and
        // dismissed on each of its outcomes.
        mAlertDialog = new AlertDialog(this);
    }

    @Override
    public void initData() {
        authid = getIntent().getStringExtra("AUTHID");
        LogUtils.LogI(authid + "authid");
    }

    @Override
    public void initListener() {
        mImageViewBack.setOnClickListener(this);
        mTextViewSend.setOnClickListener(this);
        mRelativeLayoutBind.setOnClickListener(this);
        // Built with 60000 and 1000; getCheckCode starts it only after the server accepts the code
        // request.
        timer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 59400 ms remaining shows as "59秒".
                mTextViewSend.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                // Puts back the original label once the countdown ends.
                mTextViewSend.setText("发送验证码");
            }
        };
    }

    /**
     * Created in initListener, so getCheckCode and onDestroy both depend on initListener having
     * run first.
     */
    private CountDownTimer timer;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks, so the countdown no longer writes to this activity's view once it
        // is destroyed.
        timer.cancel();
    }


    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.iv_bind_back:
                    finish();
                    break;
                case R.id.tv_bind_send:
                    // Trimmed, so a number made only of spaces counts as empty and no request is
                    // sent.
                    phone = mEditTextTell.getText().toString().trim();
                    if (!TextUtils.isEmpty(phone)) {
                        getCheckCode(phone);
                    } else {
                        ToastUtils.showShortToast(this, "请填写手机号");
                    }

                    break;
                //登录
                case R.id.rl_bind:
                    code = mEditTextCode.getText().toString().trim();
                    // If either value is empty the tap is ignored, with no message.
                    if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {
                        login(phone, code, authid);
                    }

                    break;
            }
        }

    }


    private void login(final String mobile, final String code, String authid) {
        // Shown before the request, so every path below must dismiss it.
        mAlertDialog.setShow();
        ApiRetrofit mApiRetrofit = ApiRetrofit.getInstance();
        // Sends the mobile number, the code, the fixed platform string "android" and the auth id.
        Observable<ResponseBody> responseBodyObservable = mApiRetrofit.mApi.authLoginIn(mobile, code, "android", authid).compose(RxSchedulers.<ResponseBody>applyIOToMainThreadSchedulers());
        responseBodyObservable.subscribe(new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Network or transport failures end here; the dialog is closed so the user can
                // retry.
                mAlertDialog.setDismis();
                ToastUtils.showShortToast(BindActivity.this, "加载错误");
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // Reads the whole body as text. A read failure throws IOException, which is
                    // caught below.
                    String string = responseBody.string();
                    // the response carries the user's token, so its body is not logged
                    LogUtils.LogI(TAG + " login response received");
                    JSONObject jsonObject = new JSONObject(string);
                    // getString throws JSONException when "code" or "message" is missing, which
                    // leads to the generic error toast.
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("message");
                    // Only the code "40000" counts as success; any other code closes the dialog and
                    // shows the server's message.
                    if (code != null && code.equals(FrameConfig.NETCONFIG.NET_SUCCESS)) {
                        // Every field is read with getString, so one missing key throws
                        // JSONException before anything is stored, and the login fails with a message.
                        JSONObject data = jsonObject.getJSONObject("data");
                        String id = data.getString("id");
                        String image = data.getString("image");
                        String token = data.getString("token");
                        String birthday = data.getString("birthday");
                        String qq = data.getString("qq");
                        String sex = data.getString("sex");
                        String rank = data.getString("user_rank");
                        String experience = data.getString("experience");
                        String area = data.getString("area");
                        String user_name = data.getString("user_name");
                        // Saves the server's user fields together with the mobile number that was
                        // sent, not one taken from the reply.
                        ShareUtils shareUtils = ShareUtils.getShareUtils(getApplicationContext());
                        shareUtils.putUUID(id);
                        shareUtils.putMOBILE(mobile);
                        shareUtils.putTOKEN(token);
                        shareUtils.putIMAGE(image);
                        shareUtils.putRANK(rank);
                        shareUtils.putQQ(qq);
                        shareUtils.putNAME(user_name);
                        shareUtils.putArea(area);
                        shareUtils.putDate(birthday);
                        shareUtils.putSEX(sex);
                        shareUtils.putSTUDYCODE(experience);
                        // The login flag is stored as the string "true", not a boolean.
                        shareUtils.putLOGINSTATUS("true");
                        ToastUtils.showShortToast(BindActivity.this, "登录成功");
                        // Events are posted only after all fields are saved, so subscribers can
                        // read the stored values.
                        Rxbus.getDefault().post(new UserInfo(id, user_name, image, experience, rank));
                        Rxbus.getDefault().post(new IsLogin(true));
                        mAlertDialog.setDismis();
                        // Result is set before finish so the caller receives HELLO_AUTH.
                        setResult(HELLO_AUTH);
                        finish();

                    } else {
                        // A non-success code shows the server's own message text.
                        mAlertDialog.setDismis();
                        ToastUtils.showShortToast(BindActivity.this, msg);
                    }
                } catch (IOException | JSONException e) {
                    // A malformed reply or a failed body read dismisses the dialog the same way
                    // onError does.
                    mAlertDialog.setDismis();
                    ToastUtils.showShortToast(BindActivity.this, "加载错误");
                }

            }
        });


    }

    /**
     * Shows no progress dialog. The countdown starts only when the reply's code matches the
     * success constant.
     */
    private void getCheckCode(String mobile) {
        ApiRetrofit mApiRetrofit = ApiRetrofit.getInstance();
        Observable<ResponseBody> responseBodyObservable = mApiRetrofit.mApi.getCheckCode(mobile).compose(RxSchedulers.<ResponseBody>applyIOToMainThreadSchedulers());
        responseBodyObservable.subscribe(new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShortToast(BindActivity.this, "加载错误");
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();
                    JSONObject jsonObject = new JSONObject(string);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("message");
                    if (code != null && code.equals(FrameConfig.NETCONFIG.NET_SUCCESS)) {
                        ToastUtils.showShortToast(BindActivity.this, "验证码发送成功");
                        // Replies with any other code, failed requests and unreadable bodies all
                        // leave the countdown idle.
                        timer.start();
                    } else {
                        ToastUtils.showShortToast(BindActivity.this, msg);
                    }
                } catch (IOException | JSONException e) {
                    ToastUtils.showShortToast(BindActivity.this, "加载错误");
                }

            }
        });


    }


}
