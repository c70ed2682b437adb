/*
 * Enum of three constants, SUCCESS, FAILED and OUT_LOGIN, with no members.
 */
package com.syvitra.tingshushenqi.enumeration;

public enum LoginStateEnum {
    SUCCESS,FAILED,OUT_LOGIN

}
