/*
 * Prepares a command's SQL for execution with bind values. processCommand parses the source and,
 * when variables are found, fills them from saved values and shows the dialog. On OK the values
 * are saved; on cancel the processor's canceled flag is set. In every case, including no
 * variables, the rewritten source is returned and placeholder values are appended to the caller's
 * list.
 */
package com.raldaro.toad.ui.worksheet.execution.bindparams;

import com.raldaro.toad.execution.IBindParameterService;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.ui.editor.bindParams.BindParameter;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Shell;

public class BindParameterService implements IBindParameterService {

  private final BindParameterProcessor processor;
  private final BindParameterServiceUi ui;

  @Inject
  @Named("activeShell")
  private Shell shell;

  public BindParameterService(BindParameterProcessor processor, BindParameterServiceUi ui) {
    this.processor = processor;
    this.ui = ui;
  }

  @Override
  public boolean isQueryCanceled() {
    return processor.isQueryCanceled();
  }

  @Override
  public CharSequence processCommand(IExecutable command, List<Object> parameters) {
    String source = command.getSource();
    List<BindParameter> params = processor.findParameters(processor.getParseTree(source));
    if (!params.isEmpty()) {
      processor.fillWithStoredParams(params);
      if (ui.openBindParamsDialog(params, source) != IDialogConstants.CANCEL_ID) {
        processor.storeParams(params);
      } else {
        processor.setCanceled(true);
      }
    }
    return processor.addParameters(source, parameters, params);
  }

}
