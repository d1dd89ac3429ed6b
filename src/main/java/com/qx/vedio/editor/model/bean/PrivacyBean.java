package com.qx.vedio.editor.model.bean;

public class PrivacyBean {
    /**
     * code : 1
     * msg : 请求成功
     * data : {"agreement":"<div> \n<p>失败</p> \n</div>","privacy_policy":"<div> \n<p>失败</p> \n</div>"}
     */

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        /**
         * agreement : <div>
         * <p>失败</p>
         * </div>
         * privacy_policy : <div>
         * <p>失败</p>
         * </div>
         */

        public String agreement;
        /**
         * Both fields hold HTML markup, shown in the sample as a div with one paragraph.
         */
        public String privacy_policy;
    }
}
