/*
 * Shows executed SQL in a read-only text viewer as one part of the connection monitor. An inner
 * logger gets each command execution event and filters it by log level and toggle state. It then
 * appends the statement text and its execution time, or, when the command fails, the statement
 * with its error. The four toggle states are restored from the part's persisted state before the
 * base class builds the controls, and save writes them back. Document changes ask the export menu
 * item to re-check its enablement, and the export provider exports the whole document text.
 */
package com.raldaro.toad.ui.view.monitor;

import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.license.feature.Feature;
import com.raldaro.toad.core.license.feature.FeatureContext;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.execution.CommandExecutionEvent;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.ui.ToadextUiPlugin;
import com.raldaro.toad.ui.export.AbstractExportDataProvider;
import com.raldaro.toad.ui.export.IExportDataProvider;
import com.raldaro.toad.ui.export.IExportDataProviderSupplier;
import com.raldaro.toad.ui.filedialog.FileDialogSettings;
import com.raldaro.toad.ui.filedialog.IFileDialogSettings;
import com.raldaro.toad.ui.util.e4.E4HandlerUtil;
import com.raldaro.toad.util.ListenerList;
import com.raldaro.toad.util.exception.ReadableMessageThrowableDecorator;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.text.MessageFormat;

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
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

@SuppressWarnings("restriction")
public class SqlMonitorPart extends AbstractConnectionMonitorPart implements ISelectionProvider, IExportDataProviderSupplier {

	/**
	 * Turns execution events into log text; appendToLog gets the event's connector with each
	 * entry.
	 */
	private final class SqlMonitorExecutionLogger extends SqlExecutionLogger {

		private SqlMonitorExecutionLogger() {

		}

		@Override
		protected void afterExecute(final CommandExecutionEvent e) {
			IExecutable cmd = e.getCommand();
			if (!shouldBeShown(e)) {
				return;
			}
			IConnector cn = e.getConnector();

			// Divides the raw time by 1000 to get seconds for the format, so 1234 becomes 1.234
			// and prints as 1.23.
			double executionTime = cmd.getResult().getExecutionTime() / 1000.0;
			try {
				String statement = e.getCommand().toString(cn);
				// Commands without this metadata entry count as not commented, so their statement
				// is logged as plain text.
				Boolean shouldBeCommented = (Boolean) e.getCommand().getMetadata("mustBeCommented");
				if (shouldBeCommented == null) {
					shouldBeCommented = false;
				}
				if (!shouldBeCommented) {
					appendToLog(cn, statement);
				} else {
					appendToLog(cn, new StringBuilder("/* ").append(statement).append(" */").toString());
				}
			} catch (IllegalArgumentException exc) {
				Logger.getLogger(getClass()).error(exc);
			}
			appendToLog(cn, EXECUTION_TIME_FORMAT.format(new Object[] { executionTime }));
		}

		@Override
		protected void onExecutionException(CommandExecutionEvent e) {
			if (!shouldBeShown(e)) {
				return;
			}
			IConnector cn = e.getConnector();
			// The decorator turns the command's stored exception into readable text for the log.
			String errorMessage = new ReadableMessageThrowableDecorator(e.getCommand().getResult().getException()).getMessage();
			appendToLog(cn, new StringBuilder("/*!\n").append(e.getCommand().toString(cn)).append("\n").append(Str.rtrim(errorMessage, '\n')).append("\n*/\n").toString());

		}

		/**
		 * USER and RECALL commands depend on the user-queries toggle. INTERNAL commands also need
		 * the INTERNAL_QUERIES feature for the connector.
		 */
		private boolean shouldBeShown(final CommandExecutionEvent e) {
			IExecutable cmd = e.getCommand();
			if ((cmd.getLogLevel() == IExecutable.LogLevel.USER || cmd.getLogLevel() == IExecutable.LogLevel.RECALL) && showUserQueries()) {
				return true;
			}
			if (cmd.getLogLevel() == IExecutable.LogLevel.INTERNAL && showInternalQueries(e.getConnector())) {
				return true;
			}
			// other log levels are skipped
			return false;
		}

