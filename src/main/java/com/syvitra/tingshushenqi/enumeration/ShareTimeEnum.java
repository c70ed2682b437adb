/*
 * Single-constant enum whose only value is back, with no other members.
 */
package com.syvitra.tingshushenqi.enumeration;

public enum ShareTimeEnum {
    back
}
