/*
 * Visitor over popup editors, reached through IPopupEditor.accept.
 */
package com.raldaro.toad.ui.popupeditors.api;

public interface IPopupVisitor {

   void visit(IPopupEditor popupEditor);
}
