/*
 * Routes this map fragment's view creation through an analytics aspect. The static initializer
 * builds one join-point descriptor for onCreateView when the class loads. onCreateView packs
 * itself, its arguments and a fresh join point into a closure and hands it to FragmentAspectj.
 * callSuperOnCreateView and superOnCreateView give a static route back to the superclass's
 * onCreateView.
 */
package com.melveren.yongche.test;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.SupportMapFragment;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class MyMapFragment extends SupportMapFragment {

	public static final String TAG = "MyMapFragment";
	
    // AspectJ Part
    private static JoinPoint.StaticPart onCreateViewStaticPart = null;

    static {
        // Runs once at class load, so onCreateViewStaticPart is set before any instance can
        // receive onCreateView.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MyMapFragment.java", MyMapFragment.class);
        onCreateViewStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.melveren.yongche.test.MyMapFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 32);
    }

    /**
     * A static bridge that takes the fragment explicitly, so code outside an instance method can
     * reach the private superOnCreateView.
     */
    static final View callSuperOnCreateView(MyMapFragment myMapFragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        return myMapFragment.superOnCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // The closure's array order is this, inflater, container, savedInstanceState, join
            // point. Whatever the aspect returns is cast to View.
            return (View) FragmentAspectj.aspectOf().fragmentOnCreateViewMethod(new OnCreateViewClosure(new Object[]{this, inflater, container, savedInstanceState, Factory.makeJP(onCreateViewStaticPart, (Object) this, (Object) this, new Object[]{inflater, container, savedInstanceState})}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the aspect is rethrown unchanged, checked ones included. The
            // throw keyword only satisfies the rule that the method must return or throw.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type variable T is erased, so it does nothing at runtime and the
        // original throwable propagates as is.
        throw (T) thrown;
    }

    private View superOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reaches SupportMapFragment's own view creation, which the overridden onCreateView cannot
        // call directly.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

}
