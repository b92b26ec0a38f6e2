package com.raldaro.toad.postgre.ui.wizards;

/**
 * Notified by LoadTemporaryTablesInformationRunnable after the temporary schema tables are
 * available.
 */
public interface ITemporarySchemaNameListener
{
    /**
     * Called with the name of the temporary schema once its tables have been loaded.
     */
    void temporarySchemaNameChanged(String temporarySchemaName);
}
