package com.qx.vedio.editor.model.bean;

public class PayDLBean {
    /**
     * code : 1 //err=2正在获取下单参数 err=3下单失败 err=4后端获取是否支付成功 err=5预下单失败 err=6提交预下单失败
     * msg : 成功
     * data : {"title":"测试","status":0,"id":"9b0j4tAThHy6","amount":1,"is_upgrade":false,"machine_number":"","payinfo":{"appid":"","mchntOrderNo":"GM-9b0j4tAThHy620181121134721_246_1","notifyUrl":"","appKey":""}}
     */

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        /**
         * title : 测试
         * status : 0
         * id : 9b0j4tAThHy6
         * amount : 1
         * is_upgrade : false
         * machine_number :
         * payinfo : {"appid":"","mchntOrderNo":"GM-9b0j4tAThHy620181121134721_246_1","notifyUrl":"","appKey":""}
         */

        public String title;
        public int status;
        public String id;
        public int amount;
        public boolean is_upgrade;
        public String machine_number;
        public PayinfoBean payinfo;
    }

    /**
     * Declared beside DataBean rather than inside it, so it is referenced as
     * PayDLBean.PayinfoBean.
     */
    public static class PayinfoBean {
        /**
         * appid :
         * mchntOrderNo : GM-9b0j4tAThHy620181121134721_246_1
         * notifyUrl :
         * appKey :
         */

        public String appid;
        public String mchntOrderNo;
        public String notifyUrl;
        public String appKey;
    }
}
