/*
 * Integer codes that the inline comments label as title and audio result codes, and as event codes
 * for login, payment, logout, tab switching, drafts, compose-page actions, audio playback and
 * filter selection. All nineteen values are distinct, so any of them can share one switch without
 * clashing.
 */
package com.qx.vedio.editor.model;

public class Constant {
    public static final int RESULT_CODE = 1001;//标题
    public static final int RESULT_AUDIO_CODE = 1002;//音频
    public static final int WRITE_TXT_COMPLETE = 100;//生成文件完毕
    public static final int WX_CODE = 500;//微信登录
    public static final int LOGIN_SUCCESS = 2;//登录成功
    public static final int PAY_SUCCESS = 300;//支付
    public static final int MAIN_ACTIVITY_CHANGE_SELECTED = 200;//Fragment切换，BottomNavi状态切换
    public static final int LOGOUT_SUCCESS = 400;//退出登录
    public static final int TEST = 1;//测试
    public static final int TITLE_SELECT = 3;//选择标题返回
    public static final int VEDIO_SELECT = 4;//选择视频返回
    public static final int SAVE_DRAFT_SUCCESS = 5;//保存草稿成功
    public static final int SAVE_LOCAL_SUCCESS = 6;//保存到本地成功
    public static final int COMPOSE_ADD = 7;//合成页面添加
    public static final int COMPOSE_PLAY = 8;//合成页面播放
    public static final int COMPOSE_LONG = 9;//合成页面长按
    public static final int COMPOSE_DELETE = 10;//合成页面去除
    public static final int AUDIO_PLAY_SELECT = 11;//音频界面播放选择音频
    public static final int FILTER_SELECT = 12;//滤镜选择
}
