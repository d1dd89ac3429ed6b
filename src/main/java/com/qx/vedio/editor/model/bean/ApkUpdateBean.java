package com.qx.vedio.editor.model.bean;

public class ApkUpdateBean {
    /**
     * code : 1
     * msg : 有新版本可更新
     * data : {"code":2,"apk_url":"","is_update":true}
     */

    public int code;
    public String msg;
    public DataBean data;

    /**
     * data.code is separate from the outer response code; the sample has 1 outside and 2 inside.
     */
    public static class DataBean {
        /**
         * code : 2
         * apk_url :
         * is_update : true
         */

        public int code;
        public String apk_url;
        public boolean is_update;
    }
}
