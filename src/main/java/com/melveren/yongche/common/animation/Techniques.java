/*
 * Each constant supplies the property animators for one effect on a given view. create wraps them
 * in an AnimatorSet that starts them all together, so they share the duration and timing that YoYo
 * sets on the set.
 */
package com.melveren.yongche.common.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The attention animations YoYo can play.
 */
public enum Techniques {

    /** Shrinks a little and wiggles, then returns to its normal size. */
    Tada {
        @Override
        Animator[] animators(View target) {
            // All three animators have ten keyframes spread evenly over the duration, so the scale
            // and rotation changes move in step.
            return new Animator[]{
                    ObjectAnimator.ofFloat(target, "scaleX", 1, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1),
                    ObjectAnimator.ofFloat(target, "scaleY", 1, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1),
                    ObjectAnimator.ofFloat(target, "rotation", 0, -3, -3, 3, -3, 3, -3, 3, -3, 0)
            };
        }
    };

    abstract Animator[] animators(View target);

    AnimatorSet create(View target) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators(target));
        return set;
    }
}
