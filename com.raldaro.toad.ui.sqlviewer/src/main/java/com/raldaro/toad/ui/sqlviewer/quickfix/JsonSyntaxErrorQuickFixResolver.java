/*
 * Looks for single-token edits that make the whole JSON text parse without errors at a syntax
 * error annotation. Four tasks run concurrently: removing the offending token, inserting each
 * parser-expected punctuation token at the error, and inserting each of ten punctuation tokens at
 * offsets scanned up to 1000 characters backward and forward. Each candidate text is reparsed. One
 * that has no error messages, and whose whitespace-stripped text has not been seen, becomes a
 * quick fix in the shared result set. The tasks share one progress monitor and one concurrent set
 * of accepted texts, which also drives the stop rules in checkCanceled.
 */
package com.raldaro.toad.ui.sqlviewer.quickfix;

import com.raldaro.toad.qp5.ExpectedToken;
import com.raldaro.toad.qp5.ExpressionTreeNode;
import com.raldaro.toad.qp5.IChunkInfo;
import com.raldaro.toad.qp5.IMessageInfo;
import com.raldaro.toad.qp5.IParseTree;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.qp5.ParserSetting;
import com.raldaro.toad.qp5.impl.QP5;
import com.raldaro.toad.ui.annotations.SyntaxErrorAnnotation;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.quickfix.SyntaxErrorQuickFix;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.ui.util.ISyntaxErrorQuickFixResolver;
import com.raldaro.toad.util.string.Str;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.text.Position;
import org.eclipse.osgi.util.NLS;

public class JsonSyntaxErrorQuickFixResolver implements ISyntaxErrorQuickFixResolver {

  /**
   * checkCanceled throws once more than this many distinct fixes are recorded, that is from the
   * sixth on.
   */
  private static final int MAX_FOUND_QUICK_FIXES = 5;

  /**
   * Caps how far each scan walks from the error in either direction. It is also the number of
   * progress units credited for a skipped quote token.
   */
  private static final int OFFSET_REPAIR_SPAN = 1000;

  protected final ITeeSourceViewer sourceViewer;

  /**
   * These ten tokens are the only ones that the scans insert, and the only expected tokens from
   * the parser that are tried.
   */
  private final List<String> VALID_EXPECTED_TOKENS = Arrays.asList("{", "}", "[", "]", "(", ")", ":", ",", "\"", "'");

  JsonSyntaxErrorQuickFixResolver(ITeeSourceViewer sourceViewer) {
    this.sourceViewer = sourceViewer;
  }

  /**
   * Stops work by throwing InterruptedException in three cases: on cancel, when more than
   * MAX_FOUND_QUICK_FIXES fixes exist, or when span is at least OFFSET_REPAIR_SPAN and more than
   * two fixes exist.
   */
  private void checkCanceled(IProgressMonitor monitor, Set<String> addedQuickFixes, int span) throws InterruptedException {
    if (monitor.isCanceled()) {
      throw new InterruptedException();
    }
    if (addedQuickFixes.size() > MAX_FOUND_QUICK_FIXES) {
      throw new InterruptedException();
    }
    if (span >= OFFSET_REPAIR_SPAN && addedQuickFixes.size() > 2) {
      throw new InterruptedException();
    }
  }

  private List<Callable<Object>> createThreads(SyntaxErrorAnnotation annotation, Set<SyntaxErrorQuickFix> quickFixes, IProgressMonitor monitor,
                                          ConcurrentSkipListSet<String> addedQuickFixes) {
    // The text is read once, before any task starts, so all four tasks work on the same snapshot.
    String origText = getOriginalText();
    Position position = annotation.getPosition();

    Callable<Object> removeThread = () -> {
      findForRemove(annotation, quickFixes, monitor, origText, position, addedQuickFixes);
      return null;
    };

    Callable<Object> qp5Thread = () -> {
      findFromQp5(annotation, quickFixes, monitor, origText, position, addedQuickFixes);
      return null;
    };

    Callable<Object> backwardsThread = () -> {
      findTokenBackwards(quickFixes, origText, position, addedQuickFixes, monitor);
      return null;
    };

    Callable<Object> forwardsThread = () -> {
      findTokensForwards(quickFixes, origText, position, addedQuickFixes, monitor);
      return null;
    };

    return List.of(removeThread, qp5Thread, backwardsThread, forwardsThread);
  }

