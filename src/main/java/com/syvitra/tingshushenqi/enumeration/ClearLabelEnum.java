/*
 * Single-constant enum, CLEAR_LABEL_ENUM, with no fields or methods.
 */
package com.syvitra.tingshushenqi.enumeration;

public enum ClearLabelEnum {
    CLEAR_LABEL_ENUM
}
