/*
 * Event handler that reacts only to a NoDriverFoundException whose family id matches the database
 * system given at construction. On the UI thread it shows a two-button dialog saying a JDBC driver
 * is needed. On Continue it runs the preferences command with the configured page id. The Eclipse
 * context supplies both the UI synchronizer and the command runner.
 */
package com.raldaro.toad.solutions;

import com.raldaro.toad.event.IEvent;
import com.raldaro.toad.event.broker.EventHandler;
import com.raldaro.toad.execution.NoDriverFoundException;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.ui.services.e4.CommandRunner;

import java.text.MessageFormat;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Returns possible solutions for not found JDBC driver case.
 * 
 */
public class DriverSolution extends EventHandler {
  private final DatabaseSystem system;
  private final String pageId;
  private final IEclipseContext context;

  public DriverSolution(DatabaseSystem system, String pageId, IEclipseContext context) {
    this.system = system;
    this.pageId = pageId;
    this.context = context;
  }

  @Override
  protected void run(final IEvent event) {
    if (!isApplicable(event)) {
      return;
    }

    // syncExec runs the dialog on the UI thread and blocks the event's thread until the dialog has
    // been answered.
    context.get(UISynchronize.class).syncExec(() -> openPreferences(event));
  }

  private void openPreferences(final IEvent event) {
    Shell shell = Display.getDefault().getActiveShell();
    // The cast relies on run having passed isApplicable first; the default createDialog ignores
    // the exception argument.
    SolutionDialog dialog = createDialog((NoDriverFoundException) event, shell);

    final int result = dialog.open();
    // Window.OK is 0, the index of Continue; Cancel or any other result does nothing.
    if (result == Window.OK) {
      context.get(CommandRunner.class).execute("org.eclipse.ui.window.preferences", "preferencePageId", pageId);
    }
  }

  @Override
  protected boolean isApplicable(IEvent event) {
    if (event instanceof NoDriverFoundException) {
      // The system is compared by reference with the event's family id, so events for other
      // database systems are ignored.
      if (system == ((NoDriverFoundException) event).getFamily().getId()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Subclasses can override this to change text or buttons, but openPreferences acts only on index
   * 0, so the first button must stay the one leading to Preferences.
   */
  protected SolutionDialog createDialog(final NoDriverFoundException exception, Shell shell) {
    final String msg = MessageFormat.format("JDBC driver for {0} is required.\n" + "Click Continue to open Preferences where you can manage JDBC drivers.", system.getDisplayName());
    String[] buttonLabels = new String[] { "Continue", "Cancel" };
    return new SolutionDialog(shell, "JDBC Driver Required", msg, buttonLabels);
  }
}
