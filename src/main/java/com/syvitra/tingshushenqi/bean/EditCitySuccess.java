/*
 * Declares no fields or methods, so an instance carries nothing beyond its type.
 */
package com.syvitra.tingshushenqi.bean;

public class EditCitySuccess {
}
