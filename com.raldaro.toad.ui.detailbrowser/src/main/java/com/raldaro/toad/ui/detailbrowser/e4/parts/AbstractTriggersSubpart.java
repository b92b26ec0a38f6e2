/*
 * Splits a collection subpart into a list of triggers with a SQL source viewer below it, which
 * shows the generated script of the single selected trigger. Selecting exactly one trigger
 * schedules a background system job that builds the script with the schema option. The job's
 * listeners show "Loading..." before it runs and the script after it succeeds, each through
 * syncExec. The weights of the split are saved to dialog settings on @PersistState and restored
 * when the part is created, with 50/50 as the default. Editing a cell opens a detail browser for
 * the selected object.
 */
package com.raldaro.toad.ui.detailbrowser.e4.parts;

import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.sql.ISqlScript;
import com.raldaro.toad.execution.sql.SqlScriptOption;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ITrigger;
import com.raldaro.toad.ui.ToadextUiPlugin;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.factory.IDatabaseSystemUIFactory;
import com.raldaro.toad.ui.services.e4.DatabaseSystemFactoryService;
import com.raldaro.toad.ui.services.e4.EditorsFactory;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.ui.undefined.UndefinedSourceViewer;
import com.raldaro.toad.util.functions.OptionalInstance;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.inject.Inject;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.e4.ui.di.PersistState;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Composite;

public abstract class AbstractTriggersSubpart extends AbstractCollectionSubpart {

    private final class SelectionListener implements ISelectionChangedListener {
        /**
         * Remembers the previous selection, so a repeated event with an equal selection neither
         * clears the text nor schedules a new load.
         */
        private IStructuredSelection lastSelection;

        @Override
        public void selectionChanged(SelectionChangedEvent event) {
            IStructuredSelection selection = event.getStructuredSelection();
            // lastSelection is null at first, so the first event is always handled.
            if (!selection.equals(lastSelection)) {
                sourceViewer.setText("");
                List<Object> list = selection.toList();
                // Only a single selection can load a script. Selecting two triggers clears the
                // text and schedules nothing, and a single element that is not an ITrigger leaves
                // the text empty.
                if (list.size() == 1) {
                    OptionalInstance.of(list.get(0), ITrigger.class).ifPresent(AbstractTriggersSubpart.this::setDetails);
                }
            }
            lastSelection = selection;
        }
    }

    private class LoadDatasetJob extends Job {

        /**
         * This field is written by run on the job's thread and read on the UI thread in
         * setSourceText.
         */
        private ISqlScript scriptObject;

        private ITrigger   trigger;

        public LoadDatasetJob() {
            super("Loading...");
            // As a system job it is not shown in the usual progress user interface.
            setSystem(true);

            addJobChangeListener(new JobChangeAdapter() {

                @Override
                public void aboutToRun(IJobChangeEvent event) {
                    // aboutToRun is called on the job's thread, so writing to the widget goes
                    // through syncExec.
                    syncExec(this::setLoadingText);
                }

                private void setLoadingText() {
                    sourceViewer.setText("Loading...");
                }

                @Override
                public void done(IJobChangeEvent event) {
                   // An exception from the script creator would give a non-OK result, which leaves
                   // "Loading..." in place.
                   if (event.getResult().isOK()) {
                       syncExec(this::setSourceText);
                   }
                }

                // Runs only when the job ends normally, since a job cancelled before run would have
                // no script to show.
                private void setSourceText() {
                    sourceViewer.setText(scriptObject.getSource());
                }
            });
        }

        @Override
        protected IStatus run(IProgressMonitor monitor) {
            // The script creator is chosen from UIRegistry for this particular trigger, and it is
            // passed the schema option set to true.
            scriptObject = UIRegistry.getScriptCreator(trigger)
                    .create(trigger, new SqlScriptOption[] { new SqlScriptOption(SqlScriptOption.SqlScriptOptionType.SCHEMA, true) });
            return Status.OK_STATUS;
        }

        void schedule(ITrigger trigger) {
            // Cancelling and then rescheduling with a 250 ms delay merges quick changes of
            // selection. If trigger B is picked 100 ms after trigger A, the pending load of A is
            // cancelled and only B is loaded.
            cancel();
            this.trigger = trigger;
            schedule(250);
        }
    }

