package com.raldaro.toad.ui.contentassist;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.ui.parser.api.ITextParser;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;

import java.util.Map;

import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.StyledText;

/**
 * The editor a content assist request comes from.
 */
public interface ICompletionProposalSource {

    IConnector getConnector();

    IDocument getDocument();

    ITextParser getSqlTextParser();

    StyledText getTextWidget();

    ITeeSourceViewer getViewer();

    /**
     * Hands the collections still loading to the editor, which refreshes the proposals once they
     * are loaded.
     */
    void setLoadingCollections(Map<IDboCollection<?>, Boolean> map);

    String getNormalizedIndent(String string);

    /**
     * The pattern as the proposal inserts it into this source.
     */
    String finalizePattern(String pattern);
}