		private boolean showInternalQueries(IConnector connector) {
			// A null connector is replaced with the EmptyConnector instance so that the feature
			// check always gets a connector.
			if (featureSupport.isFeatureAvailable(new FeatureContext(Feature.INTERNAL_QUERIES, connector == null ? EmptyConnector.getInstance() : connector))
					&& E4HandlerUtil.getToggleState(commandService, "toad.ui.sqlmonitor.showInternalQueries")) {
				return true;
			}
			return false;
		}

		private boolean showUserQueries() {
			return E4HandlerUtil.getToggleState(commandService, "toad.ui.sqlmonitor.showUserQueries");
		}

	}

	/**
	 * Exports the monitor's full document text with the SQL file dialog settings.
	 */
	private final class SqlMonitorExportDataProvider extends AbstractExportDataProvider {
		private SqlMonitorExportDataProvider(final IDialogSettings dialogSettings) {
			super(dialogSettings);
		}

		@Override
		public void done(final IStatus result) {
			// After the base class finishes, focus goes back to the text widget; syncExec runs
			// that on the UI thread.
			super.done(result);

			SqlMonitorPart.this.uiSynchronize.syncExec(getViewer().getTextWidget()::setFocus);
		}

		@Override
		public String getContent() {
			return getViewer().getDocument().get();
		}

		@Override
		public IFileDialogSettings getFileDialogSettings() {
			return FileDialogSettings.SQL;
		}
	}

	/**
	 * The 0.00 pattern always prints two decimals, and the trailing newline ends the log entry.
	 */
	private static final MessageFormat EXECUTION_TIME_FORMAT = new MessageFormat("/* execution time: {0,number,0.00} sec. */\n");

	private static final String EXPORT_ITEM_ID = "sqlmonitor.export";

	private static final String POPUP_MENU_ID = "toad.ui.view.popupmenu.sqlmonitor";
	private static final String ENABLE_DISABLE = "ENABLE_DISABLE";
	private static final String SAVE_TO_FILE = "saveToFile";

	private static final String SCROLL_LOCK = "SCROLL_LOCK";

	private static final String SHOW_INTERNAL_QUERIES = "SHOW_INTERNAL_QUERIES";
	private static final String SHOW_USER_QUERIES = "SHOW_USER_QUERIES";
	@Inject
	private FeatureSupport featureSupport;

	@Inject
	private ECommandService commandService;

	/**
	 * Built at field initialization with the dialog settings stored under the saveToFile key, so
	 * get returns the same provider every time.
	 */
	private final AbstractExportDataProvider editorExportDataProvider = new SqlMonitorExportDataProvider(ToadextUiPlugin.getSettings(getClass(), SAVE_TO_FILE));

	private org.eclipse.core.commands.State enableState;

	@Inject
	private EventBroker eventBroker;

	private org.eclipse.core.commands.State scrollState;

	private final ListenerList<ISelectionChangedListener> selectionListeners = new ListenerList<>();

	/**
	 * Kept as its own type, unlike the other states, because handleConnectionChanged calls disable
	 * and reset on it and save reads getPersistValue.
	 */
	private ShowInternalQueriesState showInternalQueriesState;

	private org.eclipse.core.commands.State showUserQueriesState;

	@Override
	public void addSelectionChangedListener(final ISelectionChangedListener listener) {
		selectionListeners.add(listener);
	}

	@PostConstruct
	public void construct(final Composite parent) {
		// Restoring first sets all four state fields before the base class creates any controls.
		restoreState();
		super.createPartControl(parent);

	}

	@Override
	protected SqlExecutionLogger createExecutionLogger() {
		return new SqlMonitorExecutionLogger();
	}

