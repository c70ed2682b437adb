/*
 * Each method scales the amount down by a hundredth in BigDecimal, so no floating-point rounding
 * is involved, and then renders it as plain text.
 */
package com.syvitra.tingshushenqi.utils;

import java.math.BigDecimal;

/**
 * 金额以分为单位，转成元的文字
 */
public class AmountUtil {

    /**
     * 分转元，去掉末尾的0：1800 为 "18"，1850 为 "18.5"
     */
    public static String getFloat(long amount) {
        // Plain text never uses exponent notation, even after stripping trailing zeros, so 1000000
        // gives "10000" and -1850 gives "-18.5".
        return BigDecimal.valueOf(amount).movePointLeft(2).stripTrailingZeros().toPlainString();
    }

    /**
     * 分转元，保留两位小数：1800 为 "18.00"
     */
    public static String getFloat2(long amount) {
        // movePointLeft(2) on a scale-0 value already has scale 2, so setScale(2) needs no
        // rounding mode and cannot throw.
        return BigDecimal.valueOf(amount).movePointLeft(2).setScale(2).toPlainString();
    }
}
