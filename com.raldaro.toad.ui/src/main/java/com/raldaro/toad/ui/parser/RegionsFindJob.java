/*
 * Runs region parsing for editor text, either inline or as an interactive system job. Short text
 * is parsed at once on the caller's thread. Longer text is stored and parsed by the job after a
 * delay.
 */
package com.raldaro.toad.ui.parser;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

class RegionsFindJob extends Job {

  private static final int SCHEDULE_DELAY = 200;

  private final TextParser sqlParser;

  /**
   * text and the two visible fields hold the latest find arguments, which run reads.
   */
  private String text = "";

  private int visibleOffset;

  private int visibleSize;

  RegionsFindJob(final TextParser sqlTextParser) {
    super("Sql region finder...");
    setPriority(Job.INTERACTIVE);
    sqlParser = sqlTextParser;
    setSystem(true);
  }

  void find(final String newText, int visibleOffset_, int visibleSize_) {
    text = newText;
    visibleOffset = visibleOffset_;
    visibleSize = visibleSize_;
    // Under 50,000 characters the parse runs synchronously. From that size up, a pending run is
    // cancelled and a new one is scheduled 200 ms later, so quick edits end in one parse of the
    // newest text.
    if (newText.length() < 50000) {
      sqlParser.parse(newText, visibleOffset_, visibleSize_);
    } else {
      cancel();
      schedule(SCHEDULE_DELAY);
    }
  }

  @Override
  protected IStatus run(IProgressMonitor monitor) {
    sqlParser.parse(text, visibleOffset, visibleSize);
    return Status.OK_STATUS;
  }

}
