/*
 * E4 part that shows statement results in a headerless, single-column grid. postConstruct renders
 * the part toolbar, builds the grid and its controller, publishes the part in the parent part's
 * context under IStatementListPart, and registers a context menu. setInput replaces the list and
 * makes sure something is selected. statementResultReplaced swaps one result instance for another
 * and keeps the user's selection pointing at the replacement.
 */
package com.raldaro.toad.ui.execution.result.statementlist.e4;

import com.raldaro.toad.ui.execution.result.api.IStatementResult;
import com.raldaro.toad.ui.execution.result.statementlist.impl.StatementListLabelProvider;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.services.EMenuService;
import org.eclipse.e4.ui.workbench.IPresentationEngine;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.nebula.jface.gridviewer.GridColumnLayout;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class StatementListPart implements IStatementListPart {

    /**
     * Weight of the grid's only column; because no other column shares the weight, this column
     * fills the width, and the false flag stops it from being resized.
     */
    private static final int COLUMN_WIDTH_RATIO = 100;

    private IStatementListController controller;
    private GridTableViewer viewer;

    @Inject
    private MPart part;

    @Inject
    private IEclipseContext context;
    
    @Inject 
    private StatementListControllerFactory statementListControllerFactory;
    
    @Inject
    private EMenuService menuService;
    
    @Inject
    @Named("result_parent_part")
    private MPart parent;

    /**
     * The viewer must exist before the controller factory runs, because the controller wraps this
     * viewer and adds its listeners to it.
     */
    private void createStatementListGrid(Composite container) {
        Composite compWeight = new Composite(container, SWT.NONE);
        compWeight.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        GridColumnLayout layout = new GridColumnLayout();
        compWeight.setLayout(layout);
        viewer = new GridTableViewer(compWeight);
        viewer.getGrid().setHeaderVisible(false);
        viewer.setContentProvider(ArrayContentProvider.getInstance());
        viewer.setLabelProvider(new StatementListLabelProvider());
        ColumnViewerToolTipSupport.enableFor(viewer);
        controller = statementListControllerFactory.createController(viewer, context);
        
        // Exactly one column is created, and the layout gives it the whole width of compWeight.
        GridColumn column = new GridColumn(viewer.getGrid(), SWT.NONE);
        layout.setColumnData(column, new ColumnWeightData(COLUMN_WIDTH_RATIO, false));
    }


    @Focus
    public void setFocus() {
        getController().setFocus();
    }

    @Override
    public IStatementListController getController() {
        return controller;
    }

    /**
     * Matches by identity (==), not equals. For example, a selection of [A, B] with B as the
     * original and B2 as the new result becomes [A, B2].
     */
    private ISelection convertSelection(IStructuredSelection oldSelection, IStatementResult originalStatementResult,
            IStatementResult newStatementResult) {
        List<Object> result = new ArrayList<Object>();
        for (Object selectedStatementResult : oldSelection.toList()) {
            if (selectedStatementResult == originalStatementResult) {
                result.add(newStatementResult);
            } else {
                result.add(selectedStatementResult);
            }
        }
        return new StructuredSelection(result);
    }

    @PostConstruct
    public void postConstruct(Composite parent, IPresentationEngine presentationEngine) {
        Composite container = new Composite(parent, SWT.NONE);
        
        // The part toolbar is rendered into the container before the container gets its layout.
        presentationEngine.createGui(part.getToolbar(), container, context);
        
        GridLayout containerGridLayout = new GridLayout();
        containerGridLayout.marginWidth = 2;
        containerGridLayout.marginHeight = 2;
        container.setLayout(containerGridLayout);
        container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        // Display.getCurrent returns a display only on the UI thread, so postConstruct must run
        // there.
        container.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
        

        createStatementListGrid(container);
        
        // Other code can then look this part up in the context of the parent part named
        // result_parent_part.
        this.parent.getContext().set(IStatementListPart.class, this);
        
        registerContextMenu();
    }

    public void setInput(List<IStatementResult> statementResults) {
        viewer.setInput(statementResults);
        // A default selection is chosen only when the viewer has nothing selected after the new
        // input is set.
        controller.ensureDefaultSelection(statementResults);
    }

    public void statementResultReplaced(List<IStatementResult> statementResults,
            IStatementResult originalStatementResult, IStatementResult newStatementResult) {
        // The old selection is captured before the input changes; it still holds the original
        // instance, which convertSelection maps to the new one.
        IStructuredSelection oldSelection = viewer.getStructuredSelection();
        // Clearing first means the viewer holds no selection while the input is replaced, and the
        // converted selection is applied only afterwards.
        viewer.setSelection(new StructuredSelection());
        viewer.setInput(statementResults);
        viewer.setSelection(convertSelection(oldSelection, originalStatementResult, newStatementResult));
    }

    public MPart getPart() {
        return part;
    }

    private void registerContextMenu() {
        // The menu is registered on the grid control, so it opens only over the list.
        menuService.registerContextMenu(viewer.getControl(), "com.raldaro.toad.ui.execution.result.list.popupmenu");
    }

}
