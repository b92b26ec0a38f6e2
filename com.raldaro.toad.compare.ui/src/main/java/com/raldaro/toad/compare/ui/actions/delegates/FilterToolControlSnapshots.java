/*
 * Builds the filter text panel shown in the snapshots part's tool control and wires it to that
 * part's grid viewer with a single SnapshotsViewFilter. The panel is created only when the hosting
 * part's object is a SnapshotsPart. For any other part the parent composite stays empty.
 */
package com.raldaro.toad.compare.ui.actions.delegates;

import com.raldaro.toad.compare.ui.view.SnapshotsGridViewer;
import com.raldaro.toad.compare.ui.view.SnapshotsPart;
import com.raldaro.toad.compare.ui.view.SnapshotsViewFilter;
import com.raldaro.toad.ui.filters.TViewerFilter;
import com.raldaro.toad.ui.filters.ViewerFilterPanel;

import javax.annotation.PostConstruct;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.util.Util;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

public class FilterToolControlSnapshots {

    @PostConstruct
    private void createGui(final Composite parent, MPart part) {
        Object object = part.getObject();

        if (object instanceof SnapshotsPart) {
            final SnapshotsGridViewer gridViewer = ((SnapshotsPart) object).getTreeViewer();
            // The anonymous subclass expands every node after each text change, so the filtered
            // tree is always shown fully expanded.
            ViewerFilterPanel filterPanel = new ViewerFilterPanel(parent) {
                @Override
                public void modifyText(ModifyEvent e) {
                    super.modifyText(e);
                    gridViewer.expandAll();
                }
            };

            // fillDefaults gives a one-column grid with no margins, so the panel fills the tool
            // control area.
            parent.setLayout(GridLayoutFactory.fillDefaults().create());

            // On Mac, the filter panel gets twice the default width
            if (Util.isMac()) {
                // SWT.DEFAULT for both axes gives the preferred size, so the width hint doubles the parent's
                // preferred width. For example, 150 becomes 300.
                Point parentSize = parent.computeSize(SWT.DEFAULT, SWT.DEFAULT);
                filterPanel.setLayoutData(GridDataFactory.fillDefaults().hint(parentSize.x * 2, parentSize.y).create());
            }
            //@formatter:off
            filterPanel.register(gridViewer, new TViewerFilter[] {
                                                                   new SnapshotsViewFilter()
                                                                  });
            //@formatter:on
        }
    }

}
