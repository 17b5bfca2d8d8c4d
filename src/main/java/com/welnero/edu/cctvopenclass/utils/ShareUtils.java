/*
 * Stores and reads the signed-in user's profile and session values as one key per field in a
 * single SecuritySharedPreference file opened in private mode. One instance is created lazily and
 * shared by every caller. Each field has a setter that stages the value on the one shared editor
 * and applies it, and a getter that reads the preference directly with a fixed default.
 * clearUserInfo removes the user keys in one batch, and getShareInfo joins several of them into
 * one string.
 */
package com.welnero.edu.cctvopenclass.utils;

import android.content.Context;

public class ShareUtils {
    private SecuritySharedPreference mSecuritySharedPreference;
    private static ShareUtils iShareUtils;
    /**
     * Created once in the constructor and reused by every setter and by clearUserInfo, so edits
     * staged by one method go out with whichever apply or commit runs next.
     */
    private SecuritySharedPreference.SecurityEditor mSecurityEditor;

    private ShareUtils(Context context) {
        // Every key used in this class lives in this one file, "security_prefs".
        mSecuritySharedPreference = new SecuritySharedPreference(context, "security_prefs", Context.MODE_PRIVATE);
        mSecurityEditor = mSecuritySharedPreference.edit();
    }


    /**
     * The first call builds the instance from its context. Later calls return that same instance
     * and ignore the context they pass.
     */
    public static ShareUtils getShareUtils(Context context) {
        if (iShareUtils == null) {
            iShareUtils = new ShareUtils(context);
        }

        return iShareUtils;
    }

    /**
     * uuid
     */
    public void putUUID(String uuid) {
        mSecurityEditor.putString("uuid", uuid);
        mSecurityEditor.apply();
    }

    public String getUUID() {
        return mSecuritySharedPreference.getString("uuid", "");
    }

    /**
     * 第一次打开app
     */
    public void putFIRST(boolean firstin) {
        mSecurityEditor.putBoolean("firstin", firstin);
        mSecurityEditor.apply();
    }

    public boolean getFIRST() {
        // Returns false until putFIRST stores a value. clearUserInfo does not remove "firstin", so
        // this value survives a logout.
        return mSecuritySharedPreference.getBoolean("firstin", false);
    }

    /**
     * studyCode
     */
    public void putSTUDYCODE(String studyCode) {
        mSecurityEditor.putString("studyCode", studyCode);
        mSecurityEditor.apply();
    }

    public String getSTUDYCODE() {
        return mSecuritySharedPreference.getString("studyCode", "");
    }


    /**
     * token
     */
    public void putTOKEN(String token) {
        mSecurityEditor.putString("token", token);
        mSecurityEditor.apply();
    }

    public String getTOKEN() {
        return mSecuritySharedPreference.getString("token", "");
    }

    /**
     * mobile
     */
    public void putMOBILE(String mobile) {
        mSecurityEditor.putString("mobile", mobile);
        mSecurityEditor.apply();
    }

    public String getMOBILE() {
        return mSecuritySharedPreference.getString("mobile", "");
    }

    /**
     * image
     */
    public void putIMAGE(String image) {
        mSecurityEditor.putString("image", image);
        mSecurityEditor.apply();
    }

    public String getIMAGE() {
        return mSecuritySharedPreference.getString("image", "");
    }


    /**
     * 级别
     */
    public void putRANK(String rank) {
        mSecurityEditor.putString("rank", rank);
        mSecurityEditor.apply();
    }

    public String getRANK() {
        return mSecuritySharedPreference.getString("rank", "");
    }


    /**
     * 姓名
     */
    public void putNAME(String name) {
        mSecurityEditor.putString("name", name);
        mSecurityEditor.apply();
    }

    public String getNAME() {
        return mSecuritySharedPreference.getString("name", "");
    }

    /**
     * 性别
     */
    public void putSEX(String sex) {
        mSecurityEditor.putString("sex", sex);
        mSecurityEditor.apply();
    }

    public String getSEX() {
        return mSecuritySharedPreference.getString("sex", "");
    }

    /**
     * qq
     */
    public void putQQ(String qq) {
        mSecurityEditor.putString("qq", qq);
        mSecurityEditor.apply();
    }

    public String getQQ() {
        return mSecuritySharedPreference.getString("qq", "");
    }

    /**
     * date
     */
    public void putDate(String date) {
        mSecurityEditor.putString("date", date);
        mSecurityEditor.apply();
    }

    public String getDate() {
        return mSecuritySharedPreference.getString("date", "");
    }

    /**
     * area
     */
    public void putArea(String area) {
        mSecurityEditor.putString("area", area);
        mSecurityEditor.apply();
    }

    public String getArea() {
        return mSecuritySharedPreference.getString("area", "");
    }

    /**
     * login
     */
    public void putLOGINSTATUS(String loginStatus) {
        mSecurityEditor.putString("loginStatus", loginStatus);
        mSecurityEditor.apply();
    }

    public String getLOGINSTATUS() {
        // Unlike the other string getters, which default to "", this defaults to the text "false",
        // so callers compare against strings rather than a boolean.
        return mSecuritySharedPreference.getString("loginStatus", "false");
    }

    public String getShareInfo() {
        // Labels and values are joined with no separators. For example, mobile "138" and an empty
        // image give "mobile138image" followed by "uuid" and so on. Token, rank and loginStatus
        // are not included.
        return "mobile" + getMOBILE() + "image" + getIMAGE() + "uuid" + getUUID() + "name" + getNAME() + "sex" + getSEX() + "date" + getDate() + "study" + getSTUDYCODE() + "area" + getArea() + "qq" + getQQ();
    }

    //清除用户信息
    public void clearUserInfo() {
        // Removes twelve keys, covering every field with a setter here except "firstin".
        mSecurityEditor.remove("mobile");
        mSecurityEditor.remove("image");
        mSecurityEditor.remove("uuid");
        mSecurityEditor.remove("token");
        mSecurityEditor.remove("loginStatus");
        mSecurityEditor.remove("name");
        mSecurityEditor.remove("sex");
        mSecurityEditor.remove("date");
        mSecurityEditor.remove("studyCode");
        mSecurityEditor.remove("area");
        mSecurityEditor.remove("qq");
        mSecurityEditor.remove("rank");
        // Ends the batch with commit rather than the apply the setters use, so the twelve removals
        // are written together.
        mSecurityEditor.commit();
    }
}
