package com.raldaro.toad.ui.api;

import com.raldaro.toad.ui.IConnectorProvider;

import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.StyledText;

/**
 * Implemented by classes which are containing text (source aka code, main aka query) editor.
 * 
 */
public interface ISourceTextProvider extends IConnectorProvider {

    /** Start of the text which is displayed in the viewport (visible part) */
    public int getTopIndexStartOffset();

    /** End of the text which is displayed in the viewport */
    public int getBottomIndexEndOffset();

    /**
     * Document behind the text widget; offsets from the methods above index into it.
     */
    public IDocument getDocument();

    public StyledText getTextWidget();
}
