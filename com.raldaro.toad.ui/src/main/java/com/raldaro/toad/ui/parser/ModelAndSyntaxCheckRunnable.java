/*
 * Background job whose only work is calling the parser's model search and syntax check; it returns
 * OK once that call finishes.
 */
package com.raldaro.toad.ui.parser;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

class ModelAndSyntaxCheckRunnable extends Job {

  private final TextParser sqlParser;

  ModelAndSyntaxCheckRunnable(final TextParser sqlTextParser) {
    super("Finding models...");
    sqlParser = sqlTextParser;
  }

  @Override
  protected IStatus run(IProgressMonitor monitor) {
    sqlParser.doModelSearchAndSyntaxCheck();
    return Status.OK_STATUS;
  }

}
