/*
 * Shows a two-tab list page that keeps VedioDraftFragment and VedioLocalFragment inside
 * list_container, adding each one on first use and afterwards only hiding and showing it. The tab
 * choice comes from three sources: saveType when the view is first built, taps on the two tab
 * areas, and save events received on the main thread. Each path ends in switchBtn, which restyles
 * the tab bar and then calls switchFragment. The currentFragment field records which child is
 * visible.
 */
package com.qx.vedio.editor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;
import com.qx.vedio.editor.controller.MainActivity;
import com.qx.vedio.editor.model.Constant;
import com.qx.vedio.editor.model.bean.BaseBusBean;
import com.qx.vedio.editor.util.EventBusUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//视频列表页面
public class VedioListFragment extends Fragment {
    /**
     * Set in onAttach; init and switchBtn use it for the activity's fragment manager and
     * resources, so they rely on attach having run first.
     */
    private MainActivity activity;
    View flagLine1;
    TextView flagTv1;
    View flagLine2;
    TextView flagTv2;

    private VedioDraftFragment draftFragment;
    private VedioLocalFragment localFragment;

    /**
     * Starts as a blank Fragment that is never added, so the first switchFragment call never
     * matches it and always goes on to add the first sub-tab.
     */
    private Fragment currentFragment = new Fragment();

    /** The save event that opened this page before it had a view; picks the first sub-tab. */
    public int saveType = Constant.SAVE_DRAFT_SUCCESS;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_vedio, null);
        ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so save events reach this page only
        // while its view exists.
        EventBusUtil.register(this);
        init();
        return view;
    }

    private void init() {
        // After a recreate the fragments come back under their tags, hidden until switched to.
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction restoreTransaction = fm.beginTransaction();
        draftFragment = MainActivity.restoreOrCreate(fm, restoreTransaction, new VedioDraftFragment());
        localFragment = MainActivity.restoreOrCreate(fm, restoreTransaction, new VedioLocalFragment());
        restoreTransaction.commitAllowingStateLoss();
        // Any saveType other than SAVE_LOCAL_SUCCESS opens the draft tab; for example, the default
        // SAVE_DRAFT_SUCCESS gives switchBtn(1).
        switchBtn(saveType == Constant.SAVE_LOCAL_SUCCESS ? 2 : 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseBusBean bb) {
        // VedioLocalFragment also rescans on SAVE_LOCAL_SUCCESS.
        if (bb.Type == Constant.SAVE_DRAFT_SUCCESS) {
            switchBtn(1);
        } else if (bb.Type == Constant.SAVE_LOCAL_SUCCESS) {
            switchBtn(2);
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.flag_lay1:
                switchBtn(1);
                break;
            case R.id.flag_lay2:
                switchBtn(2);
                break;
        }
    }

    /**
     * 1 selects the draft tab and any other value selects the local tab. The selected label gets
     * color_333 and the other gets color_999, and the unselected underline uses INVISIBLE so it
     * keeps its space.
     */
    private void switchBtn(int i) {
        flagTv1.setTextColor(i == 1 ? activity.getResources().getColor(R.color.color_333) : activity.getResources().getColor(R.color.color_999));
        flagLine1.setVisibility(i == 1 ? View.VISIBLE : View.INVISIBLE);
        flagTv2.setTextColor(i == 2 ? activity.getResources().getColor(R.color.color_333) : activity.getResources().getColor(R.color.color_999));
        flagLine2.setVisibility(i == 2 ? View.VISIBLE : View.INVISIBLE);
        switchFragment(i == 1 ? draftFragment : localFragment);

    }

    private void switchFragment(Fragment fragment) {
        if (currentFragment == fragment) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // A child not yet in the manager is added with its class name as tag; one already added is
        // only shown, so it keeps its views and list between switches.
        if (!fragment.isAdded()) {
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.add(R.id.list_container, fragment, fragment.getClass().getName());
        } else {
            transaction.hide(currentFragment).show(fragment);
        }
        // Updated before the commit, so a repeated call for the same child returns early even
        // while the transaction is still pending.
        currentFragment = fragment;
        // Also runs on a save's event while the tool's screen covers MainActivity (stopped).
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBusUtil.unregister(this);
    }

}
