/*
 * Lists the image keys of this UI utility bundle; each constant's name identifies its image
 * through the image adapter interface.
 */
package com.raldaro.toad.ui.util.images;

import com.raldaro.toad.ui.util.images.api.IImageAdapter;

public enum UtilImageAdapter implements IImageAdapter
{
   DROP_DOWN_MEDIUM,
   EMPTY_14,
   MAC_COLLAPSE,
   MAC_EXPAND,
   W10_COLLAPSE,
   W10_COLLAPSE_HOVER,
   W10_EXPAND,
   W10_EXPAND_HOVER,
   W7_COLLAPSE,
   W7_COLLAPSE_HOVER,
   W7_EXPAND,
   W7_EXPAND_HOVER;
}
