/*
 * Contract for a dialog that shows generated code: it takes a connector, exposes its source viewer
 * and an observable of the viewer text, and can be told to update.
 */
package com.raldaro.toad.ui.wizards;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;

import org.eclipse.core.databinding.observable.value.IObservableValue;

public interface ICodePreviewDialog {

    public void setConnector(IConnector connector);

    public ITeeSourceViewer getViewer();

    public IObservableValue<Object> getViewerTextObservable();

    void update();

}
