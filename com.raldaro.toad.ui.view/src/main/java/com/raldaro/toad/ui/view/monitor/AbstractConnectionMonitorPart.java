package com.raldaro.toad.ui.view.monitor;

import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.CommandExecutionEvent;
import com.raldaro.toad.execution.executor.SqlExecutionAdapter;
import com.raldaro.toad.execution.sql.SqlExecutionService;
import com.raldaro.toad.model.events.ModelProperty;
import com.raldaro.toad.model.events.ObjectAdapter;
import com.raldaro.toad.reactive.PartResizedEventJob;
import com.raldaro.toad.ui.clipboard.IClipboardSelection;
import com.raldaro.toad.ui.clipboard.ViewerSelection;
import com.raldaro.toad.ui.connection.ConnectionColorImageFactory;
import com.raldaro.toad.ui.util.CheckedWidgetRunnable;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;
import com.raldaro.toad.ui.views.E4ViewPart;
import com.raldaro.toad.util.functions.ObjectConditionResolver;
import com.raldaro.toad.util.logging.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Consumer;

import javax.annotation.PreDestroy;
import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.services.EMenuService;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IFindReplaceTarget;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Widget;

/**
 * Displays the log for the associated connection.
 */
public abstract class AbstractConnectionMonitorPart extends E4ViewPart {

   /**
    * 1048576 characters is 1024 * 1024, so the cap below is 5,242,880 characters of log text per
    * connection.
    */
   private static final int BASE_UNIT = 1048576; //(1024 * 1024)
   private static final int MAX_ALLOWED_LOG_TEXT_LENGTH = 5 * BASE_UNIT; //5M

   private final ObjectAdapter<IConnector> connectionListener = new ConnectorListener();
   
   /**
    * Image of the current connection.
    */
   private Label connectionImage;

   /**
    * Name of the current connection.
    */
   private Label connectionName;

   /**
    * Current active connector.
    */
   private IConnector currentConnection = EmptyConnector.getInstance();

   /**
    * Logs associated with the connectors.
    */
   private final Map<IConnector, StringBuilder> logs = new ConcurrentHashMap<>();

   @Inject
   private EMenuService menuService;

   /**
    * Queue for writing the log.
    */
   private final ConcurrentLinkedQueue<LogEntry> queue = new ConcurrentLinkedQueue<>();

   @Inject
   private ESelectionService selectionService;

   /**
    * Console widget.
    */
   private StyledText source;

   private final SqlExecutionLogger sqlLogger = createExecutionLogger();

   /**
    * Writer thread.
    */
   private Thread thread;

   /**
    * Console widget to display the log.
    */
   private TextViewer viewer;
   
   private PartResizedEventJob resizeReportJob;

   /**
    * Appends specified log entry.
    *
    * @param cn the connection the log message to be attached to
    * @param text the log message to append to the log file
    */
   protected final void appendToLog(IConnector cn, String text) {
      // Entries are queued only while logging is enabled. A null text is stored as the string
      // "null" and every entry gets a trailing newline.
      if (isEnabled()) {
         queue.add(new LogEntry(cn, new StringBuilder(String.valueOf(text)).append("\n").toString()));
      }
      // Subclasses are notified even when logging is disabled and nothing was queued.
      reportNewLogEvent();
   }

   /**
    * Override if any event reaction is needed after a new log event arrives
    */
   protected void reportNewLogEvent() {
   }

   /**
    * Removes the log for the connection associated with the current window
    * and restarts the widget.
    */
   public void clearConsole() {
      // Both the widget text and the stored buffer are reset, so the next flush does not bring the
      // old text back.
      viewer.getDocument().set("");
      logs.put(currentConnection, new StringBuilder());
   }

   /**
    * Called whenever a new connection active. Synchronizes the initial state
    * with the GUI and future changes.
    *
    * @param cn the connection that currently active
    */
   @Inject
   @Optional
   public final void connectionChanged(@Named("edge.ActiveConnection") IConnector cn) {
      // update log text if the connection has changed
      if (this.currentConnection != cn) {
         Logger.getLogger(getClass()).debug("Active connector changed: " + cn);

         // The field must be set before showLog, which reads currentConnection rather than the
         // argument.
         currentConnection = cn;
         // Registers the listener on every change of connection.
         hookConnection(cn);
         showLog();
      }
   }

