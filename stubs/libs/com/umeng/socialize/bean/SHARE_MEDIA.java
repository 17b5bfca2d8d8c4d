package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng U-Share 6.x (com.umeng.socialize): the platforms the app signs in with.
 */
public enum SHARE_MEDIA {
    QQ, WEIXIN, SINA;

    /**
     * The platform whose name ({@link #toString()}) is {@code name}, or null.
     */
    public static SHARE_MEDIA convertToEmun(String name) {
        for (SHARE_MEDIA media : values()) {
            if (media.toString().equals(name)) {
                return media;
            }
        }
        return null;
    }
}
