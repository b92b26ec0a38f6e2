package com.raldaro.toad.ui.wizards.data;

import com.raldaro.toad.ui.jobs.IDataConverterJob;
import com.raldaro.toad.ui.util.viewer.ComboViewerWithFiltering;
import com.raldaro.toad.ui.wizards.TWizardPage;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

/**
 * This is base class for all wizard pages in data conversion.
 * 
 * 
 */
public abstract class CommonWizardPage extends TWizardPage {

	/**
	 * Shared by all subclasses so every page reads and writes settings on the same job; it is
	 * never reassigned after construction.
	 */
	protected final IDataConverterJob job;

	/**
	 * Creates page with given name and reference to job that uses this page
	 * 
	 * @param pageName
	 *            name of page
	 * @param job
	 *            reference to (re)importing job
	 */
	protected CommonWizardPage(String pageName, IDataConverterJob job) {
		super(pageName);
		this.job = job;
	}

	/**
	 * Creates check button with given title
	 * 
	 * @param parent
	 *            parent control
	 * @param title
	 *            button title
	 * @return created button
	 */
	protected Button createCheck(Composite parent, String title) {
		final Button check = new Button(parent, SWT.CHECK);
		check.setText(title);
		return check;
	}

	/**
	 * Creates combo viewer
	 * 
	 * @param parent
	 *            parent control
	 * @param style
	 *            SWT style
	 * @return created combo viewer
	 */
	protected ComboViewer createComboViewer(Composite parent, int style) {
		final ComboViewer cv = new ComboViewerWithFiltering(parent, style);
		// ArrayContentProvider means callers must supply an array or collection as input.
		cv.setContentProvider(new ArrayContentProvider());
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		cv.getCombo().setLayoutData(gd);
		return cv;
	}

	/**
	 * Creates {@link DirectoryDialog} window.
	 * 
	 * @return created {@link DirectoryDialog} window
	 */
	protected DirectoryDialog createDirectoryDialog() {
		// SWT.SAVE is passed as the dialog style; the caller still has to call open() and check
		// for null on cancel.
		DirectoryDialog dialog = new DirectoryDialog(getShell(), SWT.SAVE);
		dialog.setText("Select Directory");
		return dialog;
	}

	/**
	 * Creates {@link FileDialog} for selecting files with given extensions
	 * 
	 * @param filterExtensions
	 * @param style
	 * @return created {@link FileDialog}
	 */
	protected FileDialog createFileDialog(String[] filterExtensions, int style) {
		FileDialog dialog = new FileDialog(getShell(), style);
		dialog.setText("Select File");
		dialog.setFilterExtensions(filterExtensions);
		return dialog;
	}

	/**
	 * Creates group with given title
	 * 
	 * @param parent
	 *            parent control
	 * @param title
	 *            group title
	 * @return created group
	 */
	protected Group createGroup(Composite parent, String title) {
		// Raw style constant kept as given; the group is filled horizontally but takes no extra
		// vertical space.
		final Group group = new Group(parent, 8388608);
		group.setText(title);
		group.setLayout(new GridLayout(1, true));
		group.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		return group;
	}

	/**
	 * Creates label with given title
	 * 
	 * @param parent
	 *            parent control
	 * @param label
	 *            label title
	 * @return created label
	 */
	protected Label createLabel(Composite parent, String label) {
		// Raw style constant kept as given, unlike the named SWT flags used elsewhere.
		Label lb = new Label(parent, 128);
		lb.setText(label);
		return lb;
	}

	/**
	 * Creates radio button with given title
	 * 
	 * @param parent
	 *            parent control
	 * @param title
	 *            button title
	 * @return created button
	 */
	protected Button createRadio(Composite parent, String title) {
		final Button radio = new Button(parent, SWT.RADIO);
		radio.setText(title);
		return radio;
	}

	/**
	 * Creates separator
	 * 
	 * @param parent
	 *            parent control
	 */
	protected void createSeparator(Composite parent) {
		final Label titleSeparator = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
		GridData gs = new GridData(SWT.FILL, SWT.FILL, false, false);
		// Spans two columns, so the parent is expected to use a two-column GridLayout.
		gs.horizontalSpan = 2;
		titleSeparator.setLayoutData(gs);
	}

	/**
	 * Instructs given control to be excluded when calculating sizes in layout
	 * data processing
	 * 
	 * @param composite
	 *            control
	 * @param visible
	 *            if <code>false </code> then composite will be excluded when
	 *            calculating sizes in layout data processing
	 */
	protected void setVisible(Control composite, boolean visible) {
		if (composite == null || composite.isDisposed()) {
			return;
		}
		// Only GridData carries the exclude flag, so controls under any other layout are left
		// untouched, neither hidden nor shown.
		Object gridData = composite.getLayoutData();
		if (!(gridData instanceof GridData)) {
			return;
		}
		((GridData) gridData).exclude = !visible;
		// Excluding alone would still paint the control; hiding alone would still reserve its
		// space, so both steps are needed.
		composite.setVisible(visible);
	}

	@Override
	public void setMessage(String newMessage, int newType) {
		// Clearing the message with no type falls back to the page default instead of an empty
		// banner; a null message with a warning or error type is passed through unchanged.
		if (newMessage == null && newType == IMessageProvider.NONE) {
			super.setMessage(getDefaultMessage(), newType);
		} else {
			super.setMessage(newMessage, newType);
		}
	}

	/**
	 * @return default page message that is shown if no message is provided by
	 *         {@link #setMessage(String,int)} method with newType =
	 *         {@link IMessageProvider#NONE} and newMessage == null
	 */
	protected abstract String getDefaultMessage();
}
