/*
 * Enum of four constants: CLEAR_COLLECT_ENUM, CLEAR_HISTORY_ENUM and their two RADIO counterparts.
 */
package com.syvitra.tingshushenqi.enumeration;

public enum ClearListEnum {
    CLEAR_COLLECT_ENUM,CLEAR_HISTORY_ENUM,
    CLEAR_RADIO_COLLECT_ENUM,CLEAR_RADIO_HISTORY_ENUM
}