   /**
    * Creation of the text writer.
    *
    * @return new text writer of the execution
    */
   protected abstract SqlExecutionLogger createExecutionLogger();

   /**
    * Creates the parts contents.
    *
    * @param parent The parent
    */
   void createPartControl(Composite parent) {
      // create parent content provider
      parent.setLayout(LayoutFactory.createGridLayout(1, 0, 0, 0, 0));
      parent.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));

      Composite border = new Composite(parent, SWT.NONE);
      border.setLayout(new GridLayout(2, false));
      border.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

      // create connection image
      connectionImage = new Label(border, SWT.FLAT);
      connectionImage.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));

      // create connection name
      connectionName = new Label(border, SWT.FLAT);
      connectionName.setForeground(connectionName.getDisplay().getSystemColor(SWT.COLOR_LIST_FOREGROUND));
      connectionName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

      // create border
      Label spacer = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
      spacer.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

      // displays the dbms output
      viewer = createViewer(parent);
      source = viewer.getTextWidget();
      source.setLayoutData(new GridData(GridData.FILL_BOTH));

      // start the console message thread
      thread = new LoggingThread(getLoggerTitle());
      thread.setPriority(Thread.MIN_PRIORITY);
      thread.start();

      // initialize execution management controller. if the command log view
      // is visible, register this as a listener
      SqlExecutionService.getDefault().addListener(sqlLogger);

      menuService.registerContextMenu(viewer.getControl(), getPopupId());
      registerSelectionProvider(selectionService, viewer);

      // listen part resizing events
      resizeReportJob = new PartResizedEventJob(part.getElementId());
      ControlAdapter resizeListener = new ControlAdapter() {
			@Override
			public void controlResized(ControlEvent e) {
				super.controlResized(e);
				// Each resize reports the parent's current bounds to the resize job.
				resizeReportJob.updateBounds(parent.getBounds());
			}
		};
      parent.addControlListener(resizeListener);

      // load the current connection
      showLog();
   }

   /**
    * Gets the popup menu identifier.
    *
    * @return the popup menu identifier
    */
   abstract String getPopupId();

   /**
    * Gets the title to show for the logger.
    *
    * @return the title of the logger
    */
   protected abstract String getLoggerTitle();

   /**
    * Creation of the text viewer.
    *
    * @param parent the parent of this viewer
    * @return new text viewer
    */
   protected abstract TextViewer createViewer(Composite parent);

   @PreDestroy
   public void dispose() {
      // stop the thread
      if (thread != null) {
         thread.interrupt();
      }

      // unhook connection listener
      if (currentConnection != null) {
         currentConnection.removeListener(connectionListener);
      }

      // remove execution listener
      SqlExecutionService.getDefault().removeListener(sqlLogger);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public Object getAdapter(Class adapter) {
      if (adapter == IClipboardSelection.class) {
         return new ViewerSelection(getViewer());
      }
      if (adapter == IFindReplaceTarget.class) {
         return viewer.getFindReplaceTarget();
      }
      if (adapter == ITextOperationTarget.class) {
         return viewer;
      }
      return super.getAdapter(adapter);
   }

   /**
    * Returns text viewer used for showing buffer.
    *
    * @return the resultSetTable viewer
    */
   protected final TextViewer getViewer() {
      return viewer;
   }

   /**
    * Called whenever a new connection active. Initialization of required
    * elements for the logging mechanism.
    *
    * @param cn the connection that currently active
    */
   protected void handleConnectionChanged(IConnector cn) {
      // no implementation here
   }

   /**
    * Initial settings for the new connector.
    *
    * @param cn the connector
    */
   private void hookConnection(IConnector cn) {
      // A connection seen before keeps its buffer, so switching back shows its earlier log.
      logs.computeIfAbsent(cn, (t) -> new StringBuilder());
      cn.addListener(connectionListener);
   }

   /**
    * Indicates whether logs should be written for the active connection.
    *
    * @return <code>true</code> for enabling logging
    */
   public abstract boolean isEnabled();

   /**
    * Checks whether the part is locked in scroll.
    *
    * @return <code>true</code> when locked
    */
   protected abstract boolean isScrollLock();

   /**
    * Passes the focus to the text widget.
    */
   @Focus
   public void setFocus() {
      source.setFocus();
   }

   /**
    * Displays the log for the active connection.
    */
   private void showLog() {
      // syncExec makes the caller wait until the log has been redisplayed.
      uiSynchronize.syncExec(new CheckedWidgetRunnable(source, new ShowLogRunnable()));
   }

   /**
    * Updates active connection information.
    */
   private void updateConnectionInfo() {
      // make sure that the elements are still available
      if (connectionName.isDisposed() || connectionImage.isDisposed()) {
         return;
      }

      // update the connection
      ObjectConditionResolver.of(currentConnection, this::isCnEmpty).ifTrue(this::updateEmptyConnectorInfo)
            .ifFalse(this::updateConnectorInfo);

      // update the layout
      ObjectConditionResolver.of(connectionImage.getParent(), Widget::isDisposed)
            .ifFalse(Composite::layout);
   }

   /**
    * A null connection and the EmptyConnector singleton are both treated as empty; the singleton
    * is matched by identity.
    */
   protected boolean isCnEmpty(IConnector c) {
      return c == null || c == EmptyConnector.getInstance() ? true : false;
   }

   /**
    * Updates connector information with the provided connector.
    *
    * @param cn the active connector
    */
   private void updateConnectorInfo(IConnector cn) {
      // set connection name
      connectionName.setText(cn.getDisplayName());

      // The colour image is shown only when the connection's properties ask for the connection
      // colour.
      if (cn.getProperties().getUseConnectionColor()) {
         // set image
         connectionImage.setImage(ConnectionColorImageFactory.getConnectionColorImage(cn, false).getImage());
      } else {
         connectionImage.setImage(null);
      }
   }

   /**
    * Updates the information with an empty connector.
    *
    * @param cn the active connector
    */
   private void updateEmptyConnectorInfo(IConnector cn) {
      // clean up content
      connectionName.setText("");
      // Both labels are cleared so no image from the previous connection remains.
      connectionName.setImage(null);
      connectionImage.setImage(null);
   }

   /**
    * Executable writer class.
    */
   protected abstract class SqlExecutionLogger extends SqlExecutionAdapter {

      /**
       * This discards the log of a connection that is no longer logged on and then redisplays the
       * active connection's log, which may belong to a different connection.
       */
      public void onLogoff(CommandExecutionEvent event) {
         IConnector cn = event.getConnector();
         if (cn != null && !cn.isLoggedOn()) {
            logs.put(cn, new StringBuilder());
            showLog();
         }
      }
   }

   private static class LogEntry {

      private final IConnector cn;
      private final String text;

      private LogEntry(IConnector cn, String text) {
         this.cn = cn;
         this.text = text;
      }
   }

   private final class ConnectorListener extends ObjectAdapter<IConnector> {

      @Override
      protected void modelChanged(IConnector model, Object data, ModelProperty property) {
         // Model changes are forwarded through syncExec because updateConnectionInfo changes SWT
         // labels.
         uiSynchronize.syncExec(() -> AbstractConnectionMonitorPart.this.updateConnectionInfo());
      }
   }

   private class LoggingThread extends Thread {

      LoggingThread(String title) {
         // For example, "Connection Monitor [DbmsOutputPart]".
         super(new StringBuilder("Connection Monitor [").append(title).append("]").toString());
         setPriority(Thread.MIN_PRIORITY);
      }
      
      private int exceedsMaximumLength(int length) {
         // A positive result is the number of characters over the cap; zero or less means the text
         // fits. Example: 5,242,900 gives 20.
         return length - MAX_ALLOWED_LOG_TEXT_LENGTH;
      }
      
      private void fillLogEntries(List<LogEntry> logEntries) {
         for (LogEntry entry : logEntries) {
            StringBuilder log = logs.get(entry.cn);
            // Entries for connections without a buffer (not only the active one) get one, so their
            // text is kept for later display.
            if (log == null) {
               log = new StringBuilder();
               logs.put(entry.cn, log);
            }
            log.append(entry.text);
         }
      }

      /**
       * Drains the queue, appends each entry to its connection's buffer, and pushes only the
       * active connection's new text to the widget.
       */
      private void flushQueue() {
         StringBuilder newLog = new StringBuilder();
         List<LogEntry> logEntries = new ArrayList<>();
         while (!queue.isEmpty()) {
            logEntries.add(queue.poll());
         }
         // The size is taken before appending, so the difference is exactly what this flush added.
         int previousLogSize = logs.containsKey(currentConnection) ? logs.get(currentConnection).length() : 0;
         if (!logEntries.isEmpty()) {
            fillLogEntries(logEntries);
         }
         StringBuilder text = logs.computeIfAbsent(currentConnection, (cn) -> new StringBuilder());
         int currentLogSize = text.length();
         // Entries that only touched other connections cause no widget update.
         if (currentLogSize > previousLogSize) {
            // Example: sizes 100 before and 130 after copy characters 100 to 129.
            newLog.append(text.substring(previousLogSize));
            // This is measured on the untrimmed length, so the document drops the same number of
            // leading characters as trimSize removes from the buffer.
            int overAllowedSize = exceedsMaximumLength(currentLogSize); 
            trimSize(text);
            // asyncExec keeps the timer thread from waiting on the UI.
            uiSynchronize.asyncExec(
                    new CheckedWidgetRunnable(source, new UpdateLogConsumer(overAllowedSize, newLog)));
         }
      }

      @Override
      public void run() {
         Timer t = new Timer();
         // Fires immediately, then every 500 ms.
         t.schedule(new TimerTask() {
            @Override
            public void run() {
               // Checks this writer thread's interrupt flag, not the timer thread's.
               if (!isInterrupted()) {
                  flushQueue();
               }
            }
         }, 0, 500L);
         try {
            while (true) {
               Thread.sleep(Long.MAX_VALUE);
            }
         } catch (InterruptedException e) {
            t.cancel();
         }
      }

      private void trimSize(StringBuilder sb) {
         int overLength = exceedsMaximumLength(sb.length());

         if (overLength > 0) {
            // The oldest characters are dropped. trimToSize releases the capacity the builder
            // kept.
            sb.delete(0, overLength);
            sb.trimToSize();
         }
      }
      
      private final class UpdateLogConsumer implements Consumer<StyledText> {

         private final StringBuilder newLog;
         private final int overAllowedSize;

         private UpdateLogConsumer(int overAllowedSize, StringBuilder newLog) {
            this.overAllowedSize = overAllowedSize;
            this.newLog = newLog;
         }

         @Override
         public void accept(StyledText source) {
            try {
               IDocument doc = viewer.getDocument();
               // The head is removed before appending so the offsets match what the buffer trim
               // removed.
               if (overAllowedSize > 0) {
                  doc.replace(0, overAllowedSize, "");
               }
               doc.replace(doc.getLength(), 0, newLog.toString());
            } catch (Exception e) {
               Logger.getLogger(getClass()).error(e);
            }

            // Moves the caret to the end so the view follows new output, unless scroll lock is on.
            if (!isScrollLock()) {
               source.setSelection(source.getCharCount());
            }
         }
      }
   }

   private final class ShowLogRunnable implements Consumer<StyledText> {

      @Override
      public void accept(StyledText source) {
         // Does nothing once the viewer, the text widget or the name label is disposed, or while
         // the viewer has no document.
         if (checkViewer() || viewer.getDocument() == null || source.isDisposed() || connectionName.isDisposed()) {
            return;
         }

         // retrieve logs for the active connection
         StringBuilder log = logs.computeIfAbsent(currentConnection, (cn) -> new StringBuilder());

         // hook onto the active connection
         handleConnectionChanged(currentConnection);

         // we need to update console with the current log
         viewer.getDocument().set(log.toString());
         // The whole document is replaced, and the caret goes to its end whatever the scroll lock
         // setting.
         source.setSelection(log.length());

         // update the connector information
         updateConnectionInfo();
      }

      private boolean checkViewer() {
         return viewer == null || viewer.getControl().isDisposed();
      }
   }
}
