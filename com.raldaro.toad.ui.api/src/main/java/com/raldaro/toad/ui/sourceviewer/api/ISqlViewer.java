/*
 * Text-viewer contract for SQL editing. It adds to ITextOperationTarget the caret, selection,
 * scrolling, document and widget access that actions need. It also provides openDbo and
 * renameToken, each paired with a boolean check.
 */
package com.raldaro.toad.ui.sourceviewer.api;

import com.raldaro.toad.ui.parser.api.ISqlParser;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IFindReplaceTarget;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;

public interface ISqlViewer extends ITextOperationTarget {
    ISqlParser getSqlParser();

    int getCaretOffset();

    void setCaretOffset(int offset);

    /**
     * The range comes back as an SWT Point, while setSelectedRange takes a start and a length as
     * two ints.
     */
    Point getSelectedRange();

    IDocument getDocument();

    StyledText getTextWidget();

    Control getControl();

    void setSelectedRange(int start, int length);

    void revealRange(int start, int length);

    ISelectionProvider getSelectionProvider();

    void openDbo();

    boolean canOpenDbo();

    boolean canRenameToken();

    void renameToken(MPart part);

    IFindReplaceTarget getFindReplaceTarget();

    int getTopIndex();

    /**
     * The parameter is named startLine, so the top index is counted in lines rather than in
     * character offsets.
     */
    void setTopIndex(int startLine);

    boolean isEditable();

    IRegion getVisibleRegion();
}
