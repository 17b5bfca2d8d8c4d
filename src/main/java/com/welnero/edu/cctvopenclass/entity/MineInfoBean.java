/*
 * Holds two int values, img and textInfo, behind plain getters and setters that store and return
 * them with no checks.
 */
package com.welnero.edu.cctvopenclass.entity;

public class MineInfoBean {
    private int img;
    private int textInfo;

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public int getTextInfo() {
        return textInfo;
    }

    public void setTextInfo(int textInfo) {
        this.textInfo = textInfo;
    }
}
