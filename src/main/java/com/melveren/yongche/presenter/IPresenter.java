/*
 * Declares the lifecycle callbacks a presenter receives once it is registered as an observer.
 * ON_ANY matches every event, so onLifecycleChanged also fires alongside onCreate and onDestroy.
 */
package com.melveren.yongche.presenter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;

/**
 * A presenter that follows the lifecycle of its screen once added with
 * getLifecycle().addObserver(presenter).
 */
public interface IPresenter extends LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate(LifecycleOwner owner);

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy(LifecycleOwner owner);

    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    void onLifecycleChanged(LifecycleOwner owner, Lifecycle.Event event);
}
