package com.raldaro.toad.ui;

/**
 * Style keys a cell or header can take in the grid, passed to IColorFontHelper to pick a
 * foreground color.
 */
public enum EGridItemStyle {
    EMPTY,
    NULL,
    MODIFIED_NULL,
    MODIFIED_NON_EDITABLE,
    REQUIRED,
    NON_EDITABLE,
    INVALID,
    INVALID_MODIFIED_DATA,
    LINK,
    DATA,
    MODIFIED_DATA,
    LOCKED,
    LOADING,
    HEADER, // Column header
    TITLE, //Row and column header "Corner" (0-0 cell in grid)
    FETCHING_MORE_ITEM, //As of now, "Loading..." "row" in grid
    UNKNOWN_VALUE,
    FK_LINK
}
