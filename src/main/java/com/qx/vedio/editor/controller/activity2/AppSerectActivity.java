/*
 * Shows either the privacy policy or the user agreement, picked by the intent's type extra, as
 * text fetched from ApiService. onCreate styles a white title bar, starts the request for the
 * chosen document and wires the back image to finish. The success callback checks the JSON code
 * and passes the text through setText, while every failure path ends in the same toast.
 */
package com.qx.vedio.editor.controller.activity2;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qx.vedio.editor.R;
import com.qx.vedio.editor.model.ApiService;
import com.qx.vedio.editor.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 隐私政策 / 用户协议
 */
public class AppSerectActivity extends PloyBaseActivity {

	TextView textView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_txt_activity);
		textView=(TextView) findViewById(R.id.tv_activity_txt_activty);
		// A missing extra reads as 0, the privacy policy; any value other than 0 or 1 requests
		// nothing and sets no title.
		int type=getIntent().getIntExtra("type",0);
		if(type==0){
			getCenterTxt().setText("隐私政策");
			getCenterTxt().setTextColor(Color.rgb(0x33,0x33,0x33));
			getLeftImg().setImageResource(R.mipmap.back_black);

			ApiService.getUserSerect(new ApiService.ApiListener() {
				@Override
				public void onSuccess(String str,int requsetId) {
					try {
						JSONObject object=new JSONObject(str);
						// Only code 200 counts as success; another code, or a missing data object
						// or field that throws JSONException, shows the connection toast and
						// leaves the text unchanged.
						if (object.getInt("code")==200){
							JSONObject data=object.getJSONObject("data");
							String text=data.getString("privacy_policy");
							setText(text);
						}else {
							connetServiceFail();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						connetServiceFail();
					}


				}

				@Override
				public void onFailure(String str,int requsetId) {
					connetServiceFail();

				}
			});
		}else if(type==1){
			ApiService.getUserAgreement(new ApiService.ApiListener() {
				@Override
				public void onSuccess(String str, int requsetId) {
					try {
						JSONObject object=new JSONObject(str);
						if (object.getInt("code")==200){
							String text=object.getJSONObject("data").getString("agreement");
							setText(text);
						}else {
							connetServiceFail();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						connetServiceFail();
					}

				}

				@Override
				public void onFailure(String str, int requsetId) {
					connetServiceFail();
				}
			});
			getCenterTxt().setText("用户协议");
			getCenterTxt().setTextColor(Color.rgb(0x33,0x33,0x33));
			getLeftImg().setImageResource(R.mipmap.back_black);
		}

		getActionBarRootView().setBackgroundColor(Color.WHITE);
		mActionBarView.setBackgroundColor(Color.WHITE);
		ViewGroup.LayoutParams layoutParams=mActionBarView.getLayoutParams();
		int newheight=Dp2Px(this, 10);
		// Subtracts 10 dp, converted by Dp2Px, from the bar's current height rather than setting
		// an absolute height.
		layoutParams.height -=newheight;
		mActionBarView.setLayoutParams(layoutParams);

		getLeftImg().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void setText(String str){
		// Replaces every {appname} placeholder in the server text with the app_name string; text
		// without the placeholder is shown as is.
		String text=str.replace("{appname}",getResources().getString(R.string.app_name));
		textView.setText(text);
	}

	/**
	 * 使用数据服务器失败
	 */
	private void connetServiceFail(){
		ToastUtils.showToast("连接服务器失败，请检查网络连接状态...");
	}
}
