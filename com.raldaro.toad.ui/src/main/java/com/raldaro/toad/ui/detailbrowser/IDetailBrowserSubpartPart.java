/*
 * Contract for a sub-part of a detail browser, giving its owning part, the object shown, its
 * selection and toolbar, and ways to mark it selected and activate it.
 */
package com.raldaro.toad.ui.detailbrowser;

import com.raldaro.toad.model.IDbo;

import java.util.Optional;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.menu.MToolBar;
import org.eclipse.jface.viewers.IStructuredSelection;

public interface IDetailBrowserSubpartPart
{
	public MPart getDetailBrowserPart();

	public Optional<IDbo> getDbo();

	public IStructuredSelection getSelection();

	public void setSelected();

	public boolean isSelected();

	public MToolBar getToolBar();

	public void activatePart();

	final String INITIAL_SELECTION = "initialSelection";

}
