/*
 * Wizard page that also supplies an image, label and id for navigation.
 */
package com.raldaro.toad.ui.wizards.navigation;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.graphics.Image;

public interface IWizardPageWithNavigation extends IWizardPage {

	Image getNavigationImage();

	String getNavigationLabel();

	String getPageId();

}
