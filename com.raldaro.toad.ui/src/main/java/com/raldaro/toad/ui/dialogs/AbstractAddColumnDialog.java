/*
 * Base for dialogs that add a column. Once the inherited dialog area is built, a subclass supplies
 * the column properties widget and a name validator, and the widget is initialised with the
 * object's connector and that validator.
 */
package com.raldaro.toad.ui.dialogs;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.widgets.AbstractColumnPropertiesComposite;
import com.raldaro.toad.ui.wizards.model.WDbColumn;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public abstract class AbstractAddColumnDialog<C extends WDbColumn> extends AbstractEditColumnDialog<C> {

	/**
	 * Null until createDialogArea runs.
	 */
	protected AbstractColumnPropertiesComposite addColumnComposite;

	public AbstractAddColumnDialog(Shell parentShell, IDbo dbo) {
		super(parentShell, dbo);
	}

	@Override
	public Image getWindowImage() {
		return ImageAdapter.COLUMN_NEW.getImage();
	}

	protected abstract AbstractColumnPropertiesComposite createAddColumnComposite(Control parent);

	@Override
	protected Control createDialogArea(Composite parent) {
		Control result = super.createDialogArea(parent);
		// Must follow super.createDialogArea, because the subclass composite is created inside the
		// control that call returns.
		addColumnComposite = createAddColumnComposite(result);
		addColumnComposite.init(dbo.getConnector(), createNameValidator());
		return result;
	}

	protected abstract IValidator createNameValidator();

}
