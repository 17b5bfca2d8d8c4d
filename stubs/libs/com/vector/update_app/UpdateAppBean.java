package com.vector.update_app;

/**
 * Stand-in for update-app 3.3.x (com.vector.update_app): the update check's answer, filled by
 * {@link UpdateCallback#parseJson}.
 */
public class UpdateAppBean {

    private String mUpdate;
    private String mNewVersion;
    private String mApkFileUrl;
    private String mUpdateLog;
    private String mTargetSize;
    private boolean mConstraint;

    /**
     * Whether there is a new version: the update field is "Yes".
     */
    public boolean isUpdate() {
        return "Yes".equals(mUpdate);
    }

    public String getUpdate() {
        return mUpdate;
    }

    public UpdateAppBean setUpdate(String update) {
        mUpdate = update;
        return this;
    }

    public String getNewVersion() {
        return mNewVersion;
    }

    public UpdateAppBean setNewVersion(String newVersion) {
        mNewVersion = newVersion;
        return this;
    }

    public String getApkFileUrl() {
        return mApkFileUrl;
    }

    public UpdateAppBean setApkFileUrl(String apkFileUrl) {
        mApkFileUrl = apkFileUrl;
        return this;
    }

    public String getUpdateLog() {
        return mUpdateLog;
    }

    public UpdateAppBean setUpdateLog(String updateLog) {
        mUpdateLog = updateLog;
        return this;
    }

    public String getTargetSize() {
        return mTargetSize;
    }

    public UpdateAppBean setTargetSize(String targetSize) {
        mTargetSize = targetSize;
        return this;
    }

    /** Whether the update is forced (the dialog cannot be cancelled). */
    public boolean isConstraint() {
        return mConstraint;
    }

    public UpdateAppBean setConstraint(boolean constraint) {
        mConstraint = constraint;
        return this;
    }
}
