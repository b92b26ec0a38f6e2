/*
 * Wraps plain SQL text in a JFace Document together with a connector, so the text can serve as an
 * ISourceTextProvider without an editor widget.
 */
package com.raldaro.toad.ui.dependencies;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.ui.api.ISourceTextProvider;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.StyledText;

public class BasicSqlTextProvider implements ISourceTextProvider
{

    IConnector conn = null;
    Document sqlDocument;

    public BasicSqlTextProvider(IConnector cn, String sqlText)
    {
        this.conn = cn;
        sqlDocument = new Document(sqlText);
    }

    public int getTopIndexStartOffset()
    {
        return 0;
    }

    /**
     * The visible range is the whole document, so the text "SELECT 1" spans offsets 0 to 8.
     */
    public int getBottomIndexEndOffset()
    {
        return sqlDocument.getLength();
    }

    public IConnector getConnector()
    {
        return conn;
    }

    @Override
    public IDocument getDocument()
    {
        return sqlDocument;
    }

    @Override
    public StyledText getTextWidget()
    {
        // Callers get null here, so they must not rely on a widget.
        return null; // Not needed.
    }

}
