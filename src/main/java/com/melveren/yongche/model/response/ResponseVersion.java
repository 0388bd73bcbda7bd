/*
 * Reports whether an update exists through the integer hasVersionUpdate, and describes it in a
 * nested VersionInfo with a version name, a url and an integer isForceUpdate. Both flags are ints,
 * not booleans, so callers compare them against numbers.
 */
package com.melveren.yongche.model.response;

public class ResponseVersion {
    private int hasVersionUpdate;
    /**
     * Null until setVersionInfo is called, so check it before reading the name or url.
     */
    private VersionInfo versionInfo;

    public int getHasVersionUpdate() {
        return hasVersionUpdate;
    }

    public void setHasVersionUpdate(int hasVersionUpdate) {
        this.hasVersionUpdate = hasVersionUpdate;
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

    public static class VersionInfo {
        private String versionName;
        private String url;
        private int isForceUpdate;

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getIsForceUpdate() {
            return isForceUpdate;
        }

        public void setIsForceUpdate(int isForceUpdate) {
            this.isForceUpdate = isForceUpdate;
        }
    }
}
