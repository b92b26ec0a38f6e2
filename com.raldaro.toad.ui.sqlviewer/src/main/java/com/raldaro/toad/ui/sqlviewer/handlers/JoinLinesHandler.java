/*
 * Joins the selected lines in the active SQL viewer into one line; a single-line selection is
 * joined with the line after it. execute passes the text selection to joinLines. joinLines trims
 * each line and concatenates the pieces. It then replaces the span from the first line's start to
 * the end of the last line's text, so the last line's delimiter is kept. Location errors are
 * swallowed.
 */
package com.raldaro.toad.ui.sqlviewer.handlers;

import com.raldaro.toad.ui.sourceviewer.api.ISqlViewer;
import com.raldaro.toad.util.functions.OptionalInstance;

import java.util.Optional;

import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.viewers.ISelection;

public class JoinLinesHandler {

	@Execute
	public void execute(@Active ISqlViewer viewer) {
		IDocument document = viewer.getDocument();
		ISelection selection = viewer.getSelectionProvider().getSelection();

		OptionalInstance.of(selection, ITextSelection.class)
				.ifPresent(tSelection -> joinLines(document, tSelection));
	}

	@CanExecute
	public boolean canExecute(@Active ISqlViewer viewer) {
		return viewer.isEditable();
	}

	private void joinLines(IDocument document, ITextSelection selection) {

		int startLine = selection.getStartLine();
		int endLine = selection.getEndLine();

		try {

			joinLines(document, startLine, endLine);

		} catch (BadLocationException e) {

		}
	}


	private int joinLines(IDocument document, int startLine, int lastLine) throws BadLocationException {
		
		int endLine = lastLine;
		
		// On the document's last line there is nothing to join, so the document is left unchanged.
		if (startLine == document.getNumberOfLines() - 1) {
			return -1;
		}

		if (startLine == endLine) {
			// A single selected line is joined with the following line.
			endLine++;
		}

		StringBuffer buffer = new StringBuffer();

		for (int line = startLine; line <= endLine; line++) {
			// The first line keeps its indentation and loses only trailing whitespace; later lines
			// are fully trimmed. For example, "  a  \n" and " b\n" give "  ab".
			buffer.append(trim(document, line, line == startLine));
			if (line != endLine) {
				// The separator is empty, so the trimmed pieces run together without spaces.
				buffer.append(""); //$NON-NLS-1$
			}
		}

		int startLineOffset = document.getLineOffset(startLine);
		// The end excludes the last line's delimiter, so that line break survives the replace.
		int endLineOffset = document.getLineOffset(endLine) + document.getLineLength(endLine) - getLineDelimiterLength(document, endLine);
		String replaceString = buffer.toString();
		document.replace(startLineOffset, endLineOffset - startLineOffset, replaceString);

		// caret on left
		return startLineOffset + replaceString.length();
	}

	private int getLineDelimiterLength(IDocument document, int line) throws BadLocationException {

		// A line without a delimiter, such as the last one, counts as 0.
		return Optional.ofNullable(document.getLineDelimiter(line))
				.map(String::length)
				.orElse(0);	
		

	}

	private String trim(IDocument document, int line, boolean ignoreLeadingWhitespace) throws BadLocationException {
		int lineOffset = document.getLineOffset(line);
		int lineLength = document.getLineLength(line);
		lineLength -= getLineDelimiterLength(document, line);	
		
		if (!ignoreLeadingWhitespace) {
			return document.get(lineOffset, lineLength).trim();
		}

		// Trailing whitespace is dropped one character at a time, stopping at the first
		// non-whitespace character or at length 0.
		while (lineLength > 0 && Character.isWhitespace(document.getChar(lineOffset + lineLength - 1))) {
			lineLength--;
		}

		return document.get(lineOffset, lineLength);
	}	

}
