package com.welnero.edu.cctvopenclass.entity;

/**
 * Rxbus event carrying the logged-in user's profile. The no-arg form, with every field null, asks
 * subscribers to reload the stored profile.
 */
public class UserInfo {
    private String id;
    private String mobile;
    private String image;
    private String studyCode;
    private String rank;

    public UserInfo() {
    }

    public UserInfo(String id, String mobile, String image, String studyCode, String rank) {
        this.id = id;
        this.mobile = mobile;
        this.image = image;
        this.studyCode = studyCode;
        this.rank = rank;
    }

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getImage() {
        return image;
    }

    public String getStudyCode() {
        return studyCode;
    }

    public String getRank() {
        return rank;
    }
}
