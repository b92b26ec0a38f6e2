package com.raldaro.toad.ui.execution.result.editing.api;

import com.raldaro.toad.execution.result.modifier.api.IModifierController;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.ui.IColorFontHelper;
import com.raldaro.toad.ui.popupeditors.api.IPopupSupportViewer;

import org.eclipse.swt.widgets.Composite;

/**
 * Builds in-place cell editors for SQL query results; the column index is fixed at the moment
 * editing was switched on.
 */
public interface IInplaceEditingSupportFactory {

    /**
     * Creates {@link IInplaceEditingSupport} for SQL queries.
     *
     * @param viewer      MUST support the proposals
     * @param topControl  the composite the in-place editor is operating in; to create in-place editor in
     * @param column      index of the column edited on the state when editing was turned on
     * @param colorFontHelper
     */
    IInplaceEditingSupport createInplaceEditingSupport(IPopupSupportViewer          viewer,
                                                       Composite                    topControl,
                                                       int                          column,
                                                       ISqlColumn                   sqlColumn,
                                                       IColorFontHelper             colorFontHelper,
                                                       IModifierController          modifierController);
}
