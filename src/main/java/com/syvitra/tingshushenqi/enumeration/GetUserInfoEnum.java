/*
 * Single-constant enum, SUCCESS, with no fields or methods of its own.
 */
package com.syvitra.tingshushenqi.enumeration;

public enum GetUserInfoEnum {
    SUCCESS
}
