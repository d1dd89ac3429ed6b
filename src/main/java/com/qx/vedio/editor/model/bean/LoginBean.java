package com.qx.vedio.editor.model.bean;

public class LoginBean {
    /**
     * code : 1
     * msg : 登录成功
     * data : {"id":6,"type":2,"vip":{"vipname":"体验版","viptype":1,"forever":1,"actived_at":1582454930,"expired_at":0,"now_date":1582460491,"plan_id":0,"status":4}}
     */

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        /**
         * id : 6
         * nickname :
         * avatar :
         * jwt :
         * type : 1 0用户 1微信 2QQ 3 抖音 4快手
         * vip : {"vipname":"体验版","viptype":1,"forever":1,"actived_at":1582454930,"expired_at":0,"now_date":1582460491,"plan_id":0,"status":4}
         */

        public int id;
        public String nickname;
        public String avatar;
        public String jwt;
        /**
         * Login channel, 0 to 4 as listed above.
         */
        public int type;
        public VipBean vip;

        /**
         * Same shape as the VipBean in LoginCheckBean, without isExpired.
         */
        public static class VipBean {
            /**
             * vipname : 体验版
             * viptype : 1
             * forever : 1
             * actived_at : 1582454930
             * expired_at : 0
             * now_date : 1582460491
             * plan_id : 0
             * status : 4
             */

            public String vipname;
            public int viptype;
            public int forever;
            /**
             * The three times are declared as String although the sample sends numbers, with 0 for
             * expired_at.
             */
            public String actived_at;
            public String expired_at;
            public String now_date;
            public int plan_id;
            public int status;
        }
    }
}
