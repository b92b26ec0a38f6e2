/*
 * Document provider for text files that gives each editor a projection annotation model so folding
 * can be enabled, and exposes the text file buffer of a connected element; encoding, file info and
 * save operations use the inherited file-provider behaviour.
 */
package com.raldaro.toad.ui.editor;

import org.eclipse.core.filebuffers.ITextFileBuffer;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.text.source.projection.ProjectionAnnotationModel;
import org.eclipse.ui.editors.text.TextFileDocumentProvider;

/**
 * Adds folding by supplying a projection annotation model.
 */

public class TextProjectionDocumentProvider extends TextFileDocumentProvider implements ISqlDocumentProvider{

    @Override
    public IAnnotationModel getAnnotationModel(Object element)
    {
        // A fresh model is made on every call, so no annotation state is shared between elements.
        return new ProjectionAnnotationModel();
    }

    @Override
    public String getEncoding(Object element)
    {
        return super.getEncoding(element);
    }

    public ITextFileBuffer getTextFileBuffer(Object element)
    {
        
        return getFileInfo(element).fTextFileBuffer;
    }

    @Override
    protected FileInfo createFileInfo(Object element)  throws CoreException
    {
        return super.createFileInfo(element);
    }

    @Override
    protected DocumentProviderOperation createSaveOperation(Object element, IDocument document, boolean overwrite) throws CoreException
    {
        return super.createSaveOperation(element, document, overwrite);
    }

}
