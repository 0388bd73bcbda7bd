/*
 * Holds the arguments of an intercepted SideBarFragment view creation and, when run, passes state
 * entries 0 to 4, cast in that order, to SideBarFragment.createView; run ignores its own args.
 */
package com.melveren.yongche.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SideBarFragmentCreateViewClosure extends AroundClosure {
    public SideBarFragmentCreateViewClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return SideBarFragment.createView((SideBarFragment) state[0], (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
    }
}
