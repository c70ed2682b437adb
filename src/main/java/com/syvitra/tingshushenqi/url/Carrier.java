/*
 * Declares four carrier constants, from CMCC through the OTHER value.
 */
package com.syvitra.tingshushenqi.url;

public enum Carrier{
    CMCC,
    CU,
    CT, //中国电信
    OTHER,
}
