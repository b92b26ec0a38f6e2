/*
 * E4 part that shows the source and target scripts of the selected difference side by side in a
 * CompareScriptViewer under a MergeViewersToolbar. postConstruct lays out the parent, builds the
 * toolbar with this part's three toolbar ids, creates the viewer and publishes it in the context,
 * ties center-strip moves to toolbar realignment and shows the first selection. The injected
 * methods then react to a new selected difference, to direction-change and unmapping events for
 * this editor, and to the synchronized scrolling state. Each reaches the viewer through Optional,
 * so calls made before the viewer exists, or after its control is disposed, do nothing.
 */
package com.raldaro.toad.compare.ui.editor.e4.mergeviewers;

import com.raldaro.toad.compare.ui.difference.IDifference;
import com.raldaro.toad.compare.ui.editor.CompareDiffNode;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.compare.ui.editor.e4.CompareEditorPart;
import com.raldaro.toad.compare.ui.editor.e4.events.DifferencesUnmapped;
import com.raldaro.toad.compare.ui.editor.e4.events.SelectedDifferenceDirectionChanged;
import com.raldaro.toad.ui.util.ToolbarUtils;

import javax.annotation.PostConstruct;
import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.di.UIEventTopic;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.widgets.Composite;

/**
 * Script definition compare part, showing source and target scripts side by side.
 */
public class ScriptDefinitionPart {
    /**
     * Toolbar ids for the right, left and center toolbars, returned by the anonymous
     * MergeViewersToolbar subclass.
     */
    private static final String RIGHT_TOOLBAR_ID = "toad.compare.ui.scriptdefinition.toolitem.right";
    private static final String LEFT_TOOLBAR_ID = "toad.compare.ui.scriptdefinition.toolitem.left";
    private static final String CENTER_TOOLBAR_ID = "toad.compare.ui.scriptdefinition.toolitem.center";

    private CompareScriptViewer scriptViewer;
    private ControlAdapter centerControlListener;
    /**
     * Injected through the constructor because it is needed later, when postConstruct creates the
     * toolbar.
     */
    private final ToolbarUtils tbUtils;
    private MergeViewersToolbar toolbar;

    @Inject
    public ScriptDefinitionPart(ToolbarUtils tbUtils){
        this.tbUtils = tbUtils;
    }

    @PostConstruct
    public void postConstruct(Composite parent,
                              SchemaCompareEditorInput input,
                              IEclipseContext context,
                              @Optional @Named("SELECTED_DIFFERENCE") IDifference selectedDifference,
                              MPart part) {
         
        // Zero spacing keeps the toolbar flush with the viewer; 4 pixels of margin are added only
        // above and below.
        GridLayoutFactory.fillDefaults()
                .spacing(0, 0)
                .extendedMargins(0, 0, 4, 4)
                .applyTo(parent);

        // The toolbar is created first, so it sits above the viewer in the parent's grid.
        toolbar = new MergeViewersToolbar(parent, part, context, tbUtils) {
            @Override
            protected String getRightToolbarId() {
                return RIGHT_TOOLBAR_ID;
            }
            @Override
            protected String getLeftToolbarId() {
                return LEFT_TOOLBAR_ID;
            }

            @Override
            protected String getCenterToolbarId() {
                return CENTER_TOOLBAR_ID;
            }
        };

        scriptViewer = new CompareScriptViewer(parent, input, context);
        // The viewer takes all remaining space in both directions.
        GridDataFactory.fillDefaults().grab(true, true).applyTo(scriptViewer.getControl());

        // Registered under both types so any component injecting either one receives this viewer.
        context.set(AbstractCompareMergeViewer.class, scriptViewer);
        context.set(CompareScriptViewer.class, scriptViewer);
        // add center control listener
        centerControlListener = new ControlAdapter() {
            @Override
            public void controlMoved(ControlEvent e) {
                toolbar.adjustToolbars(scriptViewer);
            }
        };

        scriptViewer.getCenterControl().addControlListener(centerControlListener);

        // Shows the difference already selected when the part was created, or an empty viewer when
        // there is none.
        setInput(selectedDifference);
    }

    /**
     * E4 calls this again whenever SELECTED_DIFFERENCE changes; the first call comes before
     * postConstruct, while scriptViewer is still null, which setInput ignores.
     */
    @Inject
    public void differenceSelected(@Optional @Named("SELECTED_DIFFERENCE") IDifference selectedDifference) {
        setInput(selectedDifference);
    }

    @Inject
    public void selectedDifferenceDirectionChanged(CompareEditorPart editor,
                                                   @Optional @UIEventTopic("SELECTED_DIFFERENCE_DIRECTION_CHANGED") SelectedDifferenceDirectionChanged selectedDifference) {
        // The event is null when none has been posted; events from other editors are ignored, and
        // a matching event only refreshes the viewer once it exists.
        java.util.Optional.ofNullable(selectedDifference)
                .filter(diff -> diff.isForCurrentEditor(editor))
                .ifPresent(diff -> java.util.Optional.ofNullable(scriptViewer)
                        .ifPresent(AbstractCompareMergeViewer::refresh));
    }

    @Inject
    public void differencesUnmapped(CompareEditorPart editor,
                                    @Optional @UIEventTopic("DIFFERENCES_UNMAPPED") DifferencesUnmapped differencesUnmappedEvent) {
        // Same handling as direction changes: only unmapping events for this editor refresh the
        // viewer.
        java.util.Optional.ofNullable(differencesUnmappedEvent)
                .filter(diff -> diff.isForCurrentEditor(editor))
                .ifPresent(diff -> java.util.Optional.ofNullable(scriptViewer)
                        .ifPresent(AbstractCompareMergeViewer::refresh));
    }

    @Inject
    public void synchronizedScrollingStateChanged(@Optional @Named("SYNCHRONIZED_SCROLLING_STATE") Boolean synchronizedScrolling) {
        // The scrolling flag's value is not read; any change just re-lays out the viewer's
        // composite.
        java.util.Optional.ofNullable(scriptViewer)
                .filter(viewer -> viewer.getControl() != null && !viewer.getControl().isDisposed())
                .ifPresent(viewer -> ((Composite) viewer.getControl()).layout());
    }

    private void setInput(IDifference selectedDifference) {
        // A null difference sets a null input, which clears the viewer; otherwise the difference
        // is wrapped in a new CompareDiffNode.
        java.util.Optional.ofNullable(scriptViewer)
                .filter(viewer -> viewer.getControl() != null && !viewer.getControl().isDisposed())
                .ifPresent(viewer -> viewer.setInput(java.util.Optional.ofNullable(selectedDifference)
                                                             .map(diff -> new CompareDiffNode(diff))
                                                             .orElse(null)));
    }
}
