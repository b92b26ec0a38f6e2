/*
 * Turns a parser syntax error into REPLACE quick fixes at the error's offset, applied to the
 * error's token text. The parser's assist replacements are used when there are any. Otherwise the
 * expected tokens are used, but only those made of word characters alone and not named terminator
 * or identifier. The work runs synchronously, and runsInThread reports false.
 */
package com.raldaro.toad.ui.sqlviewer.quickfix;

import com.raldaro.toad.qp5.ExpectedToken;
import com.raldaro.toad.qp5.IMessageInfo;
import com.raldaro.toad.ui.annotations.SyntaxErrorAnnotation;
import com.raldaro.toad.ui.quickfix.SyntaxErrorQuickFix;
import com.raldaro.toad.ui.util.ISyntaxErrorQuickFixResolver;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

import org.eclipse.core.runtime.IProgressMonitor;

public class QP5SyntaxErrorQuickFixResolver implements ISyntaxErrorQuickFixResolver {

  /**
   * Matches tokens made only of word characters, so "from" passes and "(" does not.
   */
  private static final String WHOLE_WORD_PATTERN = "^\\w+$";

  private final List<String> EXCLUDED_TOKENS = List.of("terminator", "identifier");

  QP5SyntaxErrorQuickFixResolver() {
  }

  private void addReplacement(Set<SyntaxErrorQuickFix> quickFixes, IProgressMonitor monitor, ConcurrentSkipListSet<String> addedQuickFixes, IMessageInfo message,
                              String text) {
    SyntaxErrorQuickFix quickFix = new SyntaxErrorQuickFix((int) message.getOffset(), message.getTokenText(), SyntaxErrorQuickFix.QuickFixResolution.REPLACE, text);

    quickFixes.add(quickFix);
    addedQuickFixes.add(text);
  }

  private boolean checkExcluded(ExpectedToken tk) {
    // Returns true when the token is not one of the excluded names, so it acts as a keep filter in
    // the stream.
    return !EXCLUDED_TOKENS.contains(tk.text);
  }

  private boolean checkWholeWord(ExpectedToken tk) {
    return tk.text.matches(WHOLE_WORD_PATTERN);
  }

  @Override
  public void resolve(SyntaxErrorAnnotation annotation, Set<SyntaxErrorQuickFix> quickFixes, IProgressMonitor monitor) throws InterruptedException {
    ConcurrentSkipListSet<String> addedQuickFixes = new ConcurrentSkipListSet<>();

    IMessageInfo message = annotation.getMessage();

    List<com.raldaro.toad.qp5.intellisense.ExpectedToken> replacements = message.getAssistInfo().getReplacements();
    replacements.forEach(repl -> addReplacement(quickFixes, monitor, addedQuickFixes, message, repl.getValue()));

    // Expected tokens are a fallback used only when the assist info offers no replacement.
    if (replacements.isEmpty()) {
      message.getExpectedTokens().stream()
             .filter(this::checkWholeWord)
             .filter(this::checkExcluded)
             .forEach(repl -> addReplacement(quickFixes, monitor, addedQuickFixes, message, repl.text));
    }
    monitor.done();
  }

  @Override
  public boolean runsInThread() {
    return false;
  }
}
