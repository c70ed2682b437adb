/*
 * Holds a shared string constant whose value is the word action.
 */
package com.syvitra.tingshushenqi.utils;

public class WebConstant {
    public static final String ACTION_AUTHORITY = "action";

}
