/*
 * Expands the SQL recall part's grid tree viewer through the inherited expand, then repacks the
 * part's columns so they fit the rows now shown. As in the collapse handler, getViewer returns
 * null unless the active part's object is a SqlRecallPart. The command is enabled only while such
 * a viewer exists with an undisposed grid.
 */
package com.raldaro.toad.ui.view.history.handlers;

import com.raldaro.toad.ui.handlers.e4.AbstractExpandAllHandler;
import com.raldaro.toad.ui.nebula.FlatRenderedGridTreeViewer;
import com.raldaro.toad.ui.view.history.SqlRecallPart;

import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;

public class ExpandAllSqlRecallHandler extends AbstractExpandAllHandler {
    @Execute
    private void execute(@Active MPart part, UISynchronize uiSync){
        expand(getViewer(part));
        if(part.getObject() instanceof SqlRecallPart){
            SqlRecallPart view = (SqlRecallPart)part.getObject();
            // Column packing runs synchronously on the UI thread, after expand has finished.
            uiSync.syncExec(view::packColumns);
        }
    }

    @CanExecute
    private boolean canExecute(@Active MPart part){
        FlatRenderedGridTreeViewer viewer = getViewer(part);
        // A null viewer means the part is not a SqlRecallPart, and a disposed grid means the
        // part's widgets are gone; either case disables the command.
        if(viewer!=null && !viewer.getGrid().isDisposed()){
            return true;
        }
        return false;
    }

    private FlatRenderedGridTreeViewer getViewer(MPart part){
        if(part.getObject() instanceof SqlRecallPart){
            SqlRecallPart view = (SqlRecallPart)part.getObject();
            return view.getViewer();
        }
        return null;
    }
}
