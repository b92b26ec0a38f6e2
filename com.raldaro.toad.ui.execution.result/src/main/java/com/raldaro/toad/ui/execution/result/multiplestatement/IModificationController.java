/*
 * Commands that change result rows: add or drop a row, apply or discard pending changes, and
 * commit or roll back.
 */
package com.raldaro.toad.ui.execution.result.multiplestatement;

public interface IModificationController {

    void addRow();

    void dropRow();

    void applyChanges();

    void discardChanges();

    void commit();

    void rollback();

}
