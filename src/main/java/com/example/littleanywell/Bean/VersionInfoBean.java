/*
 * Holds a record made of a code string and a nested DataBean, each with plain getters and setters.
 * DataBean carries five string fields, VERSION, VERSIONSIZE, UPDATE_NR, UPDATE_IF and APPURL, with
 * no parsing or checks, so turning any of them into numbers or flags is left to the callers.
 */
package com.example.littleanywell.Bean;

public class VersionInfoBean {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an outer VersionInfoBean; its fields stay
     * null until their setters run.
     */
    public static class DataBean {

        private String VERSION;
        private String VERSIONSIZE;
        private String UPDATE_NR;
        private String UPDATE_IF;
        private String APPURL;

        public String getVERSION() {
            return VERSION;
        }

        public void setVERSION(String VERSION) {
            this.VERSION = VERSION;
        }

        public String getVERSIONSIZE() {
            return VERSIONSIZE;
        }

        public void setVERSIONSIZE(String VERSIONSIZE) {
            this.VERSIONSIZE = VERSIONSIZE;
        }

        public String getUPDATE_NR() {
            return UPDATE_NR;
        }

        public void setUPDATE_NR(String UPDATE_NR) {
            this.UPDATE_NR = UPDATE_NR;
        }

        public String getUPDATE_IF() {
            return UPDATE_IF;
        }

        public void setUPDATE_IF(String UPDATE_IF) {
            this.UPDATE_IF = UPDATE_IF;
        }

        public String getAPPURL() {
            return APPURL;
        }

        public void setAPPURL(String APPURL) {
            this.APPURL = APPURL;
        }
    }
}
