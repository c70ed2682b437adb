/*
 * Single-constant enum, CLEAR_MSG_DOT, that holds no state or behaviour.
 */
package com.syvitra.tingshushenqi.enumeration;

public enum ClearMsgDot {
    CLEAR_MSG_DOT
}
