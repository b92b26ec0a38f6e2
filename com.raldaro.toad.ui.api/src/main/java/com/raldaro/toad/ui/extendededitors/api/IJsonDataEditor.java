/*
 * Extended editor that is also a text operation target and exposes its ITeeSourceViewer.
 */
package com.raldaro.toad.ui.extendededitors.api;

import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;

import org.eclipse.jface.text.ITextOperationTarget;

public interface IJsonDataEditor extends IExtendedEditor, ITextOperationTarget {

    ITeeSourceViewer getSourceViewer();
}