	@Override
	protected TextViewer createViewer(final Composite parent) {
		TextViewer viewer = new TextViewer(parent, SWT.H_SCROLL | SWT.V_SCROLL | SWT.READ_ONLY);

		viewer.setDocument(new Document());
		viewer.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// Re-fires viewer selection changes with this part as the event source, so that listeners
		// registered on the part receive them.
		viewer.addSelectionChangedListener(event -> fireSelectionEvent(event.getSelection()));

		viewer.getDocument().addDocumentListener(new IDocumentListener() {
			@Override
			public void documentAboutToBeChanged(final DocumentEvent event) {

			}

			@Override
			public void documentChanged(final DocumentEvent event) {
				// The selector matches only the item with id sqlmonitor.export, so each text
				// change makes only that item re-check its enablement.
				eventBroker.send("org/eclipse/e4/ui/renderer/requestEnablementUpdate", ((Selector) element -> element.getElementId().equals(EXPORT_ITEM_ID)));
			}
		});

		return viewer;
	}

	private void fireSelectionEvent(final ISelection selection) {
		SelectionChangedEvent event = new SelectionChangedEvent(this, selection);
		for (ISelectionChangedListener listener : selectionListeners) {
			listener.selectionChanged(event);
		}
	}

	@Override
	public IExportDataProvider get() {
		return editorExportDataProvider;
	}

	@Override
	String getPopupId() {
		return POPUP_MENU_ID;
	}

	@Override
	public ISelection getSelection() {
		// Always returns an empty structured selection, whatever the viewer holds; listeners still
		// get the viewer's selection through fireSelectionEvent.
		return StructuredSelection.EMPTY;
	}

	@Override
	protected void handleConnectionChanged(IConnector cn) {
		super.handleConnectionChanged(cn);
		// When the new connection lacks the INTERNAL_QUERIES feature, the internal-queries toggle
		// is disabled; otherwise reset is called on it.
		if (!featureSupport.isFeatureAvailable(Feature.INTERNAL_QUERIES, cn)) {
			showInternalQueriesState.disable();
		} else {
			showInternalQueriesState.reset();
		}
	}

	@Override
	public boolean isEnabled() {
		return E4HandlerUtil.getToggleState(commandService, "toad.sqlmonitor.enableDisable");
	}

	@Override
	protected boolean isScrollLock() {
		return E4HandlerUtil.getToggleState(commandService, "toad.ui.sqlmonitor.scrollLock");
	}

	@Override
	public void removeSelectionChangedListener(final ISelectionChangedListener listener) {
		selectionListeners.remove(listener);
	}

	private void restoreState() {
		// Defaults when nothing is persisted: monitoring off, scroll lock off, user queries shown,
		// internal queries hidden.
		enableState = E4HandlerUtil.restoreCommandToggleState(commandService, "toad.sqlmonitor.enableDisable", part.getPersistedState(), ENABLE_DISABLE, Boolean.FALSE);
		scrollState = E4HandlerUtil.restoreCommandToggleState(commandService, "toad.ui.sqlmonitor.scrollLock", part.getPersistedState(), SCROLL_LOCK, Boolean.FALSE);
		showUserQueriesState = E4HandlerUtil.restoreCommandToggleState(commandService, "toad.ui.sqlmonitor.showUserQueries", part.getPersistedState(), SHOW_USER_QUERIES, Boolean.TRUE);
		// The factory makes the restored state a ShowInternalQueriesState, which the cast depends
		// on.
		showInternalQueriesState = (ShowInternalQueriesState) E4HandlerUtil.restoreCommandToggleState(commandService, "toad.ui.sqlmonitor.showInternalQueries", part.getPersistedState(), SHOW_INTERNAL_QUERIES, ShowInternalQueriesState::new,
				Boolean.FALSE);
	}

	@PersistState
	public void save() {
		// Each value is stored as a string under the same key that restoreState reads, so a
		// renamed key loses the saved setting.
		part.getPersistedState().put(ENABLE_DISABLE, enableState.getValue().toString());
		part.getPersistedState().put(SCROLL_LOCK, scrollState.getValue().toString());
		part.getPersistedState().put(SHOW_USER_QUERIES, showUserQueriesState.getValue().toString());
		part.getPersistedState().put(SHOW_INTERNAL_QUERIES, showInternalQueriesState.getPersistValue().toString());
	}

	@Override
	public void setSelection(final ISelection selection) {
		getViewer().setSelection(selection);
	}

	@Override
	protected String getLoggerTitle() {
		return SqlMonitorPart.class.getSimpleName();
	}

}