  private void findForRemove(SyntaxErrorAnnotation annotation, Set<SyntaxErrorQuickFix> quickFixes, IProgressMonitor monitor, String origText,
                             Position position, Set<String> addedQuickFixes) throws InterruptedException {
    String text = origText;
    IMessageInfo message = annotation.getMessage();
    String tokenText = message.getTokenText();
    // Cuts tokenText.length() characters at the error offset. For example, offset 7 with a
    // one-character token drops only character 7.
    text = text.substring(0, position.getOffset()) + text.substring(position.getOffset() + tokenText.length(), text.length());
    validateAndAddToken(quickFixes, monitor, tokenText, position.getOffset(), text, SyntaxErrorQuickFix.QuickFixResolution.REMOVE, addedQuickFixes);
    monitor.worked(1);
  }

  private void findFromQp5(SyntaxErrorAnnotation annotation, Set<SyntaxErrorQuickFix> quickFixes, IProgressMonitor monitor, String origText,
                           Position position, Set<String> addedQuickFixes) throws InterruptedException {
    for (ExpectedToken token : annotation.getMessage().getExpectedTokens()) {
      checkCanceled(monitor, addedQuickFixes, 0);
      // Only tokens in VALID_EXPECTED_TOKENS are inserted. Each expected token, tried or not, adds
      // one progress unit, which matches qp5TotalTime in getTotalWork.
      if (VALID_EXPECTED_TOKENS.contains(token.text)) {
        String text = origText;
        text = text.substring(0, position.getOffset()) + token.text + text.substring(position.getOffset(), text.length());
        validateAndAddToken(quickFixes, monitor, token.text, position.getOffset(), text, SyntaxErrorQuickFix.QuickFixResolution.ADD, addedQuickFixes);
      }
      monitor.worked(1);
    }
  }

  private void findTokenBackwards(Set<SyntaxErrorQuickFix> quickFixes, String origText, Position position, Set<String> addedQuickFixes, IProgressMonitor monitor)
      throws InterruptedException {
    for (String tk : VALID_EXPECTED_TOKENS) {

      // with an even amount of quotes a missing quote or double quote is excluded, so skip it
      if ("'".equals(tk) && Str.indexOfCount(origText, '\'', true) % 2 == 0) {
        monitor.worked(OFFSET_REPAIR_SPAN);
        continue;
      }
      if ("\"".equals(tk) && Str.indexOfCount(origText, '"', true) % 2 == 0) {
        monitor.worked(OFFSET_REPAIR_SPAN);
        continue;
      }

      int span = 0;
      checkCanceled(monitor, addedQuickFixes, span);

      // Walks from the error offset down to one past max(0, offset - 1000), so offset 0 itself is
      // never tried by this scan.
      for (int offset = position.getOffset(); offset > Math.max(0, position.getOffset() - OFFSET_REPAIR_SPAN); offset--) {
        checkCanceled(monitor, addedQuickFixes, span);

        // Both charAt(offset) and charAt(offset - 1) are read, so the offset must lie strictly
        // inside the text.
        if (offset > 0 && offset < origText.length()) {
          char charAt = origText.charAt(offset);
          char otherCharAt = origText.charAt(offset - 1);
          // Moves left while the pair is two word characters ($ included) or two whitespace
          // characters, so the insertion lands at the start of such a run. Example: in "abc" from
          // offset 2, the pairs c/b and b/a move the offset to 0. The outer loop then continues
          // from that shifted offset.
          while (!monitor.isCanceled() && shiftCharOffset(charAt, otherCharAt)) {
            offset--;
            monitor.worked(1);

            if (offset <= 0) {
              break;
            }
            charAt = origText.charAt(offset);
            otherCharAt = origText.charAt(offset - 1);
          }
        }

        checkCanceled(monitor, addedQuickFixes, span);

        String text = origText;
        text = text.substring(0, offset) + tk + text.substring(offset, text.length());
        validateAndAddToken(quickFixes, monitor, tk, offset, text, SyntaxErrorQuickFix.QuickFixResolution.ADD, addedQuickFixes);
        monitor.worked(1);
        span++;
      }
    }
  }

