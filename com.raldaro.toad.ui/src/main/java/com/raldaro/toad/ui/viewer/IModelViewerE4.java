/*
 * Same viewer contract as IModelViewer without the link to a workbench view part: tree content
 * provider, structured and post selection, adapting, input, control and refresh.
 */
package com.raldaro.toad.ui.viewer;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.IPostSelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.widgets.Control;

public interface IModelViewerE4 extends IPostSelectionProvider, IAdaptable {

	public ITreeContentProvider getContentProvider();

	@Override
	public IStructuredSelection getSelection();

	public void setInput(Object input);

	public Control getControl();

	public void refresh();
}
