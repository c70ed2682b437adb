/*
 * Single-constant enum, MISSION_TO_HOMEENUM, with no fields or methods.
 */
package com.syvitra.tingshushenqi.enumeration;

public enum MissionToHomeEnum {
    MISSION_TO_HOMEENUM
}