  private void findTokensForwards(Set<SyntaxErrorQuickFix> quickFixes, String origText, Position position, Set<String> addedQuickFixes, IProgressMonitor monitor)
      throws InterruptedException {
    for (String tk : VALID_EXPECTED_TOKENS) {

      // with an even amount of quotes a missing quote or double quote is excluded, so skip it
      if ("'".equals(tk) && Str.indexOfCount(origText, '\'', true) % 2 == 0) {
        monitor.worked(OFFSET_REPAIR_SPAN);
        continue;
      }
      if ("\"".equals(tk) && Str.indexOfCount(origText, '"', true) % 2 == 0) {
        monitor.worked(OFFSET_REPAIR_SPAN);
        continue;
      }

      int span = 0;
      checkCanceled(monitor, addedQuickFixes, span);

      // Starts one past the error offset and stops before min(text length, offset + 1000).
      for (int offset = position.getOffset() + 1; offset < Math.min(origText.length(), position.getOffset() + OFFSET_REPAIR_SPAN); offset++) {
        checkCanceled(monitor, addedQuickFixes, span);

        if (offset < origText.length() - 1) {
          char charAt = origText.charAt(offset);
          char otherCharAt = origText.charAt(offset + 1);

          // Moves right while the character at offset and the next one are both word characters or
          // both whitespace. Example: in "abc d" from 0, a/b and b/c move to 2, and c/space stops
          // there.
          while (!monitor.isCanceled() && shiftCharOffset(charAt, otherCharAt)) {
            offset++;
            monitor.worked(1);

            if (offset >= origText.length() - 1) {
              break;
            }
            charAt = origText.charAt(offset);
            otherCharAt = origText.charAt(offset + 1);
          }
        }

        checkCanceled(monitor, addedQuickFixes, span);

        String text = origText;
        text = text.substring(0, offset) + tk + text.substring(offset, text.length());
        validateAndAddToken(quickFixes, monitor, tk, offset, text, SyntaxErrorQuickFix.QuickFixResolution.ADD, addedQuickFixes);
        monitor.worked(1);
        span++;
      }
    }
  }

  private String getOriginalText() {
    StringBuilder builder = new StringBuilder();
    // The widget text is read through syncExec on the UI thread. The StringBuilder carries the
    // result out of the lambda.
    E4Services.getUISynchronize().syncExec(() -> builder.append(sourceViewer.getTextWidget().getText()));
    return builder.toString();
  }

  private int getTotalWork(SyntaxErrorAnnotation annotation) {
    // Each of the ten tokens gets up to 1000 units per direction, plus one unit per expected token
    // and one for the removal. With 3 expected tokens: 10*2*1000 + 3 + 1 = 20004.
    int computeTotalTime = VALID_EXPECTED_TOKENS.size() * 2 * OFFSET_REPAIR_SPAN;
    int qp5TotalTime = annotation.getMessage().getExpectedTokens().size();

    return computeTotalTime + qp5TotalTime + 1;
  }

  private boolean isAlphanumericOrDollar(char charAt) {
    if (!Character.isLetterOrDigit(charAt) && charAt != '$') {
      return false;
    }
    return true;
  }

  private boolean isWhitespace(char charAt) {
    return Character.isWhitespace(charAt);
  }

  private void notifyFound(Set<SyntaxErrorQuickFix> tokens, IProgressMonitor monitor) {
    monitor.subTask(tokens.size() == 1 ? "Found 1 quick fix" : NLS.bind("Found {0} quick fixes", tokens.size()));
  }

