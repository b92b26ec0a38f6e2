/*
 * Topic names for compare editor events. Each constant's value equals its own name, and
 * CompareEditorPart posts COMPARE_FINISHED when a comparison ends.
 */
package com.raldaro.toad.compare.ui.editor.e4;

public interface CompareEditorEventConstants {
  String SELECTED_DIFFERENCE_DIRECTION_CHANGED = "SELECTED_DIFFERENCE_DIRECTION_CHANGED";
  String DIFFERENCE_READ_OVER = "DIFFERENCE_READ_OVER";
  String COMPARE_FINISHED = "COMPARE_FINISHED";
  String DIFFERENCES_UNMAPPED = "DIFFERENCES_UNMAPPED";
  String DIFFERENCE_ITEM_RESOLUTION_CHANGED = "DIFFERENCE_ITEM_RESOLUTION_CHANGED";
}
