package com.qx.vedio.editor.model.bean;

public class SettingsBean {
    /**
     * state		boolean		false		可以弹窗提醒开通会员
     * qq_url		String		联系客服跳转链接
     * qiyukf_key		String		七鱼客服key
     * is_update		boolean			true	是否有更新版本
     * code		int			2	版本号
     * vipname		String		已开通会员	当前会员名称
     * kf		String		客服手机号
     * pay_agency		int			1	充值代理类型
     * vip_explain		String		可正常进行视频编辑、其他会员功能。	当前会员说明
     * default_plan_months		int			3	默认提示充值月份
     * end_date		String		2094-02-16，<br>永久有效	到期时间
     * default_plan_price		int		23000	默认提示充值金额
     */

    public boolean state=true;
    public String qq_url;
    public String qiyukf_key;
    public boolean is_update;
    public int code;
    public String vipname;
    public String kf;
    public int pay_agency;
    public String vip_explain;
    public int default_plan_months;
    public String end_date;
    public int default_plan_price;
    /**
     * apk_url, the ad fields and isExpired are not in the table above.
     */
    public String apk_url;
    public int ad_times=0;
    public int ad_max_times=0;
    public int ad_ratio=0;
    public boolean ad_state=true;
    public int isExpired;


}
