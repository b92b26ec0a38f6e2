/*
 * Contract of a detail browser part: it supplies a connector and finds sub-parts by id, exposes
 * its input and the object shown, adds sub-parts, and sets a selection on a sub-part chosen by
 * index.
 */
package com.raldaro.toad.ui.detailbrowser;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.ui.services.IConnectorSupplier;

import java.util.Optional;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.jface.viewers.ISelection;

public interface IDetailBrowserPart extends IConnectorSupplier, ISubPartProvider
{

	static final String SOURCE = "SOURCE";
	static final String RESTORED = "RESTORED";

	public Optional<DetailBrowserInput> getInput();

	public Optional<IDbo> getDbo();

	public MPart getPart();

	public void addSubPart(MPart subPart);

	public boolean isSelected(MPart subPart);

	public void setSelection(int index, ISelection selection);
}
