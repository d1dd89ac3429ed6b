/*
 * Debounces clicks: isFastDoubleClick returns true when the last accepted click on the same
 * channel (ordinary or for-result) was less than durationTime ms ago, otherwise records now as
 * that channel's last click.
 */
package com.qx.vedio.editor.controller.activity2.fragment;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
    private long lastClickTime = 0;
    private long lastForResultClickTime = 0;

    public boolean isFastDoubleClick(Boolean isForResult, int durationTime) {
        long time = System.currentTimeMillis();
        long lastClick = isForResult ? lastForResultClickTime : lastClickTime;
        long timeDiff = time - lastClick;
        // A negative gap, as after a clock change, does not count as fast, so the stored time is
        // overwritten.
        if (0 <= timeDiff && timeDiff < durationTime) {
            return true;
        }
        if (isForResult) {
            this.lastForResultClickTime = time;
        } else {
            this.lastClickTime = time;
        }
        return false;
    }

    public Boolean isFastDoubleClick() {
        return isFastDoubleClick(false, 500);
    }
}
