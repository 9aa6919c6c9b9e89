package com.galrelor.model.response;

public class AppUpdateInfo {

    /** URL of the page that describes the update. */
    private String updateContent;
    /** "1" forces the update. */
    private String updateType;
    /** Where the new version is downloaded. */
    private String versionUrl;

    public String getUpdateContent() {
        return updateContent;
    }

    public String getUpdateType() {
        return updateType;
    }

    public String getVersionUrl() {
        return versionUrl;
    }
}
