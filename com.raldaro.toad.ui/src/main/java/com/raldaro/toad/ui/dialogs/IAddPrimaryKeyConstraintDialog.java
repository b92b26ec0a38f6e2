package com.raldaro.toad.ui.dialogs;

/**
 * Marker interface for add primary key constraint dialogs.
 */
public interface IAddPrimaryKeyConstraintDialog
{

}
