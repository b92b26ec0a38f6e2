/*
 * Deletes every line touched by the current text selection in the active SQL viewer, including the
 * last line's delimiter. execute passes the text selection to deleteLine. deleteLine gets the span
 * from getDeleteRegion, which clips it to the visible model region, and removes it with one
 * replace. Location errors are logged.
 */
package com.raldaro.toad.ui.sqlviewer.handlers;

import com.raldaro.toad.ui.sourceviewer.api.ISqlViewer;
import com.raldaro.toad.util.functions.OptionalInstance;
import com.raldaro.toad.util.logging.Logger;

import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.text.ITextViewerExtension5;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.viewers.ISelection;

public class DeleteLineHandler {

	@Execute
	public void execute(@Active ISqlViewer viewer) {
		IDocument document = viewer.getDocument();
		ISelection selection = viewer.getSelectionProvider().getSelection();

		OptionalInstance.of(selection, ITextSelection.class)
				.ifPresent(tSelection -> deleteLine(document, tSelection, viewer));
	}

	@CanExecute
	public boolean canExecute(@Active ISqlViewer viewer) {
		return viewer.isEditable();
	}

	private void deleteLine(IDocument document, ITextSelection tSelection, ISqlViewer viewer) {

		IRegion deleteRegion;
		try {

			deleteRegion = getDeleteRegion(document, tSelection, viewer);
			int deleteOffset = deleteRegion.getOffset();
			int deleteLength = deleteRegion.getLength();

			// A span that lies wholly outside the visible region clips to length 0 and is left
			// alone.
			if (deleteLength == 0) {
				return;
			}

			document.replace(deleteOffset, deleteLength, ""); //$NON-NLS-1$
			
		} catch (BadLocationException e) {			
			Logger.getLogger(getClass()).error(e);
		}

	}

	private IRegion getDeleteRegion(IDocument document, ITextSelection selection, ISqlViewer viewer) throws BadLocationException {

		int line = selection.getStartLine();
		int resultOffset = 0;
		int resultLength = 0;		

		resultOffset = document.getLineOffset(line);
		int endLine = selection.getEndLine();
		// getLineLength includes the delimiter. For example, with both of the lines "ab\n" and
		// "cd\n" selected, the offset is 0 and the length is 3 + 3 = 6.
		resultLength = document.getLineOffset(endLine) + document.getLineLength(endLine) - resultOffset;

		return clipToVisibleRegion(resultOffset, resultOffset + resultLength, viewer);

	}
	
	private IRegion clipToVisibleRegion(int startOffset, int endOffset, ISqlViewer viewer) {
		
		// The visible region is the model coverage when the viewer supports it, and
		// getVisibleRegion otherwise.
		IRegion visibleRegion = OptionalInstance.of(viewer, ITextViewerExtension5.class)
				.map(ITextViewerExtension5::getModelCoverage)
				.orElseGet(() -> viewer.getVisibleRegion());
		
		int visibleStart = visibleRegion.getOffset();
		int visibleLength = visibleRegion.getLength();
		int clippedStart = Math.max(startOffset, visibleStart);
		// For example, a span of 0..6 clipped to a visible region of 2..20 gives start 2 and
		// length min(6, 22) - 2 = 4. The outer max keeps the length at 0 when the span ends before
		// the region.
		return new Region(clippedStart, Math.max(0, Math.min(endOffset, visibleStart + visibleLength) - clippedStart));
		
	}


}
