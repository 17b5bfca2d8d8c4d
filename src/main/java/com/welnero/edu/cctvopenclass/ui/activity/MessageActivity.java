/*
 * Shows and edits the user's profile: avatar, name, QQ, sex, birth date and area. initInfo reads
 * each value from ShareUtils storage. Each row then opens a picker, a dialog or InfoActivity, and
 * the result is written back to ShareUtils and shown on its TextView right away. Every time the
 * screen pauses, uploadUserInfo sends the stored name, sex, QQ, birthday and area to the server.
 * That request is signed with a double MD5 of uuid, token and the current time, and an empty
 * UserInfo event is then posted on Rxbus. A new avatar is sent as its own multipart request as
 * soon as onActivityResult receives it.
 */
package com.welnero.edu.cctvopenclass.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.welnero.edu.cctvopenclass.R;
import com.welnero.edu.cctvopenclass.api.base.ApiRetrofit;
import com.welnero.edu.cctvopenclass.api.base.ImageLoader;
import com.welnero.edu.cctvopenclass.api.base.RxSchedulers;
import com.welnero.edu.cctvopenclass.config.FrameConfig;
import com.welnero.edu.cctvopenclass.entity.JsonBean;
import com.welnero.edu.cctvopenclass.entity.UserInfo;
import com.welnero.edu.cctvopenclass.ui.base.BaseActivity;
import com.welnero.edu.cctvopenclass.ui.fragment.SublimePickerFragment;
import com.welnero.edu.cctvopenclass.ui.widgt.dialog.SexDialog;
import com.welnero.edu.cctvopenclass.utils.GetJsonDataUtil;
import com.welnero.edu.cctvopenclass.utils.LogUtils;
import com.welnero.edu.cctvopenclass.utils.MdUtils;
import com.welnero.edu.cctvopenclass.utils.Rxbus;
import com.welnero.edu.cctvopenclass.utils.ShareUtils;
import com.welnero.edu.cctvopenclass.utils.TimeFormat;
import com.welnero.edu.cctvopenclass.utils.ToastUtils;
import com.donkingliang.imageselector.utils.ImageSelectorUtils;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * Acts as its own click listener. onClick dispatches on the view id of each row registered in
 * initListener, so a new row needs both a setOnClickListener call and a case there.
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mLinearLayoutBack;
    /**
     * 更换头像
     */
    private RelativeLayout mRelativeLayoutHeadimg;
    /**
     * 出生日期
     */
    private RelativeLayout mRelativeLayoutDate;
    /**
     * 性别
     */
    private RelativeLayout mRelativeLayoutSex;
    /**
     * 姓名
     */
    private RelativeLayout mRelativeLayoutName;
    /**
     * QQ
     */
    private RelativeLayout mRelativeLayoutQQ;
    /**
     * 所在地区
     */
    private RelativeLayout mRelativeLayoutMessage;
    /**
     * 头像
     */
    private CircleImageView mCircleImageViewHeadimg;
    /**
     * 所在地区
     */
    private TextView mTextViewArea;
    /**
     * 出生日期
     */
    private TextView mTextViewDate;
    /**
     * 性别
     */
    private TextView mTextViewSexInfo;
    /**
     * QQ
     */
    private TextView mTextViewQQ;
    /**
     * 姓名
     */
    private TextView mTextViewName;

    //写一个变量，接收用户选择的结果，如果是男，则是1，女则是2
    private int sexInfo;
    /**
     * SharePreference
     */
    private ShareUtils shareUtils;
    /**
     * OptionsPickerView 地区选择器
     */
    private OptionsPickerView pvOptions;
    //省
    private ArrayList<JsonBean> options1Items;
    //市
    private ArrayList<ArrayList<String>> options2Items;
    /**
     * QQ_CODE and NAME_CODE are sent to InfoActivity both as the "TAG" extra and as the request
     * code, and onActivityResult matches on them. They must stay distinct from 0, which the avatar
     * picker uses.
     */
    public static final int QQ_CODE = 1;
    public static final int NAME_CODE = 2;
    private Uri imageUri;
    private Uri outputUri;
    private AlertDialog alertDialog2;


    @Override
    public int provideContentViewId() {
        return R.layout.activity_message;
    }

    @Override
    public void initView() {
        mLinearLayoutBack = (LinearLayout) findViewById(R.id.ll_mymessage);
        mRelativeLayoutHeadimg = (RelativeLayout) findViewById(R.id.rl_headimg);
        mRelativeLayoutDate = (RelativeLayout) findViewById(R.id.rl_date);
        mRelativeLayoutName = (RelativeLayout) findViewById(R.id.rl_name);
        mRelativeLayoutQQ = (RelativeLayout) findViewById(R.id.rl_qq);
        mRelativeLayoutSex = (RelativeLayout) findViewById(R.id.rl_sex);
        mCircleImageViewHeadimg = (CircleImageView) findViewById(R.id.cir_headimg);
        mRelativeLayoutMessage = (RelativeLayout) findViewById(R.id.rl_city_picker);
        mTextViewArea = (TextView) findViewById(R.id.tv_area);
        mTextViewDate = (TextView) findViewById(R.id.tv_date);
        mTextViewSexInfo = (TextView) findViewById(R.id.tv_sex_info);
        mTextViewQQ = (TextView) findViewById(R.id.tv_qq);
        mTextViewName = (TextView) findViewById(R.id.tv_name);
    }

    @Override
    public void initData() {
        // shareUtils must be assigned before initInfo runs, and before any click or onPause,
        // because all of them read or write through it. The views used here are assigned in
        // initView.
        shareUtils = ShareUtils.getShareUtils(this);
        //加载之前的用户个人信息
        initInfo();
    }

    /**
     * Runs whenever the activity leaves the foreground, not only when it finishes, so the upload
     * can happen several times per visit. Each upload carries whatever is stored at that moment.
     */
    @Override
    protected void onPause() {
        super.onPause();
        //返回到我时，向服务器发送一次信息，
        uploadUserInfo();
        // The posted UserInfo is freshly constructed and carries none of the values just uploaded.
        Rxbus.getDefault().post(new UserInfo());
    }

    /**
     * An empty stored value leaves that view's layout text as it is. The avatar is the exception:
     * it falls back to the unlogin image.
     */
    private void initInfo() {
        LogUtils.LogI(ShareUtils.getShareUtils(this).getShareInfo());
        String name = shareUtils.getNAME();
        String sex = shareUtils.getSEX();
        String qq = shareUtils.getQQ();
        String image = shareUtils.getIMAGE();
        String date = shareUtils.getDate();
        String area = shareUtils.getArea();

        if (TextUtils.isEmpty(image)) {
            mCircleImageViewHeadimg.setImageResource(R.mipmap.unlogin);
        } else {
            // The stored address is percent-decoded before loading, and the unlogin image serves
            // as both the placeholder and the error image.
            ImageLoader.show(this, Uri.decode(image), R.mipmap.unlogin, R.mipmap.unlogin, mCircleImageViewHeadimg, false);
        }
        if (!TextUtils.isEmpty(name)) {
            mTextViewName.setText(name);
        }
        if (!TextUtils.isEmpty(qq)) {
            mTextViewQQ.setText(qq);
        }
        // Sex is stored as "1" or "2", the codes that initSexData writes. Any other non-empty
        // value shows 未填写, while an empty one leaves the label untouched.
        if (!TextUtils.isEmpty(sex)) {
            if (sex.equals("1")) {
                mTextViewSexInfo.setText("男");
            } else if (sex.equals("2")) {
                mTextViewSexInfo.setText("女");
            } else {
                mTextViewSexInfo.setText("未填写");
            }
        }
        // A stored date of "0" is treated as unset, the same as an empty one.
        if (!TextUtils.isEmpty(date) && !TextUtils.equals(date, "0")) {
            mTextViewDate.setText(date);
        }
        if (!TextUtils.isEmpty(area)) {
            mTextViewArea.setText(area);
        }
    }


    @Override
    public void initListener() {
        mLinearLayoutBack.setOnClickListener(this);
        mRelativeLayoutHeadimg.setOnClickListener(this);
        mRelativeLayoutDate.setOnClickListener(this);
        mRelativeLayoutMessage.setOnClickListener(this);
        mRelativeLayoutSex.setOnClickListener(this);
        mRelativeLayoutName.setOnClickListener(this);
        mRelativeLayoutQQ.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_mymessage:
                finish();
                break;
            case R.id.rl_headimg:
                // Opens image selection with cropping under request code 0. The chosen path comes
                // back to onActivityResult case 0.
                ImageSelectorUtils.openPhotoAndClip(this,0);
                break;
            case R.id.rl_name:
                // InfoActivity receives the field to edit in the "TAG" extra. Its reply returns
                // under the same code and is read as the "NAME" extra.
                startActivityForResult(new Intent(this, InfoActivity.class).putExtra("TAG", NAME_CODE), NAME_CODE);
                break;
            case R.id.rl_sex:
                initSexData();
                break;
            case R.id.rl_qq:
                startActivityForResult(new Intent(this, InfoActivity.class).putExtra("TAG", QQ_CODE), QQ_CODE);
                break;
            case R.id.rl_date:
                initDateData();
                break;
            case R.id.rl_city_picker:
                initProvinceData();
                break;
        }
    }

    /**
     * 返回到我的时候，想服务器发送一次信息
     */
    private void uploadUserInfo() {
        // uuid and token are read through a fresh ShareUtils lookup. The profile fields come from
        // the shareUtils field that the edit handlers write to.
        String uuid = ShareUtils.getShareUtils(this).getUUID();
        String token = ShareUtils.getShareUtils(this).getTOKEN();
        String nickName = shareUtils.getNAME();
        String qq = shareUtils.getQQ();
        String date = shareUtils.getDate();
        String area = shareUtils.getArea();
        String sex = shareUtils.getSEX();
        // time is used only inside the signature and is not sent as a field of this request.
        String time = TimeFormat.getDateToString(System.currentTimeMillis());
        // Nothing is sent when the stored uuid equals the empty string.
        if (!TextUtils.equals(uuid, "")) {
            String sign = null;
            try {
                // The signature is MD5 applied twice to uuid, token and time concatenated in that
                // order. If MD5 is unavailable, a toast is shown and sign remains null.
                sign = MdUtils.getMD5(MdUtils.getMD5(uuid + token + time));
            } catch (NoSuchAlgorithmException e) {
                ToastUtils.showShortToast(this, "网络签名失败");
            }
            // The map keys are the server's field names. Each value is sent as stored, so an empty
            // field is sent empty.
            Map<String, String> map = new HashMap<>();
            map.put("user_name", nickName);
            map.put("sex", sex);
            map.put("qq", qq);
            map.put("birthday", date);
            map.put("area", area);
            // The work runs on an IO scheduler and the result is delivered on the main thread.
            // Errors are ignored and the reply is only logged, so this call never changes stored
            // values or views.
            ApiRetrofit.getInstance().mApi.updateUserInfo(uuid, sign, map).compose(RxSchedulers.applyIOToMainThreadSchedulers()).subscribe(new Subscriber<ResponseBody>() {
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
                    } catch (IOException e) {
                    }
                }
            });
        }
    }

    /**
     * 初始化性别Dialog
     */
    private void initSexData() {
        // Each choice marks its button, closes the dialog, updates the label and stores "1" or
        // "2". These are the same codes that initInfo decodes and uploadUserInfo sends.
        final SexDialog sexDialog = new SexDialog(this).builder();
        sexDialog.setBoyClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sexDialog.setCheckBoy();
                sexDialog.setDismis();
                mTextViewSexInfo.setText("男");
                shareUtils.putSEX("1");
                sexInfo = 1;
            }
        });
        sexDialog.setGirlClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sexDialog.setCheckGirl();
                sexDialog.setDismis();
                mTextViewSexInfo.setText("女");
                shareUtils.putSEX("2");
                sexInfo = 2;
            }
        });
        sexDialog.setShow();
    }

    /**
     * 初始化日期Dialog
     */
    private void initDateData() {
        // The callback writes the picked date to both the label and ShareUtils, so the next
        // onPause uploads it. Cancelling changes nothing.
        final SublimePickerFragment pickerFrag = new SublimePickerFragment();
        pickerFrag.setCallback(new SublimePickerFragment.Callback() {
            @Override
            public void onCancelled() {
            }

            @Override
            public void onDateTimeRecurrenceSet(SelectedDate selectedDate,
                                                int hourOfDay, int minute,
                                                SublimeRecurrencePicker.RecurrenceOption recurrenceOption,
                                                String recurrenceRule) {
                LogUtils.LogI(selectedDate.toString());
                // MONTH counts from 0, hence the +1. Picking 5 March 1990 gives "1990-3-5", with
                // no zero padding.
                String sYear = String.valueOf(selectedDate.getStartDate().get(Calendar.YEAR));
                String sMonth = String.valueOf(selectedDate.getStartDate().get(Calendar.MONTH) + 1);
                String sDay = String.valueOf(selectedDate.getStartDate().get(Calendar.DAY_OF_MONTH));
                String time = sYear + "-" + sMonth + "-" + sDay;
                mTextViewDate.setText(time);
                shareUtils.putDate(time);
            }
        });

        // Options
        Pair<Boolean, SublimeOptions> optionsPair = getOptions();

        // The fragment is shown only when getOptions reports that at least one display flag is
        // set.
        if (optionsPair.first) {
            // Valid options
            Bundle bundle = new Bundle();
            bundle.putParcelable("SUBLIME_OPTIONS", optionsPair.second);
            pickerFrag.setArguments(bundle);

            pickerFrag.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            pickerFrag.show(getSupportFragmentManager(), "SUBLIME_PICKER");
        }
    }

    /**
     * 加载地区选择条
     */
    private void initProvinceData() {
        // province.json is parsed again on every tap, which rebuilds both option lists before the
        // picker is created.
        initJsonData();   //解析json得到数据

        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes the province and option2 indexes a city within that province.
                // The stored and displayed area is the two names joined by a single space.
                String area = options1Items.get(options1).getPickerViewText() + " " + options2Items.get(options1).get(option2);
                mTextViewArea.setText(area);
                shareUtils.putArea(area);
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // The custom layout supplies its own buttons. Confirm hands the current
                        // selection to onOptionsSelect through returnData and then dismisses the
                        // picker; cancel only dismisses it.
                        TextView tv_choose_enter = (TextView) v.findViewById(R.id.tv_choose_enter);
                        TextView tv_choose_dismiss = (TextView) v.findViewById(R.id.tv_choose_dismiss);
                        tv_choose_enter.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvOptions.returnData();
                                pvOptions.dismiss();
                            }
                        });
                        tv_choose_dismiss.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvOptions.dismiss();
                            }
                        });
                    }
                })
                .setOutSideCancelable(true)
                .setLineSpacingMultiplier(4)
                .setContentTextSize(20)
                .isDialog(true)
                .setSelectOptions(0, 0)
                .build();

        // Only two levels are supplied. Each city list must sit at the same index as its province,
        // which initJsonData ensures by adding exactly one list per province in order.
        pvOptions.setPicker(options1Items, options2Items);//二级选择器
        pvOptions.show();
    }

    /**
     * 加载Json文件
     */
    private void initJsonData() {//解析数据
        // If the JSON cannot be parsed, parseData returns an empty or shortened list, and the
        // picker offers only what was converted.
        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取json文件数据
        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         */
        options1Items = jsonBean;
        // options2Items gains one list of city names per province, so options2Items.get(i) always
        // belongs to options1Items.get(i).
        options2Items = new ArrayList<>();
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                //如果无地区数据，添加空字符串
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    City_AreaList.add("");
                } else {
                    for (int d = 0; d < jsonBean.get(i).getCityList().get(c).getArea().size(); d++) {//该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).getCityList().get(c).getArea().get(d);
                        City_AreaList.add(AreaName);//添加该城市所有地区数据
                    }
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            options2Items.add(CityList);
        }
    }

    /**
     * Parses a JSON array and converts each element to a JsonBean with Gson. Any exception, such
     * as an element that is not an object, stops parsing. The method then returns the entries
     * converted so far, so a bad element shortens the list instead of failing the call.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    /**
     * Enables only the date picker and shows it first. The Boolean is true when the display-flag
     * mask is non-zero, and initDateData requires that before it shows the fragment.
     */
    Pair<Boolean, SublimeOptions> getOptions() {
        SublimeOptions options = new SublimeOptions();
        int displayOptions = 0;

        // Pick Date only & Set SublimeDatePicker to show by default
        displayOptions |= SublimeOptions.ACTIVATE_DATE_PICKER;
        options.setPickerToShow(SublimeOptions.Picker.DATE_PICKER);

        options.setDisplayOptions(displayOptions);
        return new Pair<>(displayOptions != 0, options);
    }

    /**
     * Opens fileName in the app's private file storage and decodes it. The result is null if the
     * file is missing, decoding fails or memory runs out. The stream is closed in finally, and any
     * failure while closing is swallowed.
     */
    public static Bitmap getBitmap(Context context, String fileName) {
        FileInputStream fis = null;
        Bitmap bitmap = null;
        try {
            fis = context.openFileInput(fileName);
            bitmap = BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            try {
                fis.close();
            } catch (Exception e) {
            }
        }
        return bitmap;
    }

    /**
     * Only results that carry an Intent are handled. resultCode is not examined, so each case
     * relies on the called screen returning data only when there is something to apply.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            switch (requestCode) {
                case 0:
                    // Image selection returns its paths under "select_result", and only the first
                    // path is used.
                    ArrayList<String> images = data.getStringArrayListExtra("select_result");
                    String imagePath = images.get(0);
                    Log.i("TAG", imagePath);
                    File file = new File(imagePath);
                    // The local file is shown at once, before the upload finishes. The stored
                    // image address changes only if the server accepts the upload.
                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                    mCircleImageViewHeadimg.setImageBitmap(bitmap);
                    uploadImg(file);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    }
                    break;
                case QQ_CODE:
                    String qq = data.getStringExtra("QQ");
                    mTextViewQQ.setText(qq);
                    // Storing the value here means the next onPause upload includes the new QQ.
                    // The NAME_CODE case below works the same way.
                    shareUtils.putQQ(qq);
                    break;
                case NAME_CODE:
                    String name = data.getStringExtra("NAME");
                    mTextViewName.setText(name);
                    shareUtils.putNAME(name);
                    break;
            }
        }
    }

    /**
     * 向服务器上传文件
     */
    private void uploadImg(File file) {
        // Signing and the empty-uuid check follow the same steps as in uploadUserInfo.
        Log.i("TAG", "file" + file.length());
        String uuid = ShareUtils.getShareUtils(this).getUUID();
        String token = ShareUtils.getShareUtils(this).getTOKEN();
        String time = TimeFormat.getDateToString(System.currentTimeMillis());
        if (!TextUtils.equals(uuid, "")) {
            String sign = null;
            try {
                sign = MdUtils.getMD5(MdUtils.getMD5(uuid + token + time));
            } catch (NoSuchAlgorithmException e) {
                ToastUtils.showShortToast(this, "网络签名失败");
            }
            // 创建 RequestBody，用于封装 构建RequestBody
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The image travels as the form part "header_img_url" under its own file name, and
            // uuid and sign are sent as separate text parts.
            MultipartBody.Part body = MultipartBody.Part.createFormData("header_img_url", file.getName(), requestFile);
            RequestBody uuidBody = RequestBody.create(MediaType.parse("multipart/form-data"), uuid);
            RequestBody signBody = RequestBody.create(MediaType.parse("multipart/form-data"), sign);
            // 执行送信请求
            ApiRetrofit.getInstance().mApi.uploadHeadImg(uuidBody, signBody, body).compose(RxSchedulers.applyIOToMainThreadSchedulers()).subscribe(new Subscriber<ResponseBody>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showShortToast(MessageActivity.this, "加载错误");
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    try {
                        String string = responseBody.string();
                        JSONObject jsonObject = new JSONObject(string);
                        // Only when "code" is the string "40000" is the returned "image" value
                        // stored, and initInfo loads it on the next start. Other replies show the
                        // server's message; parse and network errors show 加载错误.
                        if (TextUtils.equals(jsonObject.getString("code"), FrameConfig.NETCONFIG.NET_SUCCESS)) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            String img = data.getString("image");
                            shareUtils.putIMAGE(img);
                        } else {
                            ToastUtils.showShortToast(MessageActivity.this, jsonObject.getString("message"));
                        }
                    } catch (IOException | JSONException e) {
                        ToastUtils.showShortToast(MessageActivity.this, "加载错误");
                    }
                }
            });
        }
    }
}
