/*
 * Lists three user-action kinds: double click, selection changed and unknown.
 */
package com.raldaro.toad.ui.view.connection;

public enum ActionEnum {
	DOUBLE_CLICK, SELECTION_CHANGED, UNKNOWN;
}
