/*
 * Shows an asterisk for each character of a password field. getTransformation wraps the real text
 * in a view that reports the same length but returns '*' at every index.
 */
package com.syvitra.tingshushenqi.utils;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * 密码输入框用 * 代替原点显示
 */
public class TransformationMethod extends PasswordTransformationMethod {

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        // The wrapper keeps a reference to the source rather than a copy, so the asterisk count
        // follows later edits.
        return new PasswordCharSequence(source);
    }

    private static class PasswordCharSequence implements CharSequence {
        private final CharSequence source;

        PasswordCharSequence(CharSequence source) {
            this.source = source;
        }

        @Override
        public char charAt(int index) {
            return '*';
        }

        @Override
        public int length() {
            // The length equals the source length, so cursor and selection positions match the
            // real text.
            return source.length();
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            // Sub-sequences are wrapped as well, so any slice the field takes is still masked.
            return new PasswordCharSequence(source.subSequence(start, end));
        }
    }
}
