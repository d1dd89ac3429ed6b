/*
 * Price list response; data is a JSON array mapped to a list of plans, each with an id, a name, an
 * integer price, a vip type, a slogan and a default flag.
 */
package com.qx.vedio.editor.model.bean;

import java.util.List;

public class PayPriceBean {

    /**
     * code : 1
     * msg : 成功
     * data : [{"id":1,"name":"月VIP","price":3000,"viptype":1,"slogan":"打造专属设计师名牌","is_default":1},{"id":2,"name":"季VIP","price":6000,"viptype":1,"slogan":"打造专属设计师品牌","is_default":0},{"id":3,"name":"年VIP","price":9000,"viptype":1,"slogan":"彰显不一样的你","is_default":0},{"id":18,"name":"加盟商版","price":220000,"viptype":2,"slogan":"高质量的视频 讲好成都故事","is_default":0}]
     */

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * id : 1
         * name : 月VIP
         * price : 3000
         * viptype : 1
         * slogan : 打造专属设计师名牌
         * is_default : 1
         */

        public int id;
        public String name;
        /**
         * Integer price as sent, for example 3000 for the first sample plan and 220000 for the
         * last.
         */
        public int price;
        public int viptype;
        public String slogan;
        /**
         * In the sample, 1 marks the single default plan and 0 marks the others.
         */
        public int is_default;
    }
}
