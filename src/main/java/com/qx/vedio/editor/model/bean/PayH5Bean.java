/*
 * Maps a payment response. Its data block describes the order: status, upgrade flag, amount,
 * machine number, title and id. The nested payinfo block holds an app id, a page path, a pay URL
 * and a user name, and arrives from JSON as strings.
 */
package com.qx.vedio.editor.model.bean;

public class PayH5Bean {
    /**
     * code : 1
     * msg : 成功
     * data : {"status":0,"is_upgrade":false,"amount":3500,"machine_number":"","title":"测试","id":"7FdeT5t6F8mY","payinfo":{"appid":"","path":"pages/pay/pay","pay_url":"","user_name":""}}
     */

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        /**
         * status : 0
         * is_upgrade : false
         * amount : 3500
         * machine_number :
         * title : 测试
         * id : 7FdeT5t6F8mY
         * payinfo : {"appid":"","path":"pages/pay/pay","pay_url":"","user_name":""}
         */

        public int status;
        public boolean is_upgrade;
        /**
         * Integer amount as sent; the sample shows 3500, with no unit given in the response.
         */
        public int amount;
        public String machine_number;
        public String title;
        public String id;
        public PayinfoBean payinfo;

        public static class PayinfoBean {
            /**
             * appid :
             * path : pages/pay/pay
             * pay_url :
             * user_name :
             */

            public String appid;
            /**
             * Path value inside payinfo, pages/pay/pay in the sample.
             */
            public String path;
            public String pay_url;
            public String user_name;
        }
    }
}
