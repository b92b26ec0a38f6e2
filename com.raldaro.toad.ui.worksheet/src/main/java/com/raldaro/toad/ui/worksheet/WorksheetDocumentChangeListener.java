/*
 * Adapts a Runnable into a JFace document listener: the callback runs after every document change,
 * and nothing happens before a change.
 */
package com.raldaro.toad.ui.worksheet;

import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocumentListener;

public class WorksheetDocumentChangeListener implements IDocumentListener {
    private final Runnable documentChangedCallback;

    public WorksheetDocumentChangeListener(Runnable documentChangedCallback) {
        this.documentChangedCallback = documentChangedCallback;
    }

    @Override
    public void documentAboutToBeChanged(DocumentEvent event) {
        // nothing to do
    }

    @Override
    public void documentChanged(DocumentEvent event) {
        documentChangedCallback.run();
    }
}
