/*
 * A resizable dialog that shows the text from SupportBundle.buildBundle in a read-only preview and
 * offers Save or Cancel. Save asks for a path with a native file dialog and writes a fresh build
 * of the bundle as the only entry in a zip. The dialog closes after Save whether or not a file was
 * chosen; write errors are only logged.
 */
package com.raldaro.toad.edge.common.support;

import com.raldaro.toad.ui.dialogs.TTitleAreaDialog;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;
import com.raldaro.toad.util.logging.Logger;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Optional;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Bundle dialog. Let user verify collected data and allows to save the bundle
 * as zip
 */
public class SupportBundleDialog extends TTitleAreaDialog {

	private static final String FILE_NAME_ZIP = "support_bundle.zip"; //$NON-NLS-1$
	private static final String FILE_NAME_TXT = "support_bundle.txt"; //$NON-NLS-1$

	/**
	 * Offset from CLIENT_ID so the id cannot clash with the standard JFace button ids such as
	 * CANCEL_ID.
	 */
	private static final int SAVE_ID = IDialogConstants.CLIENT_ID + 1;

	private final SupportBundle bundle;

	/**
	 * Launch dialog with bundle
	 */
	public static void open(SupportBundle bundle, Shell shell) {
		// Dialogs can only be made through this method, which blocks in open() until the dialog
		// closes.
		new SupportBundleDialog(bundle, shell).open();
	}

	private SupportBundleDialog(SupportBundle bundle, Shell shell) {
		super(shell);
		this.bundle = bundle;
	}

	@Override
	protected void buttonPressed(int buttonId) {
		switch (buttonId) {
		case SAVE_ID:
			save();
			break;
		default:
			// Cancel and any other id go to the JFace default, which closes the dialog for Cancel.
			super.buttonPressed(buttonId);
		}
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// No OK button is created; Save and Cancel are the only ways out.
		createButton(parent, SAVE_ID, "Save...", false); //$NON-NLS-1$
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// The preview composite is nested inside the title-area dialog's own area, so it sits
		// below the title and message.
		Composite composite = new Composite((Composite) super.createDialogArea(parent), SWT.NONE);

		GridLayoutFactory.fillDefaults().margins(10, 10).applyTo(composite);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(composite);

		LabelFactory.createLabel(composite, "Preview configuration file:"); //$NON-NLS-1$

		Text text = new Text(composite, SWT.BORDER | SWT.READ_ONLY | SWT.H_SCROLL | SWT.V_SCROLL);
		text.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		// Width and height hints give the initial size, while grab lets the preview grow when the
		// resizable dialog is enlarged.
		GridDataFactory.fillDefaults().grab(true, true).hint(200, 400).applyTo(text);
		// Builds the bundle at the moment the dialog area is created, so the preview shows the
		// logs as they were then.
		text.setText(bundle.buildBundle());
		return composite;
	}

	public String getDefaultMessage() {
		return "Please, review the contents of the Support Bundle and remove any personal information before you send it."; //$NON-NLS-1$
	}

	public String getDefaultTitle() {
		return "Support Bundle"; //$NON-NLS-1$
	}

	public String getWindowTitle() {
		return "Support Bundle"; //$NON-NLS-1$
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	/*
	 * save the file
	 */
	private void save() {
		FileDialog dialog = new FileDialog(getShell(), SWT.SAVE);
		// Names and extensions are paired by index; both entries filter to *.zip.
		dialog.setFilterNames(new String[] { "ZIP Files", "ZIP Files (*.zip)" }); //$NON-NLS-1$ //$NON-NLS-2$
		dialog.setFilterExtensions(new String[] { "*.zip", "*.zip" }); //$NON-NLS-1$ //$NON-NLS-2$
		dialog.setFileName(FILE_NAME_ZIP);
		// open() returns null when the user cancels the file dialog, and then no file is written.
		Optional.ofNullable(dialog.open()).ifPresent(this::saveFile);

		close();
	}

	private void saveFile(String path) {

		// Resources close in reverse order, so the writer closes first and also finishes the zip
		// stream and the file.
		try (FileOutputStream fileOutputStream = new FileOutputStream(path); ZipOutputStream zipOutputStream = new ZipOutputStream(fileOutputStream);
				OutputStreamWriter streamWriter = new OutputStreamWriter(zipOutputStream);) {

			// The zip holds a single text entry with a fixed name, whatever name the zip file
			// itself is given.
			ZipEntry zipEntry = new ZipEntry(FILE_NAME_TXT);
			zipOutputStream.putNextEntry(zipEntry);
			// Builds the bundle again rather than reusing the preview text, so newer log lines
			// written since the preview can appear; the writer uses the platform default charset.
			streamWriter.write(bundle.buildBundle());
			// Pushes the writer's buffered characters into the open zip entry.
			streamWriter.flush();
		} catch (IOException e) {
			// The error is only logged; the user gets no message and the dialog still closes.
			Logger.getLogger(getClass()).error(e);
		}
	}
}
