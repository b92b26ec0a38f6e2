/*
 * Shows a thin progress bar for a schema compare and keeps it in step with the input's compare
 * manager. After injection, postConstruct builds a hidden, empty bar and registers the part as a
 * compare listener. Each listener callback then builds a fresh CompareProgressState from the input
 * and pushes its counts to the bar on the UI thread, so the bar is visible only while that state
 * reports a running compare.
 */
package com.raldaro.toad.compare.ui.editor.e4.progress;

import com.raldaro.toad.compare.helper.CompareManager;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ProgressBar;

public class ProgressBarPart implements CompareManager.ICompareListener{
  
  /**
   * swt
   */
  private ProgressBar progressBar;
  
  /**
   * injected
   */
  private final SchemaCompareEditorInput input;
  private final UISynchronize uiSync;
  
  @Inject
  public ProgressBarPart(SchemaCompareEditorInput input, UISynchronize uiSync) {
    this.input = input;
    this.uiSync = uiSync;
  }
  
  @PostConstruct
  public void postConstruct(Composite parent, IEclipseContext context) {
    progressBar = new ProgressBar(parent, SWT.HORIZONTAL);
    progressBar.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
    final GridData layoutData = new GridData(GridData.FILL, GridData.FILL, true, true);
    layoutData.heightHint = 8;
    progressBar.setLayoutData(layoutData);
    progressBar.setMaximum(0);
    progressBar.setMinimum(0);
    progressBar.setSelection(0);
    progressBar.setVisible(false);
    // Registered only after the bar exists, so a callback can never reach updateProgressBar with
    // progressBar still null.
    input.getCompareManager().addCompareListener(this);
  }
  
  private void updateProgressBar(CompareProgressState state) {
    // syncExec runs the update on the UI thread and blocks the caller until it is done; the
    // disposed check skips updates that arrive after the widget is gone.
    uiSync.syncExec(()-> {
      if (!progressBar.isDisposed()) {
        progressBar.setMaximum(state.max);
        progressBar.setSelection(state.finished);
        progressBar.setVisible(state.isCompareRunning());
      }
    });
  }
  

  @Override
  public void compareFinished() {
    updateProgressBar(new CompareProgressState(input));
  }

  @Override
  public void jobStarted() {
    updateProgressBar(new CompareProgressState(input));
  }

  @Override
  public void jobFinished() {
    updateProgressBar(new CompareProgressState(input));
  }

}
