package com.raldaro.toad.ui.dialogs;

/**
 * Marker interface for add foreign key constraint dialogs.
 */
public interface IAddForeignKeyConstraintDialog
{

}