  @Override
  public void resolve(SyntaxErrorAnnotation annotation, Set<SyntaxErrorQuickFix> quickFixes, IProgressMonitor monitor) throws InterruptedException {
    // Holds the whitespace-stripped text of every accepted candidate. It is shared by all tasks
    // for de-duplication and for the counts in checkCanceled.
    ConcurrentSkipListSet<String> addedQuickFixes = new ConcurrentSkipListSet<>();

    monitor.beginTask("Looking for quick fixes...", getTotalWork(annotation));
    List<Callable<Object>> tasks = createThreads(annotation, quickFixes, monitor, addedQuickFixes);

    // One thread per task, so all four searches run at once. invokeAll blocks until every task has
    // finished.
    ExecutorService es = Executors.newFixedThreadPool(tasks.size());
    try {
      // An InterruptedException thrown inside a task ends only that task, because invokeAll keeps
      // it in the task's Future and the returned futures are not read here.
      es.invokeAll(tasks);
    } finally {
      es.shutdown();
    }

    // Rethrows after the tasks finish if the monitor was canceled or more than five fixes were
    // found. Fixes already added stay in quickFixes, and monitor.done runs only when nothing is
    // thrown.
    checkCanceled(monitor, addedQuickFixes, 0);
    monitor.done();
  }

  @Override
  public boolean runsInThread() {
    return true;
  }

  private boolean shiftCharOffset(char charAt, char otherCharAt) {
    if (isAlphanumericOrDollar(charAt) && isAlphanumericOrDollar(otherCharAt)) {
      return true;
    } else if (isWhitespace(charAt) && isWhitespace(otherCharAt)) {
      return true;
    }
    return false;
  }

  /**
   * Adjusts only the offset shown in the quick fix, and quote tokens pass through unchanged.
   * Closing tokens and ":" move left past any whitespace before the offset; for example "1  ," at
   * offset 3 becomes 1. Opening tokens move right past any whitespace after the offset.
   */
  private int shiftOffset(String tokenText, String scriptText, int offset) {
    int offsetFix;
    if (tokenText.equals(",") || tokenText.equals("]") || tokenText.equals("}") || tokenText.equals(")") || tokenText.equals(":")) {
      String substring = scriptText.substring(0, offset);
      offsetFix = substring.length() - substring.replaceAll("(?s)\\s*$", "").length();
      offset -= offsetFix;
    } else if (tokenText.equals("[") || tokenText.equals("{") || tokenText.equals("(")) {
      String substring = scriptText.substring(offset);
      offsetFix = substring.length() - substring.replaceAll("(?s)^\\s*", "").length();
      offset += offsetFix;
    }
    return offset;
  }

  private void validateAndAddToken(Set<SyntaxErrorQuickFix> quickFixes, IProgressMonitor monitor, String tokenText, int offset, String scriptText,
                                   SyntaxErrorQuickFix.QuickFixResolution resolution, Set<String> addedQuickFixes) throws InterruptedException {
    checkCanceled(monitor, addedQuickFixes, 0);

    QP5.execute(Language.JSON, qp5 -> {
      // Stripping whitespace makes candidates that differ only in where whitespace falls count as
      // one fix.
      String simplifiedScriptText = Str.removeWhitespaces(scriptText);

      if (!addedQuickFixes.contains(simplifiedScriptText) && qp5.getErrorMessages(scriptText).isEmpty()) {
        addedQuickFixes.add(simplifiedScriptText);

        // The fix records the shifted offset, while the expression lookup below still uses the
        // unshifted insertion offset.
        JsonSyntaxErrorQuickFix quickFix = new JsonSyntaxErrorQuickFix(shiftOffset(tokenText, scriptText, offset), tokenText, resolution, scriptText);

        IParseTree pt = qp5.parseCommand(scriptText);
        qp5.deepParse(pt, ParserSetting.FULL);
        Set<IChunkInfo> chunks = pt.getChunks();
        if (!chunks.isEmpty()) {
          IChunkInfo chunkInfo = chunks.iterator().next();
          if (chunkInfo != null) {
            ExpressionTreeNode expression = chunkInfo.getExpressions().getExpression(offset, true, false);
            if (expression != null) {
              Object parent = expression.getParent();
              // Additional info is built only when the matched expression has a parent expression
              // other than the root. Otherwise the fix is added without it.
              if (parent instanceof ExpressionTreeNode && ((ExpressionTreeNode) parent).getExpression() != ExpressionTreeNode.ROOT_EXPRESSION) {
                quickFix.createAdditionalInfo((ExpressionTreeNode) parent);
              }
            }
          }
        }
        quickFixes.add(quickFix);
        notifyFound(quickFixes, monitor);
      }
    });
  }
}
