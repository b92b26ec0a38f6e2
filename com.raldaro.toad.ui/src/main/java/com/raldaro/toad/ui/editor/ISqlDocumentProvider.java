/*
 * Gives the text file buffer that backs a given editor element.
 */
package com.raldaro.toad.ui.editor;

import org.eclipse.core.filebuffers.ITextFileBuffer;

public interface ISqlDocumentProvider {

    public ITextFileBuffer getTextFileBuffer(Object element);

}
