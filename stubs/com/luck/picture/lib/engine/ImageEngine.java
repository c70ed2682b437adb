/*
 * Stands for com.luck.picture.lib's ImageEngine (PictureSelector 2.x), which the registry does not
 * serve: the image loader the picker is given. The stand-in shows no picker screens, so it asks
 * nothing of it.
 */
package com.luck.picture.lib.engine;

public interface ImageEngine {
}
