/*
 * Keys for compare editor state entries. Most values match their names, but
 * SHOW_EXCLUDED_ITEMS_STATE holds "HIDE_EXCLUDED_ITEMS_STATE" and MERGE_VIEWER_INPUT holds
 * "MERGE_VIEWER_INPUT_CHANGED".
 */
package com.raldaro.toad.compare.ui.editor.e4;

public interface CompareEditorStateConstants {
  String SELECTED_GROUPING_INDEX = "SELECTED_GROUPING_INDEX";
  String HIDE_EMPTY_NODES_STATE = "HIDE_EMPTY_NODES_STATE";
  String SHOW_EXCLUDED_ITEMS_STATE = "HIDE_EXCLUDED_ITEMS_STATE";
  String SYNCHRONIZED_SCROLLING_STATE = "SYNCHRONIZED_SCROLLING_STATE";
  String SELECTED_DIFFERENCE = "SELECTED_DIFFERENCE";
  String SHOW_DIFFERENCE_TREE_VIEWER = "SHOW_DIFFERENCE_TREE_VIEWER";
  String MERGE_VIEWER_INPUT = "MERGE_VIEWER_INPUT_CHANGED";
}
