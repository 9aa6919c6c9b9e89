/*
 * When the web drawer closes, clears the float window's drawer flag and then calls show, which
 * that flag would otherwise block.
 */
package com.galrelor.widget;

class WebDrawerCloseListener implements WebDrawerManager.OnCloseListener {

    final FloatWindow floatWindow;

    WebDrawerCloseListener(FloatWindow floatWindow) {
        this.floatWindow = floatWindow;
    }

    @Override
    public void onClose() {
        floatWindow.isShowingWebDrawer = false;
        floatWindow.show();
    }
}
