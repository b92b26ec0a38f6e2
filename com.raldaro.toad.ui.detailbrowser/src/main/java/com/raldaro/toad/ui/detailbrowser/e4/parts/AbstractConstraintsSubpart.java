/*
 * Lays out a constraint table above a horizontal split that holds a dataset grid on the left and a
 * read-only SQL script viewer on the right. Selecting exactly one constraint passes it to the
 * protected setDetailViewer and setSourceViewer hooks, which do nothing in this class. Any other
 * selection, and each reload, clears both detail views. The constraint list comes from the
 * object's ISqlQueryable detail. The weights of both sashes are read from dialog settings at
 * creation and written back when the part persists its state.
 */
package com.raldaro.toad.ui.detailbrowser.e4.parts;

import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.DboCollection;
import com.raldaro.toad.model.IConstraint;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ISqlQueryable;
import com.raldaro.toad.model.detail.ISqlQueryableDetail;
import com.raldaro.toad.ui.ToadextUiPlugin;
import com.raldaro.toad.ui.factory.IDatabaseSystemUIFactory;
import com.raldaro.toad.ui.services.e4.DatabaseSystemFactoryService;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.ui.undefined.UndefinedSourceViewer;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;
import com.raldaro.toad.ui.viewer.DatasetViewer;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.eclipse.e4.ui.di.PersistState;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TableColumn;

public abstract class AbstractConstraintsSubpart extends AbstractCollectionSubpart
{
	private static final String SASH_WEIGHTS_1 = "SASH_1";

    private static final String SASH_WEIGHTS_2 = "SASH_2";

    private static final String SOURCE_POPUP_MENU = "com.raldaro.edge.detailbrowser.script.popup";

    /**
     * Read-only with both scrollbars; passed to whichever source viewer createSourceViewer builds.
     */
    protected static final int SQL_SOURCE_VIEWER_STYLE = SWT.READ_ONLY | SWT.V_SCROLL | SWT.H_SCROLL;

    @Inject
    private DatabaseSystemFactoryService factoryService;

    private SashForm detailSash;

    private SashForm detailSash2;

    private ITeeSourceViewer sourceViewer;

    private DatasetViewer detailViewer;

    private final IDialogSettings settings = ToadextUiPlugin.getSettings(getClass().getName());

    @Override
    protected void _showLoadingData()
    {
        // Clearing here keeps the details of a constraint from the previous load from showing
        // beside the placeholder row.
        super._showLoadingData();
        clearDetails();
    }

    private void clearDetails()
    {
        detailViewer.setInput(null);
        sourceViewer.setText("");
    }

    @Override
    protected void createColumns(TableViewer viewer)
    {
        new TableColumn(viewer.getTable(), SWT.LEFT).setText("Constraint name");
        new TableColumn(viewer.getTable(), SWT.LEFT).setText("Delete rule");
    }

    @Override
    protected void createContent(Composite parent, ESelectionService selectionService)
    {
        // Vertical orientation puts the base table on top and detailSash2, created next, below it.
        detailSash = new SashForm(parent, SWT.HORIZONTAL);
        GridLayoutFactory.fillDefaults().numColumns(2).applyTo(detailSash);
        GridDataFactory.fillDefaults().grab(true, true).applyTo(detailSash);
        detailSash.setOrientation(SWT.VERTICAL);

        super.createContent(detailSash, selectionService);

        detailSash2 = new SashForm(detailSash, SWT.HORIZONTAL);
        GridLayoutFactory.fillDefaults().numColumns(2).applyTo(detailSash2);
        GridDataFactory.fillDefaults().grab(true, true).applyTo(detailSash2);
        // Within the lower area the dataset panel sits on the left and the source panel on the
        // right.
        detailSash2.setOrientation(SWT.HORIZONTAL);

        Composite datasetPanel = new Composite(detailSash2, SWT.FLAT);
        GridLayoutFactory.fillDefaults().numColumns(2).applyTo(datasetPanel);
        GridDataFactory.fillDefaults().grab(true, true).applyTo(datasetPanel);

        detailViewer = new DatasetViewer(datasetPanel, SWT.FLAT);
        GridLayoutFactory.fillDefaults().applyTo(detailViewer.getTable());
        GridDataFactory.fillDefaults().grab(true, true).applyTo(detailViewer.getTable());

        LabelFactory.createVerticalSeparator(datasetPanel);

        Composite sourcePanel = new Composite(detailSash2, SWT.FLAT);
        GridLayoutFactory.fillDefaults().applyTo(sourcePanel);
        GridDataFactory.fillDefaults().grab(true, true).applyTo(sourcePanel);

        Label lblSource = new Label(sourcePanel, SWT.NONE);
        // The label takes the dataset table's header height so the script viewer starts level with
        // the grid's first row.
        lblSource.setLayoutData(new GridData(SWT.DEFAULT, detailViewer.getTable().getHeaderHeight()));
        lblSource.setText("Script:");

        sourceViewer = createSourceViewer(sourcePanel);
        sourceViewer.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        menuService.registerContextMenu(sourceViewer.getStyledText(), SOURCE_POPUP_MENU);

        // Added only after detailViewer and sourceViewer exist, since the listener writes to both.
        viewer.addSelectionChangedListener(new SelectionListener());
        // Weights are applied last, once each sash has its two children; SashForm.setWeights
        // rejects an array whose length differs from the child count.
        setSashs();
    }

