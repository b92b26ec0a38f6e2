package com.raldaro.toad.ui.resultset.jobs;

import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.ui.e4.services.E4Services;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;

/**
 * AbstractMenuJob - abstract {@link Job} that can show error messages.
 *
 */
public abstract class AbstractMenuJob extends Job
{

  protected static final String ERROR = "Error";

  public AbstractMenuJob(String name)
  {
    super(name);
  }

  /**
   * Shows {@link SheetMessageDialog} with title and message.
   * 
   * @param title
   * @param message
   */
  protected void showErrorMessage(final String title, final String message)
  {
    // Jobs run off the UI thread, so the dialog is opened synchronously on the UI thread, and this
    // waits until it is closed.
    E4Services.getUISynchronize().syncExec(() -> SheetMessageDialog.openError(Display.getDefault().getActiveShell(), title, message));
  }

}
