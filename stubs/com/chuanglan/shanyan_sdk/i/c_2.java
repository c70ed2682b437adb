/*
 * Stands for the Chuanglan one-tap login SDK's authorization page settings, which the registry
 * does not serve, under the names the app imports (c_2, built with c_2.b_2). The stand-in never
 * shows the page (see a_2), so the settings are accepted and not kept.
 */
package com.chuanglan.shanyan_sdk.i;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.h.i_2;

public class c_2 {

    public static class b_2 {
        public b_2 a(String enterAnim, String exitAnim) {
            return this;
        }

        public b_2 a(Drawable navigationBackground) {
            return this;
        }

        public b_2 a(float backgroundAlpha) {
            return this;
        }

        public b_2 a(int loginButtonOffsetX) {
            return this;
        }

        public b_2 a(int color, int linkColor) {
            return this;
        }

        public b_2 a(int checkboxSize, int left, int top, int right) {
            return this;
        }

        public b_2 a(View privacyLayer) {
            return this;
        }

        public b_2 a(View view, boolean inNavigationBar, boolean closesPage, i_2 listener) {
            return this;
        }

        public b_2 a(boolean dialog, int width, int height, int offsetX, int offsetY, boolean hideNavigation) {
            return this;
        }

        public b_2 a(boolean transparentButton) {
            return this;
        }

        public b_2 a(String before, String and1, String and2, String and3, String after) {
            return this;
        }

        public b_2 b(int loginButtonOffsetY) {
            return this;
        }

        public b_2 b(String name, String url) {
            return this;
        }

        public b_2 b(Drawable checkedImage) {
            return this;
        }

        public b_2 b(View loadingView) {
            return this;
        }

        public b_2 c(String loginButtonText) {
            return this;
        }

        public b_2 c(Drawable loginButtonBackground) {
            return this;
        }

        public b_2 d(String navigationText) {
            return this;
        }

        public b_2 d(String name, String url) {
            return this;
        }

        public b_2 d(Drawable logo) {
            return this;
        }

        public b_2 d(int loginButtonOffsetY) {
            return this;
        }

        public b_2 e(Drawable backImage) {
            return this;
        }

        public b_2 e(int loginButtonTextColor) {
            return this;
        }

        public b_2 f(int loginButtonTextSize) {
            return this;
        }

        public b_2 g(boolean statusBarFollowsNavigation) {
            return this;
        }

        public b_2 g(int privacyWidth) {
            return this;
        }

        public b_2 g(Drawable uncheckedImage) {
            return this;
        }

        public b_2 h(int logoHeight) {
            return this;
        }

        public b_2 j(boolean centred) {
            return this;
        }

        public b_2 j(int numberOffsetY) {
            return this;
        }

        public b_2 k(int logoCornerRadius) {
            return this;
        }

        public b_2 k(boolean hideLogo) {
            return this;
        }

        public b_2 l(boolean lightStatusBarText) {
            return this;
        }

        public b_2 l(int logoWidth) {
            return this;
        }

        public b_2 m(int statusBarColor) {
            return this;
        }

        public b_2 n(int backHeight) {
            return this;
        }

        public b_2 o(int backOffsetX) {
            return this;
        }

        public b_2 q(int backOffsetX) {
            return this;
        }

        public b_2 r(int backWidth) {
            return this;
        }

        public b_2 s(int navigationTextColor) {
            return this;
        }

        public b_2 t(boolean privacyLeftAligned) {
            return this;
        }

        public b_2 u(int loginButtonHeight) {
            return this;
        }

        public b_2 v(int numberOffsetY) {
            return this;
        }

        public b_2 v(boolean hideNumber) {
            return this;
        }

        public b_2 w(boolean checkboxChecked) {
            return this;
        }

        public b_2 w(int sloganTextSize) {
            return this;
        }

        public b_2 x(int logoOffsetY) {
            return this;
        }

        public b_2 y(int sloganOffsetY) {
            return this;
        }

        public b_2 z(int numberColor) {
            return this;
        }

        public b_2 A(int numberTextSize) {
            return this;
        }

        public b_2 A(boolean showLoading) {
            return this;
        }

        public b_2 C(boolean customCloseButton) {
            return this;
        }

        public b_2 E(boolean hideBackButton) {
            return this;
        }

        public b_2 J(int privacyTextSize) {
            return this;
        }

        public b_2 K(int privacyOffsetY) {
            return this;
        }

        public b_2 L(int privacyOffsetY) {
            return this;
        }

        public b_2 N(int privacyOffsetBottomY) {
            return this;
        }

        public b_2 S(int closeButtonBackgroundColor) {
            return this;
        }

        public b_2 W(int loadingSize) {
            return this;
        }

        public b_2 X(int loadingColor) {
            return this;
        }

        public b_2 Y(int loadingOffset) {
            return this;
        }

        public b_2 Z(int navigationColor) {
            return this;
        }

        public c_2 a() {
            return new c_2();
        }
    }
}
