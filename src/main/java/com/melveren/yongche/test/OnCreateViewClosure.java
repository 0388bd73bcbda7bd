/*
 * Carries the arguments of an intercepted onCreateView call. When the around advice proceeds, it
 * hands them to MyMapFragment.callSuperOnCreateView. The array passed to run is ignored in favour
 * of the state stored at construction.
 */
package com.melveren.yongche.test;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ around-closure for MyMapFragment's view creation. run() goes on into
 * MyMapFragment.callSuperOnCreateView with the captured arguments.
 */
public class OnCreateViewClosure extends AroundClosure {
    public OnCreateViewClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot order is fragment, inflater, container, bundle, join point, as given by onCreateView.
        return MyMapFragment.callSuperOnCreateView((MyMapFragment) state[0], (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
    }
}
