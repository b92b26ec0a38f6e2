/*
 * Null-object factory for views that must not be edited. Every method returns a shared, stateless
 * support, so callers can ask for editors without checking for null. Both nested supports answer
 * canEdit with false, report empty or placeholder values and ignore setValue. The static support
 * constants are also returned by ViewerEditingSupportFactory for columns that are not editable.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.impl;

import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.ui.IColorFontHelper;
import com.raldaro.toad.ui.execution.result.editing.api.IFkColumnSupportAnalysis;
import com.raldaro.toad.ui.execution.result.editing.api.IInplaceEditingSupport;
import com.raldaro.toad.ui.execution.result.editing.api.IPopupEditingSupport;
import com.raldaro.toad.ui.execution.result.editing.api.IViewerEditingSupportFactory;
import com.raldaro.toad.ui.extendededitors.api.IExtendedEditor;
import com.raldaro.toad.ui.popupeditors.api.IPopupEditor;
import com.raldaro.toad.ui.popupeditors.api.IPopupSupportViewer;

import java.util.Set;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

class ViewerNonEditableEditingSupportFactory implements IViewerEditingSupportFactory {

    /**
     * In-place support that refuses every edit; getCellEditor returns null, so any caller that
     * asks for the editor despite canEdit being false must handle null.
     */
    private static class NonEditableInplaceEditingSupport implements IInplaceEditingSupport {

        @Override
        public CellEditor getCellEditor() {
            return null;
        }

        @Override
        public boolean canEdit(IDataModelCell element) {
            return false;
        }

        @Override
        public Object getValue(IDataModelCell element) {
            // An empty string is reported as the value for every cell, whatever the cell holds.
            return "";
        }

        /**
         * Ignored, so a value pushed by the viewer never reaches the data model.
         */
        @Override
        public void setValue(IDataModelCell element, Object value) {
        }

        @Override
        public void openProposals() {
        }
    }

    /**
     * Popup counterpart of the in-place support above; it also has no extended editor for any
     * cell.
     */
    private static class NonEditablePopupEditingSupport implements IPopupEditingSupport {

        @Override
        public IPopupEditor getCellEditor() {
            return null;
        }

        @Override
        public boolean canEdit(IDataModelCell element) {
            return false;
        }

        @Override
        public String getStringValue(IDataModelCell element) {
            return "";
        }

        @Override
        public void setValue(IDataModelCell element, Object value) {
        }

        @Override
        public Object getValue(IDataModelCell modelCell) {
            // Returns a new Object on each call; under identity equality it never matches a real
            // cell value or an earlier result.
            return new Object();
        }

        @Override
        public IExtendedEditor getExtendedEditor(IDataModelCell modelCell) {
            return null;
        }
    }

    /**
     * The only instance, because the constructor is private; it holds no state, so one instance
     * can serve every viewer.
     */
    static final ViewerNonEditableEditingSupportFactory INSTANCE = new ViewerNonEditableEditingSupportFactory();

    /**
     * Shared by this factory and by ViewerEditingSupportFactory for columns that are not editable.
     */
    static final IInplaceEditingSupport NON_EDITABLE_INPLACE_SUPPORT = new NonEditableInplaceEditingSupport();

    static final IPopupEditingSupport NON_EDITABLE_POPUP_SUPPORT = new NonEditablePopupEditingSupport();

    private ViewerNonEditableEditingSupportFactory() {
    }

    @Override
    public IInplaceEditingSupport createInplaceEditingSupport(int columnIndex, IPopupSupportViewer popupSupportViewer, Composite gridControl, IColorFontHelper colorFontHelper) {
        return NON_EDITABLE_INPLACE_SUPPORT;
    }

    @Override
    public IPopupEditingSupport createPopupEditingSupport(Shell shell, int columnIndex, Set<IExtendedEditor> extendedEditors, Composite gridControl, IEclipseContext context) {
        return NON_EDITABLE_POPUP_SUPPORT;
    }

    @Override
    public IFkColumnSupportAnalysis createFkSupport() {
        // Returns the interface's NO_SUPPORT constant instead of analysing any columns.
        return IFkColumnSupportAnalysis.NO_SUPPORT;
    }

}
