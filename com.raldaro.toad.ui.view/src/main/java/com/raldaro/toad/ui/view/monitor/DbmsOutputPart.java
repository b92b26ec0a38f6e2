/*
 * Shows DBMS output per connection, building on the shared connection monitor. On construction it
 * restores the enable and scroll-lock toggle states from the part's persisted state, then builds
 * the controls through the base class. Its execution logger calls the connector's database-system
 * DBMS output support around each command and feeds fetched text into the connection log. Every
 * document change asks the workbench to recompute enablement of the export item, and the export
 * provider writes out the whole viewer document.
 */
package com.raldaro.toad.ui.view.monitor;

import com.raldaro.toad.event.specific.reactive.ReactiveCustomEvent;
import com.raldaro.toad.event.specific.reactive.builder.CustomEventBuilder;
import com.raldaro.toad.execution.CommandExecutionEvent;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.registry.DatabaseSystemCoreFactories;
import com.raldaro.toad.ui.ToadextUiPlugin;
import com.raldaro.toad.ui.export.AbstractExportDataProvider;
import com.raldaro.toad.ui.export.IExportDataProvider;
import com.raldaro.toad.ui.export.IExportDataProviderSupplier;
import com.raldaro.toad.ui.filedialog.FileDialogSettings;
import com.raldaro.toad.ui.filedialog.IFileDialogSettings;
import com.raldaro.toad.ui.util.e4.E4HandlerUtil;
import com.raldaro.toad.ui.util.swt.DocumentAdapter;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.ui.di.PersistState;
import org.eclipse.e4.ui.services.internal.events.EventBroker;
import org.eclipse.e4.ui.workbench.Selector;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Displays the dbms output for the associated connection.
 * 
 */
public class DbmsOutputPart extends AbstractConnectionMonitorPart implements IExportDataProviderSupplier {

    private static final String ENABLE_DISABLE = "ENABLE_DISABLE";
    private static final String EXPORT_ITEM_ID = "dbmsoutput.export";
    private static final String POPUP_MENU_ID = "toad.ui.view.popupmenu.dbmsoutput";
    private static final String SAVE_TO_FILE = "saveToFile";

    private static final String SCROLL_LOCK = "SCROLL_LOCK";
    @Inject
    private ECommandService commandService;

    /**
     * Created during field initialization, with the dialog settings that the plugin keeps for this
     * class under the save-to-file key.
     */
    private final AbstractExportDataProvider editorExportDataProvider = new DbmsOutputExportDataProvider(
            ToadextUiPlugin.getSettings(getClass(), SAVE_TO_FILE));
    @Inject
    private EventBroker eventBroker;

    private org.eclipse.core.commands.State scrollState;
    private org.eclipse.core.commands.State enableState;

    @PostConstruct
    public void construct(Composite parent) {
       // Restores the toggles before the base class registers the execution logger and starts the
       // writer thread, so isEnabled and isScrollLock read the restored values.
       restoreState();
       super.createPartControl(parent);
    }

    @Override
    protected SqlExecutionLogger createExecutionLogger() {
       return new DbmsOutpuExecutionLogger();
    }

    @Override
    protected TextViewer createViewer(Composite parent) {
        // displays the dbms output
        TextViewer viewer = new TextViewer(parent, SWT.FLAT | SWT.V_SCROLL | SWT.H_SCROLL | SWT.READ_ONLY);
        // A fresh Document is set as input so getDocument is non-null for the listener below and
        // for the base class, whose show-log step returns early when the document is null.
        viewer.setInput(new Document());
        viewer.getDocument().addDocumentListener(new DocumentAdapter() {
            public void documentChanged(DocumentEvent event) {
                // Fires on every edit: appended text, front trimming at the size cap, clearing and
                // a full reset on connection switch. The selector limits the enablement refresh to
                // elements whose id equals EXPORT_ITEM_ID.
                eventBroker.send("org/eclipse/e4/ui/renderer/requestEnablementUpdate",
                        (Selector) element -> element.getElementId().equals(EXPORT_ITEM_ID));
            }
       });

        return viewer;
    }

