/*
 * Extended editor that is also a text operation target and exposes its TextViewer.
 */
package com.raldaro.toad.ui.extendededitors.api;

import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.TextViewer;

public interface IGeometryDataEditor extends IExtendedEditor, ITextOperationTarget {

    TextViewer getTextViewer();
}
