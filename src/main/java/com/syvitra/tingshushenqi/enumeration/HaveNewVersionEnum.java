/*
 * Enum with two constants, HAVE and UN_HAVE, and no other members.
 */
package com.syvitra.tingshushenqi.enumeration;

public enum HaveNewVersionEnum {
    HAVE,UN_HAVE
}
