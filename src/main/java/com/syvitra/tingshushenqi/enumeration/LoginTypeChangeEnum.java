/*
 * Enum of seven constants, from dismissDialog through PW, with no fields.
 */
package com.syvitra.tingshushenqi.enumeration;

public enum LoginTypeChangeEnum {
    dismissDialog,three,dx,otherPhone,WeChat,QQ,PW
}
