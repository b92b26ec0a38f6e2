/*
 * Presents an ITeeSourceViewer as an ICompletionProposalSource by forwarding every call to the
 * wrapped viewer or its text widget. finalizePattern alone does its own work, returning the
 * pattern unchanged.
 */
package com.raldaro.toad.ui.contentassist;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.ui.parser.api.ITextParser;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;

import java.util.Map;

import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.StyledText;

public class SqlSourceViewerCompletionProposalSource implements ICompletionProposalSource {

    private final ITeeSourceViewer viewer;

    public SqlSourceViewerCompletionProposalSource(ITeeSourceViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void setLoadingCollections(Map<IDboCollection<?>, Boolean> map) {
        viewer.setLoadingCollections(map);
    }

    @Override
    public IConnector getConnector() {
        return viewer.getConnector();
    }

    /**
     * Reads the text widget's contents rather than the document; not part of the interface
     * contract.
     */
    public String getText() {
        return viewer.getTextWidget().getText();
    }

    @Override
    public IDocument getDocument() {
        return viewer.getDocument();
    }

    @Override
    public ITextParser getSqlTextParser() {
        return viewer.getTextParser();
    }

    @Override
    public StyledText getTextWidget() {
        return viewer.getTextWidget();
    }

    @Override
    public String getNormalizedIndent(String string) {
        return viewer.getNormalizedIndent(string);
    }

    @Override
    public String finalizePattern(String pattern) {
        // No finishing is applied for this viewer: the pattern is returned as given.
        return pattern;
    }

    @Override
    public ITeeSourceViewer getViewer() {
        return viewer;
    }

}
