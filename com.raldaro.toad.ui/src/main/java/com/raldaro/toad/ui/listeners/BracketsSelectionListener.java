/*
 * Selects the text inside a bracket pair when the user double-clicks next to either bracket.
 * handleMouseDown stores the caret offset from the first press of a click series. The setOffset
 * flag stops later presses from overwriting it until one double-click interval has passed.
 * mouseDoubleClicked then searches from that stored offset. Texts of one character or fewer, or of
 * 50000 or more, are ignored by both handlers.
 */
package com.raldaro.toad.ui.listeners;

import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.ui.util.adapters.MouseClickAdapter;
import com.raldaro.toad.util.string.brackets.BracketsPair;
import com.raldaro.toad.util.string.brackets.BracketsPairsHelper;

import java.util.Optional;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Display;

public final class BracketsSelectionListener extends MouseClickAdapter
{

    /**
     * Carries state from handleMouseDown to mouseDoubleClicked, and is adjusted in place at the
     * text edges.
     */
    private int caretOffset;
    private boolean setOffset = true;
    private final StyledText styledText;

    public BracketsSelectionListener(final ITeeSourceViewer sourceViewer)
    {
        styledText = sourceViewer.getStyledText();
    }

    @Override
    protected void handleMouseDown(final MouseEvent e)
    {
        final String text = styledText.getText();
        if (checkTextLength(text))
            return;
        if (setOffset)
        {
            caretOffset = styledText.getCaretOffset();
            setOffset = false;
        }
        // Re-arms recording after the double-click time, so the next separate click stores a fresh
        // offset.
        Display.getDefault().timerExec(Display.getDefault().getDoubleClickTime(), () -> setOffset = true);
    }

    @Override
    public void mouseDoubleClicked(final MouseEvent e)
    {
        final String text = styledText.getText();
        if (checkTextLength(text))
            return;

        // Moves an offset at the start or end of the text inward, so that both caretOffset and
        // caretOffset - 1 are valid string indices.
        if (caretOffset == 0)
        {
            caretOffset++;
        }
        else if (caretOffset == text.length())
        {
            caretOffset--;
        }
        // First looks for a pair at the caret, then at the character to its left.
        final BracketsPair brackets = Optional.ofNullable(BracketsPairsHelper.getBracketPair(text, caretOffset))
                .orElseGet(() -> BracketsPairsHelper.getBracketPair(text, caretOffset - 1));
        Optional.ofNullable(brackets).ifPresent(this::setSelection);
    }

    private void setSelection(final BracketsPair brackets)
    {
        // Acts only if the caret is within one character of either bracket. The selection runs
        // from just after the opening bracket to the closing offset, so the brackets are left out.
        // For example, "(ab)" with brackets at 0 and 3 selects 1 to 3, which is "ab".
        if ((Math.abs(brackets.getOpeningOffset() - caretOffset) <= 1) || (Math.abs(brackets.getClosingOffset() - caretOffset) <= 1))
            styledText.setSelection(brackets.getOpeningOffset() + 1, brackets.getClosingOffset());
    }

    private boolean checkTextLength(final String text)
    {
        return ((text.length() <= 1) || (text.length() >= 50000));
    }
}
