/*
 * Asks for a line number and puts the caret at the start of that line. goToLine counts the lines
 * and prefills the current line through setCurrentLine, then opens GotoLineDialog. On OK,
 * dialogClosed parses the entry and gotoLine selects and reveals the line. Location errors are
 * logged.
 */
package com.raldaro.toad.ui.sqlviewer.handlers;

import com.raldaro.toad.ui.sourceviewer.api.ISqlViewer;
import com.raldaro.toad.util.functions.OptionalInstance;
import com.raldaro.toad.util.logging.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Named;

import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class GoToLineHandler {

	@Execute
	public void execute(@Active ISqlViewer viewer, @Active @Named(IServiceConstants.ACTIVE_SHELL) Shell shell) {

		try {
			goToLine(viewer, shell, viewer.getDocument());
			
		} catch (BadLocationException ex) {
			Logger.getLogger(getClass()).error(ex);
		}

	}

	private void goToLine(ISqlViewer viewer, Shell shell, IDocument document) throws BadLocationException {
		int fLastLine = document.getLineOfOffset(document.getLength()) + 1;

		// The StringBuilder lets the lambda hand back the prefill. It stays empty when there is no
		// text selection, which leaves the dialog field blank.
		StringBuilder currentLineStr = new StringBuilder();

		OptionalInstance.of(viewer.getSelectionProvider().getSelection(), ITextSelection.class)
				.ifPresent(selection -> setCurrentLine(viewer, document, currentLineStr, selection));

		GotoLineDialog d = new GotoLineDialog(shell, fLastLine, currentLineStr.toString());
		if (d.open() == InputDialog.OK) {
			dialogClosed(viewer, document, d);
		}
	}

	private void dialogClosed(ISqlViewer viewer, IDocument document, GotoLineDialog d) {
		try {
			int line = Integer.parseInt(d.getValue());
			// The entered number is 1-based; the document uses 0-based lines. Parse failures are
			// logged.
			gotoLine(line - 1, document, viewer);
		} catch (NumberFormatException x) {
			Logger.getLogger(getClass()).error(x);
		}
	}

	private void gotoLine(int line, IDocument document, ISqlViewer viewer) {
		try {

			int start = document.getLineOffset(line);
			// A zero-length selection places the caret at the line start, and revealRange scrolls
			// it into view. A bad line number is ignored.
			viewer.setSelectedRange(start, 0);
			viewer.revealRange(start, 0);

		} catch (BadLocationException e) {
			// hide and eat exception
		}
	}

	private void setCurrentLine(ISqlViewer viewer, IDocument document, StringBuilder currentLineStr,
			ITextSelection selection) {
		int currentLine;
		Control textWidget = viewer.getControl();
		// This stays false when the control is not a StyledText.
		AtomicBoolean caretAtStartOfSelection = new AtomicBoolean(false);

		OptionalInstance.of(textWidget, StyledText.class)
				.ifPresent(styledText -> caretAtStartOfSelection.set(styledText.getSelection().x == styledText.getCaretOffset()));

		if (caretAtStartOfSelection.get()) {
			currentLine = selection.getStartLine();
		} else {
			// Otherwise the current line is the one holding the selection's end. For example,
			// offset 4 with length 3 uses the line of offset 7.
			int endOffset = selection.getOffset() + selection.getLength();
			try {
				currentLine = document.getLineOfOffset(endOffset);
			} catch (BadLocationException e) {
				currentLine = -1;
			}
		}

		// A failed lookup (-1) leaves the prefill empty.
		if (currentLine > -1) {
			currentLineStr.append(Integer.toString(currentLine + 1));
		}

	}

}
