/*
 * Single-constant enum whose only value is finishActivity; it carries no state.
 */
package com.syvitra.tingshushenqi.enumeration;

/**
 * 功能描述: 结束最上面的页面
 */

public enum FinishTopActivity {
    finishActivity
}
