/*
 * Shows a "Where:" label next to a filter text panel, taking the filter controller and the
 * connector from the part's transient data, where each is keyed by its class name. The panel's
 * text control comes from a source viewer built for the connector. That viewer gets a context menu
 * and is published as the context's ITextOperationTarget, and a plain StyledText is used when no
 * viewer is created. Getting and setting the filter value are delegated to the panel, so they work
 * only after createContent has run.
 */
package com.raldaro.toad.ui.detailbrowser.e4.parts;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.ui.execution.result.api.IFilterSourceViewerFactory;
import com.raldaro.toad.ui.execution.result.api.filter.IDataModelViewerFilterPanel;
import com.raldaro.toad.ui.execution.result.api.filter.IFilterController;
import com.raldaro.toad.ui.resultviewer.FilterSourceViewerFactory;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;
import com.raldaro.toad.ui.widgets.FilterPanel;
import com.raldaro.toad.ui.widgets.filter.AbstractDataModelViewerFilterPanel;
import com.raldaro.toad.ui.widgets.filter.FilterStyledText;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.services.EMenuService;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class DataFilterPart implements IDataModelViewerFilterPanel {
    private IDataModelViewerFilterPanel filterPanel;
    @Inject
    private EMenuService menuService;

    @PostConstruct
    public void createContent(MPart part, Composite parent, IEclipseContext context) {
        // Both objects must be placed in the part's transient data under their fully qualified
        // class names before the part is created. A missing entry yields null.
        IFilterController whereFilterController = (IFilterController) part.getTransientData().get(IFilterController.class.getName());
        IConnector connector = (IConnector) part.getTransientData().get(IConnector.class.getName());
        Composite filterComposite = new Composite(parent, 0);
        // The layout has two columns, one for the label and one for the filter panel.
        GridLayout layout = LayoutFactory.createGridLayout(2, 0, 10, 5, 0, 0, 0);
        filterComposite.setLayout(layout);
        Label whereLabel = new Label(filterComposite, 0);
        whereLabel.setText("Where:");
        whereLabel.setLayoutData(new GridData(16384, 16777216, false, false));
        filterPanel = new AbstractDataModelViewerFilterPanel(filterComposite, whereFilterController) {
            // This override supplies the panel's text control, wrapping either the source viewer's
            // text or a plain StyledText in a FilterStyledText.
            protected FilterPanel.IFilterText createControl(Composite parent) {
                IFilterSourceViewerFactory sourceViewerFactory = new FilterSourceViewerFactory(connector);
                ITeeSourceViewer sourceViewer = sourceViewerFactory.createViewer(parent);
                if (sourceViewer != null) {
                    menuService.registerContextMenu(sourceViewer.getControl(), "com.raldaro.edge.detailbrowser.data.filter.popup");
                }
                // Without a source viewer, a plain StyledText is created instead. No context menu
                // is registered for it.
                StyledText st = sourceViewer != null ? sourceViewer.getStyledText() : new StyledText(parent, 4);
                st.setToolTipText(getFilterPanelToolTip());
                addWhereHistory(st);
                context.set(ITextOperationTarget.class, sourceViewer);
                return new FilterStyledText(st);
            }

            @Override
            public void setFilter(String filterValue) {
                // Setting the filter on this panel is passed to setFilterValue.
                setFilterValue(filterValue);
            }
        };
    }

    @Override
    public String getAppliedFilterValue() {
        // The value comes from the wrapped panel created in createContent.
        return filterPanel.getAppliedFilterValue();
    }

    @Override
    public void setFilter(String filterValue) {
        filterPanel.setFilter(filterValue);
    }
}
