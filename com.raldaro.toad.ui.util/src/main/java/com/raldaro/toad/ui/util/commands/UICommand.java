/*
 * Ten command constants whose ordinals follow declaration order, from ADD_COLUMN at 0 to
 * ADD_CHECK_CONSTRAINT at 9.
 */
package com.raldaro.toad.ui.util.commands;

/**
 * Some basic commands.
 */
public enum UICommand {
    ADD_COLUMN, ADD_FK, ADD_PK, ADD_UNIQUE, DROP, DROP_CASCADE,  EDIT_COLUMN_DATATYPE, EXPORT_SCRIPT, RENAME, ADD_CHECK_CONSTRAINT
}
