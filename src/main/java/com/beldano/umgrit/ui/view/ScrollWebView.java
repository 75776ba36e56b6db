/*
 * A WebView that, after each scroll change, tells an optional listener whether the vertical offset
 * is zero, so a caller can react to reaching or leaving the top of the page.
 */
package com.beldano.umgrit.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

// 每次滚动时告诉 listener 页面是否在顶部
public class ScrollWebView extends WebView {

    private OnScrollTopListener onScrollTopListener;

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollTopListener(OnScrollTopListener listener) {
        onScrollTopListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, scrolling works as usual. t is the new vertical offset, so
        // scrolling to 300 reports false and scrolling back to 0 reports true.
        if (onScrollTopListener != null) {
            onScrollTopListener.onPageTop(t == 0);
        }
    }

    public interface OnScrollTopListener {
        void onPageTop(boolean isTop);
    }
}
