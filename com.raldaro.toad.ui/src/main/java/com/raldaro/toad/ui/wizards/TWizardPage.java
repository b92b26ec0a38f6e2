/*
 * Both constructors install the EMPTY_32 image, which in the second constructor replaces the
 * titleImage passed in. Each call to setVisible then hands keyboard focus to the control a
 * subclass names, if any.
 */
package com.raldaro.toad.ui.wizards;

import com.raldaro.toad.ui.images.ImageAdapter;

import java.util.Optional;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Control;

/**
 * Base class for wizard pages. Sets default page image.
 */
public abstract class TWizardPage extends WizardPage {

	public TWizardPage(String pageName) {
		super(pageName);
		setDefaultImage();
	}

	public TWizardPage(String pageName, String title, ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
		setDefaultImage();
	}
	
	private void setDefaultImage(){
		setImageDescriptor(ImageAdapter.EMPTY_32.getImageDescriptor());
	}
	
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Runs for hiding as well as showing, since visible is not checked; with the default empty
		// Optional, focus is left alone.
		this.getInitialFocusControl().ifPresent(Control::setFocus);
	}
	
	/**
	 * Override to name the control that should receive focus when the page's visibility changes.
	 */
	protected Optional<Control> getInitialFocusControl(){
		return Optional.empty();
	}
}
