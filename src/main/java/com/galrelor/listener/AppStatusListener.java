package com.galrelor.listener;

/**
 * Told when the application moves to the foreground or to the background.
 */
public interface AppStatusListener {

    void onForeground();

    void onBackground();
}
