/*
 * Contract for a viewer of a tree-shaped model that publishes structured selections and
 * post-selection events, can be adapted, and lets callers set its input, refresh it and reach its
 * content provider and control.
 */
package com.raldaro.toad.ui.viewer;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.IPostSelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IViewPart;

public interface IModelViewer extends IPostSelectionProvider, IAdaptable {

	public ITreeContentProvider getContentProvider();

	@Override
	public IStructuredSelection getSelection();

	public void setInput(Object input);

	public IViewPart getViewPart();

	public Control getControl();

	public void refresh();
}
