/*
 * Enum of three constants, SUCCESS, FAILED and OPEN_VIP_SUCCESS, with no other members.
 */
package com.syvitra.tingshushenqi.enumeration;

public enum PayResultEnum {
    SUCCESS,FAILED,OPEN_VIP_SUCCESS
}
