/*
 * Long-running system job that deep-parses SQL text after a delay that grows with text length. It
 * tracks its state in a JobState, so callers can ask whether a parse is pending or running. It
 * also keeps the completion callback from firing while a newer parse is queued.
 */
package com.raldaro.toad.ui.parser;

import com.raldaro.toad.qp5.IParseTree;
import com.raldaro.toad.ui.api.ISourceTextProvider;
import com.raldaro.toad.util.string.Str;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

class SqlParserJob extends Job {

  private static final int SCHEDULE_DELAY = 200;

  private static final int SCHEDULE_TEXT_MAX = 500000;

  private final TextParser sqlParser;

  private JobState state = JobState.NONE;

  SqlParserJob(final ISourceTextProvider viewer_, final TextParser sqlTextParser) {
    super(sqlTextParser.getUiLabel());
    setPriority(Job.LONG);
    sqlParser = sqlTextParser;
    setSystem(true);
  }

  /**
   * Empty text gets no delay. Otherwise it waits one millisecond per 1,000 characters, so 120,000
   * characters wait 120 ms. At 500,000 characters or more the delay is fixed at 200 ms.
   */
  private int computeDelay(final String text) {
    if (Str.isEmpty(text)) {
      return 0;
    } else {
      if (text.length() < SCHEDULE_TEXT_MAX) {
         return text.length() / 1000;
      } else {
        return SCHEDULE_DELAY;
      }
    }
  }

  /**
   * True both while scheduled and while running.
   */
  boolean isBusy() {
    if (state == JobState.NONE) {
      return false;
    } else {
      return true;
    }
  }

  /**
   * Returns false and schedules nothing when the parser is not ready. Otherwise it replaces any
   * pending run with a new delayed one.
   */
  boolean parse(IParseTree tree) {
    if (!sqlParser.isReady()) {
      return false;
    }
    cancel();
    state = JobState.SCHEDULED;
    schedule(computeDelay(tree.getText()));
    return true;
  }

  @Override
  protected IStatus run(IProgressMonitor monitor) {
    state = JobState.RUNNING;
    sqlParser.doDeepParsing();
    // If parse was called during doDeepParsing, the state is SCHEDULED again. textParsed is then
    // skipped, because another run will follow.
    if (state != JobState.SCHEDULED) {
      state = JobState.NONE;
      sqlParser.textParsed();
    }
    return Status.OK_STATUS;
  }

}
