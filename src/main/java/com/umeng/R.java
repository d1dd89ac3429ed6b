package com.umeng;

public final class R {
	private R() {}

	public static final class drawable {
		public static final int umeng_socialize_back_icon = 0x7f080159;
		public static final int umeng_socialize_btn_bg = 0x7f08015a;
		public static final int umeng_socialize_copy = 0x7f08015b;
		public static final int umeng_socialize_copyurl = 0x7f08015c;
		public static final int umeng_socialize_delete = 0x7f08015d;
		public static final int umeng_socialize_edit_bg = 0x7f08015e;
		public static final int umeng_socialize_menu_default = 0x7f08015f;
		public static final int umeng_socialize_more = 0x7f080160;
		public static final int umeng_socialize_share_music = 0x7f080161;
		public static final int umeng_socialize_share_video = 0x7f080162;
		public static final int umeng_socialize_share_web = 0x7f080163;

		private drawable() {}
	}
	public static final class id {
		public static final int progress_bar_parent=0x7f090227;
		public static final int root=0x7f09024f;
		public static final int socialize_image_view=0x7f090292;
		public static final int socialize_text_view=0x7f090293;
		public static final int umeng_back=0x7f090329;
		public static final int umeng_del=0x7f09032a;
		public static final int umeng_image_edge=0x7f09032b;
		public static final int umeng_share_btn=0x7f09032c;
		public static final int umeng_share_icon=0x7f09032d;
		public static final int umeng_socialize_follow=0x7f09032e;
		public static final int umeng_socialize_follow_check=0x7f09032f;
		public static final int umeng_socialize_share_bottom_area=0x7f090330;
		public static final int umeng_socialize_share_edittext=0x7f090331;
		public static final int umeng_socialize_share_titlebar=0x7f090332;
		public static final int umeng_socialize_share_word_num=0x7f090333;
		public static final int umeng_socialize_titlebar=0x7f090334;
		public static final int umeng_title=0x7f090335;
		public static final int umeng_web_title=0x7f090336;
		public static final int webView=0x7f090360;

		private id() {}
	}
	public static final class layout {
		public static final int socialize_share_menu_item=0x7f0c00c0;
		public static final int umeng_socialize_oauth_dialog=0x7f0c00c2;
		public static final int umeng_socialize_share=0x7f0c00c3;

		private layout() {}
	}
	public static final class string {
		public static final int app_name=0x7f100028;
		public static final int umeng_socialize_sharetodouban=0x7f100062;
		public static final int umeng_socialize_sharetolinkin=0x7f100063;
		public static final int umeng_socialize_sharetorenren=0x7f100064;
		public static final int umeng_socialize_sharetosina=0x7f100065;
		public static final int umeng_socialize_sharetotencent=0x7f100066;
		public static final int umeng_socialize_sharetotwitter=0x7f100067;

		private string() {}
	}
	public static final class style {
		public static final int Theme_UMDefault=0x7f110178;
		public static final int umeng_socialize_popup_dialog=0x7f11025c;

		private style() {}
	}
}
