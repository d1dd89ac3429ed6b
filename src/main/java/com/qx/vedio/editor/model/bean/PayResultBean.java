/*
 * Payment result: code and msg, plus data describing the VIP level now held, with the pay, end and
 * current dates kept as strings and an explanation text.
 */
package com.qx.vedio.editor.model.bean;

public class PayResultBean {
    /**
     * code : 1
     * msg : 支付成功
     * data : {"vipname":"体验版","viptype":1,"forever":1,"pay_date":"1582461178","end_date":0,"now_date":"1582461488","vip_explain":"开通体验版成功","phone_no":""}
     */

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        /**
         * vipname : 体验版
         * viptype : 1
         * forever : 1
         * pay_date : 1582461178
         * end_date : 0
         * now_date : 1582461488
         * vip_explain : 开通体验版成功
         * phone_no :
         */

        public String vipname;
        public int viptype;
        public int forever;
        public String pay_date;
        public String end_date;
        public String now_date;
        public String vip_explain;
        public String phone_no;
        /**
         * The sample data has no plan_id key; Gson then leaves this field at its default of 0.
         */
        public int plan_id;

    }
}
