/*
 * Shows the dialogs used while processing bind parameters: the bind values dialog, run on the UI
 * thread, and a warning for over-long variable names.
 */
package com.raldaro.toad.ui.worksheet.execution.bindparams;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.ui.editor.bindParams.BindParameter;
import com.raldaro.toad.ui.editor.bindParams.BindParamsDialog;

import java.util.List;

import javax.inject.Inject;

import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.swt.widgets.Shell;

public class BindParameterServiceUi {

  private final IConnector connector;

  @Inject
  private Shell shell;
  
  @Inject
  private UISynchronize sync;

  /**
   * Carries the dialog's return code out of the UI thread. syncExec blocks until run finishes, so
   * reading the code afterwards sees the value run set.
   */
  private class DialogRunnable implements Runnable {

    private final List<BindParameter> params;
    private final String script;
    private int dialogReturnCode;

    public DialogRunnable(List<BindParameter> params, String script) {
      this.params = params;
      this.script = script;

    }

    @Override
    public void run() {
      dialogReturnCode = new BindParamsDialog(shell, params, script, connector).open();
    }

    public int getDialogReturnCode() {
      return dialogReturnCode;
    }

  }

  public BindParameterServiceUi(IConnector connector) {
    this.connector = connector;
  }
  
  /**
   * Returns the code from BindParamsDialog.open; the service compares it with
   * IDialogConstants.CANCEL_ID.
   */
  int openBindParamsDialog(List<BindParameter> params, String script) {
    DialogRunnable dialogRunnable = new DialogRunnable(params, script);
    sync.syncExec(dialogRunnable);
    return dialogRunnable.getDialogReturnCode();
  }
  
  /**
   * Opens on the injected shell directly, without going through sync.
   */
  void openNotExceedWarning() {
    SheetMessageDialog.openWarning(shell, "Warning",
            "Variable names must not exceed 30 characters.");
  }
}