    private static final String SOURCE_POPUP_MENU = "com.raldaro.edge.detailbrowser.script.popup";

    private static final String  SASH_WEIGHTS        = "SASH";

    /**
     * One job instance is reused for every load, which is what allows cancel to drop the load that
     * is still pending.
     */
    private final LoadDatasetJob loadDatasetJob      = new LoadDatasetJob();

    /**
     * The settings are keyed by the runtime class name, so each concrete subclass keeps its own
     * sash weights.
     */
    private final IDialogSettings settings           = ToadextUiPlugin.getSettings(getClass().getName());

    private SashForm             detailSash;

    @Inject
    private DatabaseSystemFactoryService factoryService;

    @Inject
    private EditorsFactory editorsFactory;

    private ITeeSourceViewer sourceViewer;

    @Override
    protected void _showLoadingData() {
        super._showLoadingData();
        sourceViewer.setText("");
    }

    @Override
    protected void createContent(Composite composite, ESelectionService selectionService) {

        detailSash = new SashForm(composite, SWT.HORIZONTAL);
        GridLayoutFactory.fillDefaults().numColumns(2).applyTo(detailSash);
        GridDataFactory.fillDefaults().grab(true, true).applyTo(detailSash);
        // Changing the orientation to vertical stacks the two panes one above the other.
        detailSash.setOrientation(SWT.VERTICAL);

        // The collection content is created first, so it becomes the first pane and the source
        // viewer the second. This order decides which stored weight applies to which pane.
        super.createContent(detailSash, selectionService);

        sourceViewer = createSqlSourceViewer(detailSash);
        GridLayoutFactory.fillDefaults().applyTo(sourceViewer.getStyledText());
        GridDataFactory.fillDefaults().grab(true, true).applyTo(sourceViewer.getStyledText());
        sourceViewer.installCurrentLineBackgroundPainter();
        menuService.registerContextMenu(sourceViewer.getStyledText(), SOURCE_POPUP_MENU);

        setSashs();

        // The listener is added only after sourceViewer exists, because it writes to that viewer.
        viewer.addSelectionChangedListener(new SelectionListener());
    }
    
    private final ITeeSourceViewer createSqlSourceViewer(Composite container) {
        // When the object has a connector, the source viewer comes from that database system's UI
        // factory. Otherwise an UndefinedSourceViewer with the empty connector is used.
        return getDbo()
               .map(IDbo::getConnector)
               .map(cn -> createSourceViewer(container, cn))
               .orElseGet(()->new UndefinedSourceViewer(container, true, false, true, 776, EmptyConnector.getInstance(),context));
    }
    
    private ITeeSourceViewer createSourceViewer(Composite container, IConnector cn) {
        IDatabaseSystemUIFactory factory = factoryService.getUIFactory(cn);
        return factory.getSourceViewerFactory()
                      .createSourceViewer(container, true, false, true, 776, cn,context);
    }


    @Override
    protected void editCell(ViewerCell cell) {
        // Only the first selected element is used, and only if it is an IDbo.
        OptionalInstance.of(viewer.getStructuredSelection().getFirstElement(), IDbo.class).ifPresent(this::createDetailBrowser);
    }

    private void createDetailBrowser(IDbo dbo) {
        editorsFactory.createDetailBrowser(dbo, Map.of("SOURCE", "Detail Browser"));
    }

    @PersistState
    private void persistState() {
        // The weights are stored as strings, which is the form setWeights parses back with
        // Integer.parseInt.
        settings.put(SASH_WEIGHTS, Arrays.stream(detailSash.getWeights()).mapToObj(String::valueOf).toArray(String[]::new));
    }

    private void setDetails(ITrigger trigger) {
        loadDatasetJob.schedule(trigger);
    }

    private void setSashs() {
        setWeights(detailSash, SASH_WEIGHTS);
    }

    private void setWeights(SashForm detailSash, String id) {
        // The stored weights are used if present and the defaults otherwise. They are applied only
        // when there are exactly two values, one for each pane, and any other length is ignored.
        int[] array = Arrays.stream(Optional.ofNullable(settings.getArray(id)).orElseGet(this::getDefaultSashWeights)).mapToInt(Integer::parseInt).toArray();
        if (array.length == 2) {
            detailSash.setWeights(array);
        }
    }

    private String[] getDefaultSashWeights() {
        return new String[] { "50", "50" };
    }
}
