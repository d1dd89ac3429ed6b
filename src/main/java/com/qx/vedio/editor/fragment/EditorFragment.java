/*
 * Shows the grid of video-editing tools and routes each tap to the right screen. A tap reaches
 * onViewClicked, the host activity's permission check runs, and only on success does switchId map
 * the view id to an action. Most ids open ImportVedioActivity for result, using a request code
 * equal to the item number. onActivityResult then uses that code to pick the editing screen and
 * passes the chosen file as the "path" extra, while itme12 skips the picker. The chosen path
 * travels through the shared list AppApplication.selectPath, not through the returned Intent.
 */
package com.qx.vedio.editor.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;
import com.qx.vedio.editor.base.AppApplication;
import com.qx.vedio.editor.base.BaseActivity;
import com.qx.vedio.editor.controller.ImportVedioActivity;
import com.qx.vedio.editor.controller.VedioComposeActivity;
import com.qx.vedio.editor.controller.VedioExactSpeedActivity;
import com.qx.vedio.editor.controller.VedioExtractActivity;
import com.qx.vedio.editor.controller.VedioFilterActivity;
import com.qx.vedio.editor.controller.VedioMusicActivity;
import com.qx.vedio.editor.controller.VedioRecordActivity;
import com.qx.vedio.editor.controller.VedioReverseActivity;
import com.qx.vedio.editor.controller.VedioRotateActivity;
import com.qx.vedio.editor.controller.VedioSizeActivity;
import com.qx.vedio.editor.controller.VedioSpecialActivity;
import com.qx.vedio.editor.controller.VedioSpeedActivity;
import com.qx.vedio.editor.controller.VedioTimeActivity;
import com.qx.vedio.editor.controller.activity2.AddImgActivity;
import com.qx.vedio.editor.controller.activity2.CompressVideoActivity;
import com.qx.vedio.editor.controller.activity2.CoverSettingActivity;
import com.qx.vedio.editor.controller.activity2.MosaicActivity;
import com.qx.vedio.editor.controller.activity2.OppositionActivity;
import com.qx.vedio.editor.controller.activity2.TxtAddActivity;
import com.qx.vedio.editor.controller.activity2.VideoInOneViewActivity;
import com.qx.vedio.editor.controller.activity2.VideoInVideoActivity;
import com.qx.vedio.editor.controller.activity2.VideoToGifActivity;
import com.qx.vedio.editor.controller.activity2.VideoTransitionActivity;
import com.qx.vedio.editor.model.Constant;
import com.qx.vedio.editor.util.ActivityUtil;
import com.qx.vedio.editor.view.PermissionDialog;
import com.qxqsdk.PermissionListener;

/**
 * @Description: 编辑页面
 */
public class EditorFragment extends Fragment {

