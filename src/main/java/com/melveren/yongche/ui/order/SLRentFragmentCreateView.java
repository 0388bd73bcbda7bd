/*
 * Holds the arguments of SLRentFragment's onCreateView for the analytics around-advice, and when
 * run passes them on to SLRentFragment.createContentView.
 */
package com.melveren.yongche.ui.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Runs the woven onCreateView body of SLRentFragment.
public class SLRentFragmentCreateView extends AroundClosure {
    public SLRentFragmentCreateView(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Only the stored state is read, never the args parameter; its slots 0 to 4 must be
        // fragment, inflater, container, saved state and join point, or a cast fails.
        SLRentFragment target = (SLRentFragment) this.state[0];
        LayoutInflater inflater = (LayoutInflater) this.state[1];
        ViewGroup container = (ViewGroup) this.state[2];
        Bundle savedInstanceState = (Bundle) this.state[3];
        JoinPoint joinPoint = (JoinPoint) this.state[4];
        return SLRentFragment.createContentView(target, inflater, container, savedInstanceState, joinPoint);
    }
}
