/*
 * An IDocumentListener whose before-change and after-change callbacks do nothing, so subclasses
 * override just the one they need.
 */
package com.raldaro.toad.ui.util.swt;

import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocumentListener;

public class DocumentAdapter implements IDocumentListener {


    @Override
    public void documentAboutToBeChanged(final DocumentEvent event) {
        //no-op
    }

    @Override
    public void documentChanged(final DocumentEvent event) {
        //no-op
    }
}
