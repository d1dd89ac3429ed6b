/*
 * Settings response; its data object is parsed into SettingsBean, so keys such as state, is_update
 * and end_date land there.
 */
package com.qx.vedio.editor.model.bean;

public class PaySettingsBean {
    /**
     * code : 1
     * msg : 成功
     * data : {"state":true,"qq_url":"","qiyukf_key":"","is_update":false,"vipname":"已开通会员","kf":"","pay_agency":1,"vip_explain":"可正常进行视频编辑、其他会员功能。","default_plan_months":1,"end_date":"2020-07-01，￼到期","default_plan_price":23000}
     */

    public int code;
    public String msg;
    public SettingsBean data;

}
