/*
 * Single-constant enum, REFRESH_HOME_PAGE_ITEM, with no fields or methods.
 */
package com.syvitra.tingshushenqi.enumeration;

public enum RefreshHomePageItem {
    REFRESH_HOME_PAGE_ITEM
}
