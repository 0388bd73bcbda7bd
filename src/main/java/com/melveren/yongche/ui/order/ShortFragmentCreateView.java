/*
 * Holds the arguments of ShortFragment.onCreateView for the analytics around-advice; run passes
 * them on to ShortFragment.createView, whose view becomes the result.
 */
package com.melveren.yongche.ui.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Runs the woven onCreateView body of ShortFragment.
public class ShortFragmentCreateView extends AroundClosure {
    public ShortFragmentCreateView(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Indexes 0 to 4 follow the array built in ShortFragment.onCreateView (fragment, inflater,
        // container, saved state, join point); the args parameter of run is not used.
        ShortFragment target = (ShortFragment) this.state[0];
        LayoutInflater inflater = (LayoutInflater) this.state[1];
        ViewGroup container = (ViewGroup) this.state[2];
        Bundle savedInstanceState = (Bundle) this.state[3];
        JoinPoint joinPoint = (JoinPoint) this.state[4];
        return ShortFragment.createView(target, inflater, container, savedInstanceState, joinPoint);
    }
}
