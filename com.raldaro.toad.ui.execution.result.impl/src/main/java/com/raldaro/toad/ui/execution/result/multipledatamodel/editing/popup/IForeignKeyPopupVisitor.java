/*
 * Visitor that can handle ForeignKeyPopupEditor directly; the editor's accept calls it whenever
 * the visitor implements this interface.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup;

import com.raldaro.toad.ui.popupeditors.api.IPopupVisitor;

public interface IForeignKeyPopupVisitor extends IPopupVisitor {
    void visit(ForeignKeyPopupEditor foreignKeyPopupEditor);
}
