/*
 * Text editor contract that also emits status events. It adds access to the source viewer, a
 * connector, the title tooltip, whether the editor runs standalone, and its FileType.
 */
package com.raldaro.toad.ui.editor;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.services.IStatusEventProvider;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;

import org.eclipse.ui.texteditor.ITextEditor;

public interface ISourceEditor extends ITextEditor, IStatusEventProvider {

    public ITeeSourceViewer getSrcViewer();

    public void setConnector(IConnector connector);

    public void setTitleToolTip(String titleToolTip);

    public boolean isStadaloneEditor();

	public FileType getFileType();

    public String getDisplayTypeName();

}
