/*
 * After injection, builds a filter text panel in the given composite and registers it on the SQL
 * recall part's tree viewer with a single SqlRecallEntryFilter. If the part object is not a
 * SqlRecallPart, nothing is built. On each text change, the panel's own handling runs first and
 * the whole tree is then expanded.
 */
package com.raldaro.toad.ui.view.history.handlers;

import com.raldaro.toad.ui.filters.TViewerFilter;
import com.raldaro.toad.ui.filters.ViewerFilterPanel;
import com.raldaro.toad.ui.nebula.FlatRenderedGridTreeViewer;
import com.raldaro.toad.ui.view.history.SqlRecallPart;

import javax.annotation.PostConstruct;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.util.Util;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

public class FilterToolControlSqlRecall {
    @PostConstruct
    private void createGui(Composite parent, MPart part){
        Object partObject = part.getObject();
        if(!(partObject instanceof SqlRecallPart)){
            return;
        }
        FlatRenderedGridTreeViewer treeViewer = ((SqlRecallPart)partObject).getViewer();

        // modifyText is overridden so that super runs before expandAll, which means the tree is
        // opened after the panel has applied the new text.
        ViewerFilterPanel filterPanel = new ViewerFilterPanel(parent){
            public void modifyText(ModifyEvent e){
                super.modifyText(e);
                treeViewer.expandAll();
            }
        };

        // fillDefaults gives a one-column GridLayout with no margins.
        parent.setLayout(GridLayoutFactory.fillDefaults().create());
        if(Util.isMac()){
            // On macOS the panel gets a width hint of twice the parent's preferred width, at the
            // same height; a preferred size of 120x24, for example, gives a 240x24 hint.
            Point parentSize = parent.computeSize(SWT.DEFAULT, SWT.DEFAULT);
            filterPanel.setLayoutData(GridDataFactory.fillDefaults().hint(parentSize.x * 2, parentSize.y).create());
        }
        filterPanel.register(treeViewer, new TViewerFilter[]{new SqlRecallEntryFilter()});
    }
}
