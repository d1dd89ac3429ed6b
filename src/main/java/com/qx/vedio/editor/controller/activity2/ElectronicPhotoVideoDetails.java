/*
 * Hosts a vertical pager of template detail pages, taking the template list and starting page from
 * the launching Intent. Each page is a detail fragment built from its model and position, and each
 * page change is recorded and announced through the event bus. The screen closes itself when a
 * child started with request code 1 returns result code 2.
 */
package com.qx.vedio.editor.controller.activity2;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.qx.vedio.editor.R;
import com.qx.vedio.editor.controller.activity2.bean.ElectronicPhotoStartModel;
import com.qx.vedio.editor.controller.activity2.fragment.ElectronicPhotoVideoDeatilFragment;
import com.qx.vedio.editor.model.Constant;
import com.qx.vedio.editor.model.EventMessage;
import com.qx.vedio.editor.util.EventBusUtil;
import com.qx.vedio.editor.view.VerticalViewPager;

import java.util.ArrayList;

public class ElectronicPhotoVideoDetails extends PloyBaseActivity {
    private static final String TAG = "ElectronicDetail";
    /**
     * Falls back to an empty list when the Intent carries none, leaving the pager with zero pages.
     */
    public ArrayList<ElectronicPhotoStartModel> list;
    VerticalViewPager viewpager;
    /**
     * Written only by onPageSelected; the same-named local in findView holds the starting page and
     * never sets this field.
     */
    public int index;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electronicphoto_details);
        RemoveTopView();
        findView();
    }

    private void findView() {
        list =  getIntent().getParcelableArrayListExtra("list");
        if (list==null){
            list = new ArrayList<>();
        }
        viewpager = findViewById(R.id.viewpager);
        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                // Builds the page fragment from the model at this position and the position
                // itself.
                return new ElectronicPhotoVideoDeatilFragment(list.get(i), i);
            }

            @Override
            public int getCount() {
                return list.size();
            }
        });
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Stores the visible page and broadcasts MAIN_ACTIVITY_CHANGE_SELECTED so listeners
                // can react to the page change.
                index = i;
                EventBusUtil.sendEvent(new EventMessage<>(Constant.MAIN_ACTIVITY_CHANGE_SELECTED));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Reads the starting page from the Intent, defaulting to 0, and this local shadows the
        // index field.
        int index = getIntent().getIntExtra("index", 0);
        viewpager.setCurrentItem(index);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same rule as the single detail screen: result code 2 for request 1 closes the pager too.
        if(requestCode==1&&resultCode==2){
            finish();
        }
    }
}
