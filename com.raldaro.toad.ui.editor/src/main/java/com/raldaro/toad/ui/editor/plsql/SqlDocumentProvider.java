/*
 * Document provider for SQL editors built on the file-buffer provider: it fixes the encoding to
 * the one set for the SQL file type, hands each caller a new annotation model, exposes the
 * underlying text file buffer, and refuses to save a document that has no content.
 */
package com.raldaro.toad.ui.editor.plsql;

import com.raldaro.toad.ui.editor.FileType;
import com.raldaro.toad.ui.editor.ISqlDocumentProvider;

import org.eclipse.core.filebuffers.ITextFileBuffer;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.source.AnnotationModel;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.ui.editors.text.TextFileDocumentProvider;

public class SqlDocumentProvider extends TextFileDocumentProvider implements ISqlDocumentProvider
{
    public SqlDocumentProvider()
    {

    }

    @Override
    public IAnnotationModel getAnnotationModel(Object element)
    {
        // A fresh model is created on every call, whatever the element, so callers never share
        // annotations through this method.
        return new AnnotationModel();
    }

    @Override
    public String getEncoding(Object element)
    {
        return FileType.SQL.getEncoding();
    }

    @Override
    public ITextFileBuffer getTextFileBuffer(Object element)
    {
        TextFileDocumentProvider.FileInfo fileInfo = getFileInfo(element);
        return fileInfo.fTextFileBuffer;
    }

    @Override
    protected FileInfo createFileInfo(Object element) throws CoreException
    {
        return super.createFileInfo(element);
    }

    @Override
    protected DocumentProviderOperation createSaveOperation(Object element, IDocument document, boolean overwrite)
                    throws CoreException
    {
        return super.createSaveOperation(element, document, overwrite);
    }

    @Override
    public boolean canSaveDocument(Object element)
    {
        // This check runs before the superclass, so a document of length zero reports false
        // whatever the inherited rule would say.
        if (isNewEmptyDocument(element))
        {
            return false;
        }

        return super.canSaveDocument(element);
    }

    private boolean isNewEmptyDocument(Object element)
    {
        IDocument document = getDocument(element);
        // A missing document does not count as empty, which leaves the decision to the superclass.
        if (document != null && document.getLength() == 0)
        {
            return true;
        }

        return false;
    }
}
