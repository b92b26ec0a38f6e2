/*
 * A plain enum of three query column kinds, with no fields or behaviour.
 */
package com.raldaro.toad.ui.wizards.model.view;

public enum QueryColumnType {
	ASTERISK_DBSTORAGE, DBSTORAGE_COLUMN, EXPRESSION_COLUMN
}
