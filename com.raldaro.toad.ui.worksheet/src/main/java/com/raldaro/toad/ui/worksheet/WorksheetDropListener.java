package com.raldaro.toad.ui.worksheet;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.custom.StyledTextDropTargetEffect;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;

/**
 * API for drop target of a widget with text as content.
 * 
 */
public class WorksheetDropListener extends StyledTextDropTargetEffect {
    /**
     * Constructor.
     * 
     * @param t
     *            The {@link StyledText} that this drag & drop handler is
     *            associated with.
     */
    public WorksheetDropListener(StyledText t) {
        super(t);
    }

    @Override
    public void dragEnter(DropTargetEvent event) {
        super.dragEnter(event);
        // Forces copy so the drag source never deletes the dragged text after the drop.
        event.detail = DND.DROP_COPY;
    }

    @Override
    public void drop(DropTargetEvent e) {
        // Only string payloads are inserted; other transfer types are dropped silently.
        if (e.data instanceof String) {
            // Inserts at the caret, not at the drop point, with a trailing ';' so the dropped text
            // stays a separate statement.
            insertText(getQuery(e.data.toString()));
        }
    }

    /**
     * Inserts given text at caret position.
     * 
     * @param text
     *            Text to insert.
     */
    private void insertText(String text) {
        ((StyledText) getControl()).insert(text);
    }

    /**
     * Returns a SQL query that ends with ';' char.
     * 
     * @param string
     *            String of a text with a query.
     * @return The given text, with ';' appended if it did not end with one.
     */
    private String getQuery(String string) {
        // A text with trailing whitespace after ';' still gets a second ';'.
        if (!string.endsWith(";")) {
            return string + ";";
        }
        return string;
    }
}
