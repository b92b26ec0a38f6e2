/*
 * Editor annotation for a compile error that keeps the error's original line and its position
 * within that line, plus a quick-fix flag. setQuickFixable stores the flag and marks it as
 * decided, so callers can check isQuickFixableStateSet before trusting isQuickFixable, which
 * returns false until then.
 */
package com.raldaro.toad.ui.util;

import org.eclipse.core.runtime.AssertionFailedException;
import org.eclipse.jface.text.quickassist.IQuickFixableAnnotation;
import org.eclipse.jface.text.source.Annotation;

public class CompileErrorAnnotation extends Annotation implements IQuickFixableAnnotation {
  private boolean isQuickFixable         = false;
  private boolean isQuicFixableStateSet   = false;
  /**
   * Set once in the constructor and never changed.
   */
  private final int origErrorLine;
  private final int origErrorPositionAtLine;

  public CompileErrorAnnotation(String type, boolean isPersistent, String text,
                                int origErrorLine, int origErrorPositionAtLine) {
    super(type, isPersistent, text);
    this.origErrorLine = origErrorLine;
    this.origErrorPositionAtLine = origErrorPositionAtLine;
  }

  public void setQuickFixable(boolean state)  {
    isQuickFixable = state;
    isQuicFixableStateSet = true;
  }

  public boolean isQuickFixableStateSet() {
    return isQuicFixableStateSet;
  }

  @Override
  public boolean isQuickFixable() throws AssertionFailedException {
    return isQuickFixable;
  }

  public int getOrigErrorLine() {
    return origErrorLine;
  }

  public int getOrigErrorPositionAtLine() {
    return origErrorPositionAtLine;
  }

}
