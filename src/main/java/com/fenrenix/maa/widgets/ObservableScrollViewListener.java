/*
 * Callback that receives the scroll view together with its new and old scroll offsets.
 */
package com.fenrenix.maa.widgets;

public interface ObservableScrollViewListener {
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY);
}