    /**
     * Set in onAttach and used for every permission check, dialog and navigation call, so those
     * calls assume the fragment is attached.
     */
    private BaseActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is placed in an activity that does
        // not extend BaseActivity, where PermissionsChecker lives.
        activity = (BaseActivity) context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root the layout's own root view is returned unattached and its declared
        // layout parameters are not applied; the fragment manager attaches it afterwards.
        View itemView = inflater.inflate(R.layout.fragment_editor,null);
        // Binding here hooks every itme button to onViewClicked before the view is returned, so no
        // tap can arrive before its handler exists.
        ButterKnife.bind(this,itemView);
        init();
        return itemView;
    }

    private void init() {

    }

    public void onViewClicked(View itemView) {
        // Copied into a final local because the permission callback may run later and reads it
        // from inside the anonymous class.
        final int id=itemView.getId();
        // switchId runs only from onOk, so no tool screen opens unless the host's check succeeds;
        // onFail shows a PermissionDialog instead.
        activity.PermissionsChecker(new PermissionListener() {
            @Override
            public void onOk() {
                switchId(id);
            }

            @Override
            public void onFail() {
                new PermissionDialog(activity,null);
            }
        },false);
    }

    /**
     * The first argument of each toImportActivity call equals the item number and becomes the
     * request code that onActivityResult matches. For example, a tap on itme5 starts the picker
     * with code 5, and a RESULT_CODE return opens VedioRotateActivity. An id not listed here falls
     * through and nothing happens.
     */
    private void switchId(int id){
        switch (id){
            case R.id.itme1: toImportActivity(1, 0, 1); break;
            case R.id.itme2: toImportActivity(2, 0, 1); break;
            // itme3 is the only entry that passes vedio_type 1 to the picker; every other picker
            // launch passes 0, and all of them pass pic_type 1.
            case R.id.itme3: toImportActivity(3, 1, 1); break;
            case R.id.itme4: toImportActivity(4, 0, 1); break;
            case R.id.itme5: toImportActivity(5, 0, 1); break;
            case R.id.itme6: toImportActivity(6, 0, 1); break;
            case R.id.itme7: toImportActivity(7, 0, 1); break;
            case R.id.itme8: toImportActivity(8, 0, 1); break;
            case R.id.itme9: toImportActivity(9, 0, 1); break;
            case R.id.itme10: toImportActivity(10, 0, 1); break;
            case R.id.itme11: toImportActivity(11, 0, 1); break;
            // itme12 opens VideoInOneViewActivity at once with no picker and no path, which is why
            // its branch in onActivityResult is empty.
            case R.id.itme12: ActivityUtil.intentActivity(activity, VideoInOneViewActivity.class); break;
            case R.id.itme13: toImportActivity(13, 0, 1); break;
            case R.id.itme14: toImportActivity(14, 0, 1); break;
            case R.id.itme15: toImportActivity(15, 0, 1); break;
            case R.id.itme16: toImportActivity(16, 0, 1); break;
            case R.id.itme17: toImportActivity(17, 0, 1); break;
            case R.id.itme18: toImportActivity(18, 0, 1); break;
            case R.id.itme19: toImportActivity(19, 0, 1); break;
            case R.id.itme20: toImportActivity(20, 0, 1); break;
            case R.id.itme21: toImportActivity(21, 0, 1); break;
            case R.id.itme22: toImportActivity(22, 0, 1); break;
        }
    }

    /**
     * Acts as a lookup from request code to destination screen. Each code from 1 to 22 except 12
     * starts one activity with the selected path under the "path" key, and a code outside that set
     * matches no branch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_CODE is acted on. Any other result, including a cancelled picker, falls
        // through and nothing opens. Every branch reads the first entry of
        // AppApplication.selectPath, so the picker must leave at least one path there before
        // returning RESULT_CODE, or get(0) throws.
        if(requestCode==1&&resultCode==Constant.RESULT_CODE){
            ActivityUtil.intentExtraActivity(activity,VedioTimeActivity.class,"path",AppApplication.selectPath.get(0));
        }else if(requestCode==2&&resultCode==Constant.RESULT_CODE){
            ActivityUtil.intentExtraActivity(activity, VedioSizeActivity.class,"path",AppApplication.selectPath.get(0));
        }else if(requestCode==3&&resultCode==Constant.RESULT_CODE){
            ActivityUtil.intentExtraActivity(activity, VedioComposeActivity.class,"path",AppApplication.selectPath.get(0));
        }else if(requestCode==4&&resultCode==Constant.RESULT_CODE){
            ActivityUtil.intentExtraActivity(activity, VedioReverseActivity.class,"path",AppApplication.selectPath.get(0));
        }else if(requestCode==5&&resultCode==Constant.RESULT_CODE){
            ActivityUtil.intentExtraActivity(activity, VedioRotateActivity.class,"path",AppApplication.selectPath.get(0));
        }else if(requestCode==6&&resultCode==Constant.RESULT_CODE){
            ActivityUtil.intentExtraActivity(activity, VedioSpeedActivity.class,"path",AppApplication.selectPath.get(0));
        }else if(requestCode==7&&resultCode==Constant.RESULT_CODE){
            ActivityUtil.intentExtraActivity(activity, VedioExactSpeedActivity.class,"path",AppApplication.selectPath.get(0));
        }else if(requestCode==8&&resultCode==Constant.RESULT_CODE){
            ActivityUtil.intentExtraActivity(activity, VedioFilterActivity.class,"path",AppApplication.selectPath.get(0));
        }else if(requestCode==9&&resultCode==Constant.RESULT_CODE){
            ActivityUtil.intentExtraActivity(activity, VedioSpecialActivity.class,"path",AppApplication.selectPath.get(0));
        }else if(requestCode==10&&resultCode==Constant.RESULT_CODE){
            ActivityUtil.intentExtraActivity(activity, VideoTransitionActivity.class,"path",AppApplication.selectPath.get(0));
        }else if(requestCode==11&&resultCode==Constant.RESULT_CODE){
            ActivityUtil.intentExtraActivity(activity, OppositionActivity.class,"path",AppApplication.selectPath.get(0));
        }else if(requestCode==12&&resultCode==Constant.RESULT_CODE){
            // request 12 opens its screen directly, nothing to do here
        }else if(requestCode==13&&resultCode==Constant.RESULT_CODE){
            ActivityUtil.intentExtraActivity(activity, VideoInVideoActivity.class,"path",AppApplication.selectPath.get(0));
        }else if(requestCode==14&&resultCode==Constant.RESULT_CODE){
            ActivityUtil.intentExtraActivity(activity, MosaicActivity.class,"path",AppApplication.selectPath.get(0));
        }else if(requestCode==15&&resultCode==Constant.RESULT_CODE){
            ActivityUtil.intentExtraActivity(activity, AddImgActivity.class,"path",AppApplication.selectPath.get(0));
        }else if(requestCode==16&&resultCode==Constant.RESULT_CODE){
            ActivityUtil.intentExtraActivity(activity, TxtAddActivity.class,"path",AppApplication.selectPath.get(0));
        }else if(requestCode==17&&resultCode==Constant.RESULT_CODE){
            ActivityUtil.intentExtraActivity(activity, CoverSettingActivity.class,"path",AppApplication.selectPath.get(0));
        }else if(requestCode==18&&resultCode==Constant.RESULT_CODE){
            ActivityUtil.intentExtraActivity(activity, CompressVideoActivity.class,"path",AppApplication.selectPath.get(0));
        }else if(requestCode==19&&resultCode==Constant.RESULT_CODE){
            ActivityUtil.intentExtraActivity(activity, VideoToGifActivity.class,"path",AppApplication.selectPath.get(0));
        }else if(requestCode==20&&resultCode==Constant.RESULT_CODE){
            ActivityUtil.intentExtraActivity(activity, VedioMusicActivity.class,"path",AppApplication.selectPath.get(0));
        }else if(requestCode==21&&resultCode==Constant.RESULT_CODE){
            ActivityUtil.intentExtraActivity(activity, VedioExtractActivity.class,"path",AppApplication.selectPath.get(0));
        }else if(requestCode==22&&resultCode==Constant.RESULT_CODE){
            ActivityUtil.intentExtraActivity(activity, VedioRecordActivity.class,"path",AppApplication.selectPath.get(0));
        }
    }

    /**
     * 跳转视频选择界面
     * @param code
     */
    private void toImportActivity(int code, int vedio_type, int pic_type){
        // The picker learns what to offer only through the two extras below. The item code is not
        // put in the intent and comes back only as the request code.
        Intent intent=new Intent(activity,ImportVedioActivity.class);
        intent.putExtra("vedio_type",vedio_type);
        intent.putExtra("pic_type",pic_type);
        // Using the fragment's own startActivityForResult routes the result to this fragment's
        // onActivityResult with the original code, and codes 1 to 22 fit the lower 16 bits the
        // fragment API accepts.
        startActivityForResult(intent, code);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the bind in onCreateView; the binder's unbind is empty, so the listeners
        // leave with the destroyed views and the next onCreateView binds fresh ones.
        ButterKnife.unbind(this);
    }
}
