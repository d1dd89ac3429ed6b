package com.qx.vedio.editor.controller.activity2.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * 音乐页：模板导出时使用模板自带的背景音乐（bg_music/bg_music.mp3），这里告知用户。
 */
public class ElectronicPhotoVideoCreateMusic extends Fragment {

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.rgb(102, 102, 102));
        textView.setTextSize(14);
        textView.setText("使用模板自带的背景音乐");
        return textView;
    }
}
