/*
 * Enum with two constants, COLLECT and CANCLE_COLLECT, and no fields or methods.
 */
package com.syvitra.tingshushenqi.enumeration;

public enum BookDetailCollectEnum {
    COLLECT,CANCLE_COLLECT
}
