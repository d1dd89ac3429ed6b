/*
 * Main screen that holds four tab fragments in one container, switched from the bottom bar.
 * onCreate makes the status bar translucent, binds views, registers with the event bus and calls
 * init. init sizes the status-bar spacer, starts the LanSong SDK, reuses any fragments the manager
 * restored and shows the hot tab. Fragments are added under their class name as tag, and
 * restoreOrCreate looks them up by that same tag, so a recreated activity gets back its existing
 * instances. Startup also checks the server for a newer APK without a toast, and exiting needs two
 * back presses within 1.5 seconds.
 */
package com.qx.vedio.editor.controller;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.lansosdk.videoeditor.LanSoEditor;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.base.AppApplication;
import com.qx.vedio.editor.base.AppManager;
import com.qx.vedio.editor.base.BaseActivity;
import com.qx.vedio.editor.dialog.ApkUpdateDialog;
import com.qx.vedio.editor.dialog.VipDialog;
import com.qx.vedio.editor.fragment.EditorFragment;
import com.qx.vedio.editor.fragment.HotFragment;
import com.qx.vedio.editor.fragment.MeFragment;
import com.qx.vedio.editor.fragment.VedioListFragment;
import com.qx.vedio.editor.model.ApiService;
import com.qx.vedio.editor.model.Constant;
import com.qx.vedio.editor.model.bean.ApkUpdateBean;
import com.qx.vedio.editor.model.bean.BaseBusBean;
import com.qx.vedio.editor.util.ActivityUtil;
import com.qx.vedio.editor.util.EventBusUtil;
import com.qx.vedio.editor.util.JsonUtil;
import com.qx.vedio.editor.util.ToastUtils;
import com.qx.vedio.editor.util.Utils;
import com.qx.vedio.editor.view.MainBottomView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {
    View mStatusBar;
    MainBottomView bottom;
    private HotFragment hotFragment;
    private EditorFragment editorFragment;
    private VedioListFragment listFragment;
    private MeFragment meFragment;
    /**
     * This starts as a placeholder that is never added, so the first switchFragment call always
     * finds a different fragment.
     */
    private Fragment currentFragment = new Fragment();
    /**
     * Holds the time of the last counted back press; starting at 0 makes the first press always
     * show the hint.
     */
    private long firstTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        // FLAG_TRANSLUCENT_STATUS exists from KITKAT. The content then draws under the status bar,
        // which the mStatusBar spacer sized in init offsets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams attributes = getWindow()
                    .getAttributes();
            attributes.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | attributes.flags);
        }

        ButterKnife.bind(this);
        EventBusUtil.register(this);
        init();

    }

    private void init() {
        // The spacer takes the status bar's height because the content draws under the translucent
        // bar.
        ViewGroup.LayoutParams layoutParams = mStatusBar.getLayoutParams();
        layoutParams.height = Utils.getStatusBarHeight(AppApplication.mContext);
        mStatusBar.setLayoutParams(layoutParams);

        LanSoEditor.initSDK(this.getApplicationContext(), "jk_LanSongSDK_android_nk.key");

        FragmentManager fm = getSupportFragmentManager();
        // Restored fragments are hidden in this transaction, so only the one that switchFragment
        // shows ends up visible.
        FragmentTransaction restoreTransaction = fm.beginTransaction();
        hotFragment = restoreOrCreate(fm, restoreTransaction, new HotFragment());
        editorFragment = restoreOrCreate(fm, restoreTransaction, new EditorFragment());
        listFragment = restoreOrCreate(fm, restoreTransaction, new VedioListFragment());
        meFragment = restoreOrCreate(fm, restoreTransaction, new MeFragment());
        restoreTransaction.commitAllowingStateLoss();
        bottom.setListerner(new MainBottomView.BottomListener() {
            // Ids 0 to 3 map to the hot, editor, list and me fragments; any other id does nothing.
            @Override
            public void onType(int id) {
                if (id == 0) {
                    switchFragment(hotFragment);
                } else if (id == 1) {
                    switchFragment(editorFragment);
                } else if (id == 2) {
                    switchFragment(listFragment);
                } else if (id == 3) {
                    switchFragment(meFragment);
                }
            }
        });
        switchFragment(hotFragment);

        // Passing false means no toast when the app is already up to date.
        getApkUpdate(false);

        runOnUiThread(new Runnable() {
            public void run() {
                // A VipDialog is constructed with this activity only when Utils.isVip() returns
                // false.
                if (!Utils.isVip()) {
                    VipDialog dialog = new VipDialog(MainActivity.this);
                }

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseBusBean busBean) {
        // LOGIN_SUCCESS, 300 and LOGOUT_SUCCESS all refresh the login view of meFragment. A saved
        // video opens the list tab on its drafts or local sub-tab. Other types are ignored.
        if (busBean.Type == Constant.LOGIN_SUCCESS) {
            if (meFragment != null) {
                meFragment.LoginView();
            }
        } else if(busBean.Type == Constant.SAVE_DRAFT_SUCCESS || busBean.Type == Constant.SAVE_LOCAL_SUCCESS){
            // saveType is set on listFragment before the bottom bar moves to index 2, the index
            // onType maps to listFragment.
            listFragment.saveType = busBean.Type;
            bottom.ChangeTextView(2);
        } else if (busBean.Type == 300) {
            if (meFragment != null) {
                meFragment.LoginView();
            }
        } else if (busBean.Type == Constant.LOGOUT_SUCCESS) {
            if (meFragment != null) {
                meFragment.LoginView();
            }
        }
    }

    /**
     * The fragment the manager restored under the created one's class-name tag, hidden in the
     * transaction, or the created one when none was restored.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T restoreOrCreate(FragmentManager fm, FragmentTransaction transaction, T created) {
        // When a restored fragment of the same class exists, the created instance is dropped and
        // the restored one is used.
        Fragment restored = fm.findFragmentByTag(created.getClass().getName());
        if (created.getClass().isInstance(restored)) {
            transaction.hide(restored);
            return (T) restored;
        }
        return created;
    }

    private void switchFragment(Fragment fragment) {
        // Choosing the tab that is already shown starts no transaction.
        if (currentFragment == fragment) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // On the first visit the fragment is added under the class-name tag that restoreOrCreate
        // searches for; later visits only hide and show, so each fragment keeps its state.
        if (!fragment.isAdded()) {
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.add(R.id.fragment_container, fragment, fragment.getClass().getName());
        } else {
            transaction.hide(currentFragment).show(fragment);
        }
        currentFragment = fragment;
        // A save switches tabs while the tool's screen still covers this one (stopped).
        transaction.commitAllowingStateLoss();
    }


    private void getApkUpdate(final boolean isToast) {
        ApiService.getApkUpdate(new ApiService.ApiListener() {
            @Override
            public void onSuccess(String response, int httpCode) {
                ApkUpdateBean getApkUpdate = JsonUtil.parseJsonToBean(response, ApkUpdateBean.class);
                int code = ActivityUtil.getVerCode(MainActivity.this);
                // An update is offered only when the server's code is strictly greater than the
                // installed version code. For example, installed 12 against server 12 counts as up
                // to date, while server 13 opens ApkUpdateDialog with is_update and apk_url.
                if (getApkUpdate == null || getApkUpdate.data == null || getApkUpdate.data.code <= code) {
                    if (isToast) {
                        ToastUtils.showToast("已经是最新版本");
                    }
                } else {
                    ApkUpdateDialog dialog = new ApkUpdateDialog(MainActivity.this, getApkUpdate.data.is_update, getApkUpdate.data.apk_url);
                }
            }

            @Override
            public void onFailure(String response, int httpCode) {
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            // Trace: the first press at t=10000 against firstTime 0 differs by more than 1500, so
            // it shows the hint and stores 10000. A second press at 11000 differs by 1000, so the
            // app exits. Either way the back key is consumed.
            if (secondTime - firstTime > 1500) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstTime = secondTime;
                return true;
            } else {
                AppManager.getAppManager().AppExit(this);
            }
            return true;
        }
        // Returning false for other keys leaves them to the default handling.
        return false;
    }

    private void copyTextView(String text) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Puts the text on the clipboard as the primary clip in plain text.
        ClipData mClipData = ClipData.newPlainText("copy from demo", text);
        cm.setPrimaryClip(mClipData);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The activity is unregistered so the event bus stops delivering events to it.
        EventBusUtil.unregister(this);
    }
}
