package com.raldaro.toad.ui.execution.result.editing.api;

import com.raldaro.toad.ui.IColorFontHelper;
import com.raldaro.toad.ui.extendededitors.api.IExtendedEditor;
import com.raldaro.toad.ui.popupeditors.api.IPopupSupportViewer;

import java.util.Set;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * Creates editing helpers for one viewer. The column indexes passed in are fixed when editing is
 * switched on.
 */
public interface IViewerEditingSupportFactory {

    /**
     * Create a new inplace editing support.
     *
     * @param  column       index of the column to switch editing on
     * @param  viewer
     * @param  parent
     * @param  colorFontHelper
     * @return
     */
    IInplaceEditingSupport  createInplaceEditingSupport(int               column,
                                                        IPopupSupportViewer     viewer,
                                                        Composite         parent,
                                                        IColorFontHelper  colorFontHelper);

    /**
     * Creates a new popup editing support.
     *
     * @param shell
     * @param columnIndex       index of the column to switch editing on
     * @param context
     * @return
     */
    IPopupEditingSupport    createPopupEditingSupport(Shell                            shell,
                                                      int                              columnIndex,
                                                      Set<IExtendedEditor>             viewerEditingExtensions,
                                                      Composite                        parent,
                                                      IEclipseContext                  context);

    /**
     * Gives access to foreign key column data; callers can fall back to NO_SUPPORT when none
     * exists.
     */
    IFkColumnSupportAnalysis createFkSupport();
}
