/*
 * Maps each lowercase ASCII letter to the uppercase letter at the same index for display only,
 * leaving the stored text unchanged.
 */
package com.melveren.yongche.transformation;

import android.text.method.ReplacementTransformationMethod;

/**
 * 概述：输入框中的小写字母显示为大写（车牌号），其余字符不变
 */
public class AllCapsTransformationMethod extends ReplacementTransformationMethod {

    /**
     * Both arrays must keep the same length and order, because replacement is matched by position.
     */
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