    private final ITeeSourceViewer createSourceViewer(Composite parent) {
        // Uses the current object's connector to pick a database-specific viewer; without an
        // object, an UndefinedSourceViewer on the EmptyConnector is created with the same flags
        // and style.
        return getDbo()
                .map(IDbo::getConnector)
                .map(cn -> createSourceViewer(parent, cn))
                .orElseGet(() -> new UndefinedSourceViewer(parent, false, false, true, SQL_SOURCE_VIEWER_STYLE,
                        EmptyConnector.getInstance(), context));
    }

    private ITeeSourceViewer createSourceViewer(Composite parent, IConnector cn) {
        IDatabaseSystemUIFactory factory = factoryService.getUIFactory(cn);
        return factory.getSourceViewerFactory().createSourceViewer(parent, false, false, true, SQL_SOURCE_VIEWER_STYLE, cn, context);
    }

    @Override
    public IDboCollection getCollection() {
        // Empty unless the object is present and is an ISqlQueryable whose detail supplies the
        // constraints.
        return getDbo()
                .filter(ISqlQueryable.class::isInstance)
                .map(ISqlQueryable.class::cast).map(ISqlQueryable::getDetail)
                .map(ISqlQueryableDetail::getConstraints).orElseGet(DboCollection::empty);
    }

    private String[] getDefaultSashWeights()
    {
        return new String[] { "50", "50" };
    }

    @PersistState
    private void persistState()
    {
        // Stored as strings so that setWeights can parse them back on the next creation.
        settings.put(SASH_WEIGHTS_1, Arrays.stream(detailSash.getWeights()).mapToObj(String::valueOf).toArray(String[]::new));
        settings.put(SASH_WEIGHTS_2, Arrays.stream(detailSash2.getWeights()).mapToObj(String::valueOf).toArray(String[]::new));
    }

    private void setDetails(IConstraint constraint)
    {
        setDetailViewer(detailViewer, constraint);
        setSourceViewer(sourceViewer, constraint);
    }

    /**
     * Does nothing here; a subclass can override it to fill the dataset grid for the selected
     * constraint.
     */
    protected void setDetailViewer(DatasetViewer detailsViewer, IConstraint constraint)
    {

    }

    private void setSashs() {
        setWeights(detailSash, SASH_WEIGHTS_1);
        setWeights(detailSash2, SASH_WEIGHTS_2);
    }

    /**
     * Does nothing here; a subclass can override it to show the selected constraint's script.
     */
    protected void setSourceViewer(ITeeSourceViewer sourceViewer, IConstraint constraint)
    {

    }

    /**
     * Reads the stored strings for the given key, or 50/50 when absent, and parses them, e.g.
     * ["40","60"] gives {40, 60}; used for both sashes.
     */
    private void setWeights(SashForm detailSash2, String constant)
    {
        detailSash2.setWeights(Arrays.stream(Optional.ofNullable(settings.getArray(constant))
                .orElseGet(this::getDefaultSashWeights))
                .mapToInt(Integer::parseInt)
                .toArray());
    }

    private final class SelectionListener implements ISelectionChangedListener
    {
        /**
         * Remembers the previous selection so repeated events with an equal selection leave the
         * detail views untouched.
         */
        private IStructuredSelection lastSelection;

        @Override
        public void selectionChanged(final SelectionChangedEvent event)
        {
            IStructuredSelection selection = (IStructuredSelection) event.getSelection();
            if (!selection.equals(lastSelection))
            {
                // Details are cleared for every changed selection, so an empty or multiple
                // selection leaves them blank.
                clearDetails();
                List<?> list = selection.toList();
                if (list.size() == 1)
                {
                    // A single element that is null or not an IConstraint also leaves the details
                    // blank.
                    Optional.ofNullable(list.get(0))
                        .filter(IConstraint.class::isInstance)
                        .map(IConstraint.class::cast)
                        .ifPresent(constraint ->
                        {
                            setDetails(constraint);
                        });
                }
            }
            lastSelection = selection;
        }
    }

}
