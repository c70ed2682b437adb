/*
 * Single-constant enum, TO_RECOMMEND_ENUM, that carries no fields or methods.
 */
package com.syvitra.tingshushenqi.enumeration;

public enum HomeToRecommendEnum {
    TO_RECOMMEND_ENUM
}
