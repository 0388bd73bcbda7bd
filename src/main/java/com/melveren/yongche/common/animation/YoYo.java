/*
 * Collects settings in an AnimationComposer and applies them only in playOn. playOn builds a fresh
 * AnimatorSet for the view, sets the duration, repeat count, interpolator and listeners, starts it
 * and returns it, so the caller can cancel it. One composer can play on several views, and each
 * call gets its own set.
 */
package com.melveren.yongche.common.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a Techniques animation on a view: YoYo.with(technique).duration(..).repeat(..)
 * .interpolate(..).listen(..).playOn(view). repeat(n) plays it n more times after the first.
 */
public class YoYo {

    public static AnimationComposer with(Techniques technique) {
        return new AnimationComposer(technique);
    }

    public static class AnimationComposer {

        private final Techniques technique;
        /**
         * In milliseconds; by default the effect plays over one second.
         */
        private long duration = 1000;
        /**
         * Defaults to 0, which plays the effect once.
         */
        private int repeatTimes;
        private Interpolator interpolator;
        private final List<Animator.AnimatorListener> listeners = new ArrayList<>();

        AnimationComposer(Techniques technique) {
            this.technique = technique;
        }

        public AnimationComposer duration(long duration) {
            this.duration = duration;
            return this;
        }

        public AnimationComposer repeat(int times) {
            this.repeatTimes = times;
            return this;
        }

        public AnimationComposer interpolate(Interpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        public AnimationComposer listen(Animator.AnimatorListener listener) {
            listeners.add(listener);
            return this;
        }

        public AnimatorSet playOn(View target) {
            final AnimatorSet set = technique.create(target);
            set.setDuration(duration);
            // The repeat count goes on each child because AnimatorSet has no repeat count of its
            // own; with repeat(2), each child plays three times.
            for (Animator animator : set.getChildAnimations()) {
                if (animator instanceof ValueAnimator) {
                    ((ValueAnimator) animator).setRepeatCount(repeatTimes);
                }
            }
            if (interpolator != null) {
                // Without an interpolator, the set keeps its default.
                set.setInterpolator(interpolator);
            }
            for (Animator.AnimatorListener listener : listeners) {
                // Listeners are attached to the set, so they hear the set start and end, not the
                // repeats of each child.
                set.addListener(listener);
            }
            set.start();
            return set;
        }
    }
}
