/*
 * Single-constant enum whose only value is REFRESH; it holds no state.
 */
package com.syvitra.tingshushenqi.enumeration;

/**
 * 功能描述: 刷新动态页面
 */

public enum RefreshDynamicEnum {
    REFRESH
}