    /**
     * Gets the export data provider associated with this part.
     * 
     * @return the associated export data provider object
     */
    @Override
    public IExportDataProvider get() {
       return editorExportDataProvider;
    }

    @Override
    String getPopupId() {
        return POPUP_MENU_ID;
    }

    @Override
    public boolean isEnabled() {
        return E4HandlerUtil.getToggleState(commandService, "toad.ui.dbmsoutput.enableDisable");
    }

    @Override
    protected boolean isScrollLock() {
        return E4HandlerUtil.getToggleState(commandService, "toad.ui.dbmsoutput.scrollLock");
    }

    private void restoreState() {
        // The returned State objects are kept because save writes their current values back under
        // the same keys; false is passed as the last argument for both toggles.
        enableState = E4HandlerUtil.restoreCommandToggleState(commandService, "toad.ui.dbmsoutput.enableDisable",
        part.getPersistedState(), ENABLE_DISABLE, false);
        scrollState = E4HandlerUtil.restoreCommandToggleState(commandService, "toad.ui.dbmsoutput.scrollLock",
        part.getPersistedState(), SCROLL_LOCK, false);
    }

    @PersistState
    public void save() {
        // Depends on restoreState having run, since both State fields are assigned only there.
        part.getPersistedState().put(ENABLE_DISABLE, enableState.getValue().toString());
        part.getPersistedState().put(SCROLL_LOCK, scrollState.getValue().toString());
    }

    @Override
    protected String getLoggerTitle() {
       return DbmsOutputPart.class.getSimpleName();
    }

    @Override
    protected void reportNewLogEvent() {
       // The base appendToLog calls this after every append, even when logging is disabled and
       // nothing was queued, so the event is posted either way.
       com.raldaro.toad.event.broker.EventBroker.getInstance()
             .post(new CustomEventBuilder(ReactiveCustomEvent.DBMS_OUTPUT_MESSAGE_ADDED).build());
    }

    private final class DbmsOutpuExecutionLogger extends SqlExecutionLogger {

        protected void afterExecute(CommandExecutionEvent event) {
           // Output is fetched only while enabled and never for commands logged at INTERNAL level;
           // each fetched text goes through appendToLog, which tags it with the event's connector.
           if (isEnabled() && event.getCommand().getLogLevel() != IExecutable.LogLevel.INTERNAL) {
              DatabaseSystemCoreFactories.getFactory(event.getConnector()).getDbmsOutputSupport().after(event,
                    (t) -> appendToLog(event.getConnector(), t));
           }
        }

        protected void beforeExecute(CommandExecutionEvent event) {
           // Called for every command regardless of state, passing the current enabled flag to the
           // support.
           DatabaseSystemCoreFactories.getFactory(event.getConnector()).getDbmsOutputSupport().before(event,
                 isEnabled());
        }
    }
    
    private final class DbmsOutputExportDataProvider extends AbstractExportDataProvider {

        /**
         * Creates default file dialog name.
         * 
         * @param section Dialog settings
         */
        private DbmsOutputExportDataProvider(IDialogSettings section) {
           super(section);
        }

        @Override
        public void done(IStatus result) {
           super.done(result);
           // Runs synchronously on the UI thread after the base handling, moving focus back to the
           // text widget.
           uiSynchronize.syncExec(getViewer().getTextWidget()::setFocus);
        }

        /**
         * Returns content to export.
         * 
         * @return text content for export
         */
        public String getContent() {
           // Exports only the displayed document, which holds the active connection's log.
           return getViewer().getDocument().get();
        }

        public IFileDialogSettings getFileDialogSettings() {
           return FileDialogSettings.LOG;
        }
     }

}
