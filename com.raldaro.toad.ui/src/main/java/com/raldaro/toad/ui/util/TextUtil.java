package com.raldaro.toad.ui.util;

import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Text;

/**
 * SWT generic text utilities.
 */
public class TextUtil
{
    private TextUtil()
    {
        // prevent instantiation
    }

    /**
     * Returns the text that will be in the text control after the given event is completely handled.
     *
     * @param e an event to get base data.
     * @return the text of the control with the change applied
     */
    public static String getNewText(VerifyEvent e)
    {
        // For Text and StyledText the event's start and end give the replaced range.
        if (e.getSource() instanceof Text)
        {
            final Text textWidget = (Text)e.getSource();
            final String text = textWidget.getText();
            return getNewTextInternal(text, e.text, e.start, e.end);
        }
        else if (e.getSource() instanceof StyledText)
        {
            StyledText styledText = (StyledText)e.getSource();
            final String text = styledText.getText();
            return getNewTextInternal(text, e.text, e.start, e.end);
        }
        else if( e.getSource() instanceof CCombo )
        {
            final CCombo cCombo = (CCombo)e.getSource();
            final String text = cCombo.getText();
            // The event's range is what the change replaces; on backspace or delete without a
            // selection it is the deleted character, which the widget's selection does not show.
            final Point selection = new Point( e.start, e.end );
            // CCombo takes its caret from the event's end offset.
            final int caretOffset = e.end;
            return getNewTextInternal( text, e.text, selection, caretOffset );
        }
        else if( e.getSource() instanceof Combo )
        {
            final Combo combo = (Combo)e.getSource();
            final String text = combo.getText();
            // As for CCombo, the event's range rather than the widget's selection.
            final Point selection = new Point( e.start, e.end );
            // A plain Combo takes its caret from the widget itself.
            final int caretOffset = combo.getCaretPosition();
            return getNewTextInternal( text, e.text, selection, caretOffset );
        }
        else
        {
            // Unknown widgets yield only the inserted text, not the whole resulting text.
            return e.text;
        }
    }

    private static String getNewTextInternal(final String editorText, final String eventText, final int start, final int end)
    {
        // Example: "abcd" with start 1, end 3 and text "X" gives "aXd".
        return new StringBuilder(editorText.substring(0, start)).append(eventText).append(editorText.substring(end)).toString();
    }

    private static String getNewTextInternal( final String editorText, final String eventText, final Point selection,
                                              final int caretOffset )
    {
        // If there was a selection that will be replaced
        if( selection.x > 0 || selection.y > 0 )
        {
            // A selection of (0,0) counts as none. For example, "abcd" with selection (1,3) and
            // "X" gives "aXd", and with caret 2 and no selection gives "abXcd".
            final String text1 = editorText.substring( 0, selection.x );
            final String text2 = editorText.substring( selection.y );
            final StringBuilder text12 = new StringBuilder( text1 );
            final StringBuilder text12c = text12.append( eventText );
            final StringBuilder text12ct2 = text12c.append( text2 );
            return text12ct2.toString();
        }
        // There was no selection
        else
        {
            final String text1 = editorText.substring( 0, caretOffset );
            final String text2 = editorText.substring( caretOffset );
            final StringBuilder text12 = new StringBuilder( text1 );
            final StringBuilder text12c = text12.append( eventText );
            final StringBuilder text12ct2 = text12c.append( text2 );
            return text12ct2.toString();
        }
    }
}
