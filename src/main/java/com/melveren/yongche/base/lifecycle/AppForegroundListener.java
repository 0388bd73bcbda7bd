/*
 * Receives the two transitions that AppLifecycleMonitor reports, each once per change of state.
 */
package com.melveren.yongche.base.lifecycle;

/**
 * The app came to the foreground or went to the background.
 */
public interface AppForegroundListener {
    void onForeground();

    void onBackground();
}
