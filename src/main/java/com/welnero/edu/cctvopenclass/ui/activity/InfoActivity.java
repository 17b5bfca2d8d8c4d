/*
 * Edits one text value, either a QQ number or a nickname, chosen by the int "TAG" extra, and
 * returns it to the caller. initData fills the field with the saved value from ShareUtils, sets
 * the title and hint, and moves the cursor to the end. Save puts the trimmed text into a result
 * intent under "QQ" or "NAME", with the tag as result code, and closes. Back closes without a
 * result, and a tag other than 1 or 2 leaves the screen unconfigured and saves nothing.
 */
package com.welnero.edu.cctvopenclass.ui.activity;

import android.content.Intent;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnero.edu.cctvopenclass.R;
import com.welnero.edu.cctvopenclass.ui.base.BaseActivity;
import com.welnero.edu.cctvopenclass.utils.ShareUtils;

/**
 * 输入QQ和昵称的activity
 */
public class InfoActivity extends BaseActivity implements View.OnClickListener {

    //标识填写qq
    public final static int QQ_CODE = 1;

    //标识填写昵称
    public final static int NAME_CODE = 2;

    //根据tag
    private int tag;
    private TextView mTextViewTitle;
    private TextView mTextViewSave;
    private TextView mTextViewInfo;
    private RelativeLayout mRelativeLayoutBack;
    private EditText mEditTextInfo;
    private ShareUtils shareUtils;

    @Override
    public int provideContentViewId() {

        return R.layout.activity_info;
    }

    @Override
    public void initView() {
        mTextViewTitle = (TextView) findViewById(R.id.tv_info_title);
        mTextViewSave = (TextView) findViewById(R.id.tv_save);
        mTextViewInfo = (TextView) findViewById(R.id.tv_info_info);
        mRelativeLayoutBack = (RelativeLayout) findViewById(R.id.rl_info_back);
        mEditTextInfo = (EditText) findViewById(R.id.et_info);
        shareUtils = ShareUtils.getShareUtils(this);
    }

    @Override
    public void initData() {
        // Defaults to 0 when the extra is missing, and 0 matches neither case, so the title, hint
        // and prefilled text stay as the layout defines them.
        tag = getIntent().getIntExtra("TAG", 0);
        switch (tag) {
            case QQ_CODE:
                String qq = shareUtils.getQQ();
                mEditTextInfo.setText(qq);
                // The QQ field takes digits only. The nickname field keeps the layout's input
                // type.
                mEditTextInfo.setInputType(InputType.TYPE_CLASS_NUMBER);
                mTextViewTitle.setText("填写QQ");
                mTextViewInfo.setText("这里存在一个QQ号");
                break;
            case NAME_CODE:
                String name = shareUtils.getNAME();
                mEditTextInfo.setText(name);
                mEditTextInfo.setSelection(name.length());
                mTextViewTitle.setText("填写昵称");
                mTextViewInfo.setText("这里存在一个好昵称");

                break;
        }
        // Runs for both tags and places the cursor after the prefilled text.
        setEditTextCursorLocation(mEditTextInfo);
    }

    public void setEditTextCursorLocation(EditText editText) {
        CharSequence text = editText.getText();
        // Text that is not Spannable is left as it is. For text such as "12345" the cursor goes to
        // index 5.
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    @Override
    public void initListener() {
        mTextViewSave.setOnClickListener(this);
        mRelativeLayoutBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.rl_info_back:
                    finish();

                    break;
                case R.id.tv_save:
                    // The result is set before finish, so the caller gets it when this screen
                    // closes.
                    judgeTag();
                    finish();
                    break;
            }
        }

    }

    /**
     * 判断那个
     */
    private void judgeTag() {
        switch (tag) {
            case QQ_CODE:
                putMessage(tag, "QQ");
                break;
            case NAME_CODE:
                putMessage(tag, "NAME");
                break;
        }
    }

    /**
     * The result code is the tag itself (1 for QQ, 2 for the nickname), and infoSrc is the extra
     * key the caller reads.
     */
    private void putMessage(int code, String infoSrc) {
        String trim = mEditTextInfo.getText().toString().trim();
        Intent intent = new Intent();
        // Both branches store a string: blank or space-only input is returned as "", never as a
        // missing extra.
        if (!TextUtils.isEmpty(trim)) {
            intent.putExtra(infoSrc, trim);
        } else {
            intent.putExtra(infoSrc,"");
        }
        setResult(code, intent);
    }

}
