/*
 * Builds the differences part of a schema compare editor: a toolbar above a bordered tree of
 * differences, and it keeps that tree repainted as compare state changes. postConstruct lays out
 * the widgets, publishes the CompareTreeViewer in the editor's context, hooks the viewer and this
 * part to the SchemaCompareEditorInput and its compare manager, and only then sets the input.
 * Input, compare and job callbacks, plus injected methods that e4 re-runs when a named context
 * value or UI event topic changes, all end in a tree refresh. Most of them queue the refresh on
 * the UI thread through UISynchronize.asyncExec.
 */
package com.raldaro.toad.compare.ui.editor.e4.differencesviewer;

import com.raldaro.toad.compare.helper.CompareManager;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.compare.ui.editor.e4.CompareEditorPart;
import com.raldaro.toad.compare.ui.editor.e4.events.SelectedDifferenceDirectionChanged;
import com.raldaro.toad.compare.ui.editor.e4.events.SelectedDifferenceItemResolutionChanged;
import com.raldaro.toad.ui.services.e4.CommandRunner;
import com.raldaro.toad.ui.util.ToolbarUtils;
import com.raldaro.toad.ui.util.WidgetUtil;

import javax.annotation.PostConstruct;
import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.di.UIEventTopic;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.services.EMenuService;
import org.eclipse.e4.ui.workbench.IPresentationEngine;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class DifferenceTreeViewerPart implements SchemaCompareEditorInput.ICompareInputChangedListener, CompareManager.ICompareListener
{   
    private CompareTreeViewer treeViewer;
    
    private final IEclipseContext context;
    private final UISynchronize uiSync;
    protected IPresentationEngine renderer;
    private final ToolbarUtils tbUtils;
    private final CommandRunner runner;
    
    /**
     * Returned by the anonymous CompareToolbar subclass in postConstruct, which picks the toolbar
     * contributions for each side.
     */
    private static final String RIGHT_TOOLBAR_ID = "toad.compare.ui.toolbar.right"; //$NON-NLS-1$
    private static final String LEFT_TOOLBAR_ID = "toad.compare.ui.toolbar.left"; //$NON-NLS-1$

    @Inject
    public DifferenceTreeViewerPart(ToolbarUtils tbUtils, IPresentationEngine renderer, UISynchronize uiSync, IEclipseContext context, CommandRunner runner)
    {
        this.tbUtils = tbUtils;
        this.renderer = renderer;
        this.uiSync = uiSync;
        this.context = context;
        this.runner = runner;
    }
    
    @PostConstruct
    public void postConstruct(Composite parent, SchemaCompareEditorInput input, MPart part, CompareEditorPart editor, EMenuService menuService)
    {
        // Zero spacing and margins let the toolbar and the tree box sit flush against each other
        // and the part's edges.
        GridLayoutFactory mainLayoutFactory = GridLayoutFactory.fillDefaults().spacing(0, 0).margins(0, 0);
        mainLayoutFactory.applyTo(parent);
        
        CompareToolbar toolbar = new CompareToolbar(parent, part, context, tbUtils)
        {
            @Override
            protected String getRightToolbarId()
            {
                return RIGHT_TOOLBAR_ID;
            }
            
            @Override
            protected String getLeftToolbarId()
            {
                return LEFT_TOOLBAR_ID;
            }
        };
        // Grabs width only, so the toolbar keeps its preferred height and the tree composite below
        // takes all remaining vertical space.
        GridDataFactory.fillDefaults().grab(true, false).applyTo(toolbar);
        
        // A single-column layout for the tree box. marginTop, marginBottom, marginLeft and
        // marginRight add to marginWidth and marginHeight, so every one is zeroed.
        GridLayout mainLayout = new GridLayout(1, false);
        mainLayout.marginWidth = 0;
        mainLayout.marginHeight = 0;
        mainLayout.marginTop = 0;
        mainLayout.marginBottom = 0;
        mainLayout.marginRight = 0;
        mainLayout.marginLeft = 0;
        mainLayout.verticalSpacing = 0;
        
        Composite treeViewerMainComposite = new Composite(parent, SWT.BORDER);
        treeViewerMainComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        treeViewerMainComposite.setLayout(mainLayout);
        treeViewerMainComposite.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
        
        // Must exist before the steps below, which hand it to the toolbar filter, the editor
        // context and the input listeners.
        treeViewer = new CompareTreeViewer(treeViewerMainComposite, context);
        
        toolbar.registerFilter(treeViewer, runner);
        // Puts the viewer into the editor's context, so code that injects CompareTreeViewer from
        // that context receives this instance.
        editor.getContext().set(CompareTreeViewer.class, treeViewer);
        input.addConnectionListener(treeViewer);
        // Makes inputChanged run on input changes. The next line makes compareFinished, jobStarted
        // and jobFinished run on compare events. treeViewer is already assigned here, so the
        // refresh lambdas never see null.
        input.addListener(this);
	    input.getCompareManager().addCompareListener(this);
        treeViewer.setInput(input);
        // The tree's rows are drawn once it is given a new size (see WidgetUtil.reallocateLater).
        WidgetUtil.reallocateLater(treeViewer.getControl());
        
        // The context menu is registered under this id on the tree's control, so menu
        // contributions for that id appear on right-click in the tree.
        menuService.registerContextMenu(treeViewer.getControl(), "toad.compare.ui.popupmenu.treeViewer");
    }

	@Override
	public void inputChanged()
	{
	    // asyncExec returns at once and runs the refresh later on the UI thread, so the caller can
	    // be on any thread.
	    uiSync.asyncExec(() -> treeViewer.refresh());
	}
	
	@Override
    public void compareFinished()
    {
        // The same deferred refresh as inputChanged, run when a comparison completes.
        uiSync.asyncExec(() -> treeViewer.refresh());
    }

    @Override
    public void jobStarted()
    {
        // Refreshes when a job starts and again when it ends.
        uiSync.asyncExec(() -> treeViewer.refresh());        
    }

    @Override
    public void jobFinished()
    {
        uiSync.asyncExec(() -> treeViewer.refresh());        
    }
    
    @Inject
    public void partVisibilityToggled(@Optional @Named("SHOW_DIFFERENCE_TREE_VIEWER") Boolean visibilityState, MPart part, IEclipseContext context)
    {
        // The key is @Optional, so a null value (key absent) leaves visibility untouched. A true
        // or false value shows or hides the part.
        java.util.Optional.ofNullable(visibilityState).ifPresent(part::setVisible);
    }

    @Inject
    public void hideExcludedToggled(@Optional @Named("HIDE_EXCLUDED_ITEMS_STATE") Boolean showExcluded, IEclipseContext context)
    {
        // The injected flag is not read. The method serves as a trigger that e4 re-runs on each
        // change of the key, and each run queues one refresh.
        java.util.Optional.ofNullable(treeViewer).ifPresent(viewer -> uiSync.asyncExec(() -> viewer.refresh()));
    }
    
    @Inject
    public void hideEmptyToggled(@Optional @Named("HIDE_EMPTY_NODES_STATE") Boolean hideEmpty, IEclipseContext context)
    {
        java.util.Optional.ofNullable(treeViewer).ifPresent(viewer -> uiSync.asyncExec(() -> viewer.refresh()));
    }

    @Inject
    public void groupingIndexChanged(@Optional @Named("SELECTED_GROUPING_INDEX") Integer groupingIndex, MPart part, IEclipseContext context)
    {
        // The same trigger pattern applies to the grouping index: a change only queues a refresh.
        java.util.Optional.ofNullable(treeViewer).ifPresent(viewer -> uiSync.asyncExec(() -> viewer.refresh()));
    }
    
    @Inject
    public void differenceItemResolutionChanged(@Optional @UIEventTopic("DIFFERENCE_ITEM_RESOLUTION_CHANGED") SelectedDifferenceItemResolutionChanged changeEvent, 
            MPart part, IEclipseContext context)
    {
        java.util.Optional.ofNullable(treeViewer).ifPresent(viewer -> uiSync.asyncExec(() -> viewer.refresh()));
    }

    @Inject
    public void selectedDifferenceDirectionChanged(CompareEditorPart editor,
            @Optional @UIEventTopic("SELECTED_DIFFERENCE_DIRECTION_CHANGED") SelectedDifferenceDirectionChanged selectedDifference)
    {
        // Skips events from other compare editors. It refreshes directly without asyncExec,
        // because @UIEventTopic delivers events on the UI thread.
        java.util.Optional.ofNullable(selectedDifference)
                .filter(diff -> diff.isForCurrentEditor(editor))
                .ifPresent(diff -> java.util.Optional.ofNullable(treeViewer)
                .ifPresent(CompareTreeViewer::refresh));
    }
    
    
}
