/*
 * Watches the window's visible height on every global layout of the activity's decor view. Large
 * drops are reported as the keyboard showing and large rises as the keyboard hiding. The first
 * layout only records a baseline. After that, the baseline moves only when a change passes the
 * threshold, so small changes neither fire nor shift it.
 */
package com.beldano.umgrit.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

// 软键盘监听：页面可见高度缩小超过 200px 视为弹出，恢复视为收起
public class SoftKeyBoardListener {

    private final View rootView;
    /**
     * Zero means no layout has been measured yet, so the next layout only sets the baseline.
     */
    private int rootViewVisibleHeight;

    private SoftKeyBoardListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            int visibleHeight = r.height();
            if (rootViewVisibleHeight == 0) {
                rootViewVisibleHeight = visibleHeight;
            } else if (rootViewVisibleHeight - visibleHeight > 200) {
                listener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                rootViewVisibleHeight = visibleHeight;
            } else if (visibleHeight - rootViewVisibleHeight > 200) {
                listener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                rootViewVisibleHeight = visibleHeight;
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        // No reference is returned, so the layout listener cannot be removed through this class;
        // it stays registered on the decor view's observer.
        new SoftKeyBoardListener(activity, listener);
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
