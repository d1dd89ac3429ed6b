/*
 * Maps the login check response: code and msg, then data with the user's id, nickname, avatar,
 * WeChat union id, jwt and a nested vip block. In the vip block, actived_at, expired_at and
 * now_date are String fields, so Gson stores the numeric timestamps from the JSON sample as text.
 * status and isExpired stay ints.
 */
package com.qx.vedio.editor.model.bean;

public class LoginCheckBean {
    /**
     * code : 1
     * msg : 登录成功
     * data : {"id":6,"vip":{"vipname":"体验版","viptype":1,"forever":1,"actived_at":1582454930,"expired_at":0,"now_date":1647677268,"plan_id":0,"status":2,"isExpired":1}}
     */

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        /**
         * id : 6
         * nickname :
         * avatar :
         * wechat_union_id :
         * jwt :
         * vip : {"vipname":"体验版","viptype":1,"forever":1,"actived_at":1582454930,"expired_at":0,"now_date":1647677268,"plan_id":0,"status":2,"isExpired":1}
         */

        public int id;
        public String nickname;
        public String avatar;
        public String wechat_union_id;
        public String jwt;
        public VipBean vip;

        public static class VipBean {
            /**
             * vipname : 体验版
             * viptype : 1
             * forever : 1
             * actived_at : 1582454930
             * expired_at : 0
             * now_date : 1647677268
             * plan_id : 0
             * status : 2
             * isExpired : 1
             */

            public String vipname;
            public int viptype;
            public int forever;
            public String actived_at;
            public String expired_at;
            public String now_date;
            public int plan_id;
            public int status;
            /**
             * Integer flag as the server sends it, 1 in the sample response.
             */
            public int isExpired;
        }
    }
}
