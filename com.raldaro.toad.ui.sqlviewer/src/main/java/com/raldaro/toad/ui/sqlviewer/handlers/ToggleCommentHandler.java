/*
 * An e4 command handler that chooses between two viewer operation codes by checking whether every
 * line touched by the current selection starts with "--". Both execute and canExecute recompute
 * that choice from the live selection, so enablement always follows the code that execute would
 * run.
 */
package com.raldaro.toad.ui.sqlviewer.handlers;

import com.raldaro.toad.ui.sourceviewer.api.ISqlViewer;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextSelection;

public class ToggleCommentHandler {
  private static final Logger LOGGER = Logger.getLogger(ToggleCommentHandler.class);

  @Execute
  public void execute(ISqlViewer sqlViewer) {
    sqlViewer.doOperation(getOperation(sqlViewer));
  }

  /**
   * Returns false for a negative start or end line. Otherwise each line from start to end is read
   * and tested. A BadLocationException is logged and the method falls through to return true.
   */
  private boolean isSelectionCommented(ISqlViewer sqlViewer) {
    ITextSelection textSelection = (ITextSelection) sqlViewer.getSelectionProvider()
      .getSelection();
    if (textSelection.getStartLine() < 0 || textSelection.getEndLine() < 0) {
      return false;
    }
    IDocument doc = sqlViewer.getDocument();

    try {
      int firstLine = textSelection.getStartLine();
      int lastLine = textSelection.getEndLine();

      for (int line = firstLine; line <= lastLine; line++) {
        IRegion region = doc.getLineInformation(line);
        String text = doc.get(region.getOffset(),
          region.getLength());
        // Str.translate is called with tabs and spaces and an empty replacement, and the result
        // must start with "--". One line without that prefix ends the scan with false.
        text = Str.translate(text, "\t ", "");
        if (!text.startsWith("--")) {
          return false;
        }
      }
    } catch (BadLocationException e) {
      LOGGER.error("Cannot analyze if the selection is already commented", e);
    }
    return true;
  }

  public int getOperation(ISqlViewer sqlViewer) {
    // decide if we should comment or uncomment
    if (isSelectionCommented(sqlViewer)) {
      // Code 12 when every selected line passed the check in isSelectionCommented, otherwise code
      // 11.
      return Integer.valueOf(12);
    } else {
      return Integer.valueOf(11);
    }
  }

  @CanExecute
  public boolean canExecute(ISqlViewer sqlViewer) {
    return sqlViewer.canDoOperation(getOperation(sqlViewer));
  }
}
