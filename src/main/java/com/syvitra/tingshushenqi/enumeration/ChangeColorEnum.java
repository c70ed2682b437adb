/*
 * Enum with three constants, PINK, WHITE and WHITE1, and no other members.
 */
package com.syvitra.tingshushenqi.enumeration;

public enum ChangeColorEnum {
    PINK,WHITE,WHITE1
}
