/*
 * Base for dialogs that change a column's data type. The inherited dialog area receives a column
 * properties composite made by the subclass, which is initialised with the object's connector and
 * no name validator.
 */
package com.raldaro.toad.ui.dialogs;

import com.raldaro.toad.core.QueryLibrary;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.widgets.AbstractColumnPropertiesComposite;
import com.raldaro.toad.ui.wizards.model.WDbColumn;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public abstract class AbstractEditColumnDataTypeDialog<C extends WDbColumn> extends AbstractEditColumnDialog<C> {

	/**
	 * Null until createDialogArea runs, so getAddColumnComposite returns null before the dialog is
	 * built.
	 */
	protected AbstractColumnPropertiesComposite addColumnComposite;
	/**
	 * False by default; only setSizeScaleInitialFocus sets it, and nothing here clears it.
	 */
	protected boolean sizeAndScaleInitialFocus;

	public AbstractEditColumnDataTypeDialog(Shell parentShell, IDbo dbo) {
		super(parentShell, dbo);
	}

	public AbstractColumnPropertiesComposite getAddColumnComposite() {
		return addColumnComposite;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Control result = super.createDialogArea(parent);
		addColumnComposite = createColumnPropertiesComposite(result);
		// Passes null where the add-column dialog passes a name validator.
		addColumnComposite.init(dbo.getConnector(), null);
		return result;
	}

	protected abstract AbstractColumnPropertiesComposite createColumnPropertiesComposite(Control parent);

	@Override
	public Image getWindowImage() {
		return ImageAdapter.DATA_TYPE.getImage();
	}

	protected abstract QueryLibrary getDbPlatformQueryLibrary();

	@Override
	public String getDefaultTitle() {
		return "Column data type";
	}

	@Override
	public String getDefaultMessage() {
		return "Define table column data type.";
	}

	@Override
	public String getWindowTitle() {
		return "Edit Column Data Type";
	}

	public void setSizeScaleInitialFocus() {
		this.sizeAndScaleInitialFocus = true;
	}

}
