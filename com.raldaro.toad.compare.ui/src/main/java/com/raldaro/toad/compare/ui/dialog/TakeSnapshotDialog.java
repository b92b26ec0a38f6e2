/*
 * Asks for a snapshot name in a labelled text field whose text is bound to a SnapshotData holder.
 * Each keystroke is validated before it is written to the holder, so a rejected name never
 * replaces the stored one. Validation checks workspace file-name rules, a length limit and whether
 * a snapshot file with that name already exists for this connection and container. Subclasses
 * override the texts, icon, field label and getSnpDefaultName to reuse the dialog, as the rename
 * dialog does. Callers read the result through getSnapshotData after the dialog closes.
 */
package com.raldaro.toad.compare.ui.dialog;

import com.raldaro.toad.compare.ui.jobs.TakeSnapshotJob;
import com.raldaro.toad.ui.dialogs.StatusTitleAreaDialog;
import com.raldaro.toad.ui.images.ImageAdapter;

import java.io.File;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Calendar;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class TakeSnapshotDialog extends StatusTitleAreaDialog {

	private SnapshotData snapshotData;
	private Text txSnapshotName;
	private final String containerName;
	private final String connectionName;

	public TakeSnapshotDialog(Shell parentShell, String containerName, String connectionName) {
		super(parentShell);
		this.containerName = containerName;
		this.connectionName = connectionName;
	}

	public Image getWindowImage() {
		return ImageAdapter.TAKE_SNAPSHOTS.getImage();
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite createDialogArea = (Composite) super.createDialogArea(parent);
		Composite composite = createParentComposite(createDialogArea);

		Label lb = new Label(composite, SWT.NONE);
		lb.setText(getTxLabel());

		txSnapshotName = new Text(composite, SWT.BORDER);
		txSnapshotName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		// Created after the text widget and before the bindings. The initial model-to-target
		// update therefore fills the field with the default name, which selectAll then highlights.
		snapshotData = new SnapshotData();

		initDataBindings();
		txSnapshotName.selectAll();
		return parent;
	}
	
	protected String getTxLabel() {
		return "Label:";
	}

	private Composite createParentComposite(Composite createDialogArea) {
		Composite composite = new Composite(createDialogArea, SWT.NONE);
		GridLayout gl = new GridLayout(2, false);
		gl.marginTop = 5;
		gl.marginLeft = 5;
		gl.marginRight = 5;
		gl.marginBottom = 10;
		composite.setLayout(gl);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return composite;
	}

	public String getDefaultTitle() {
		return "Snapshot";
	}

	public String getDefaultMessage() {
		return "Set Snapshot label.";
	}

	public String getWindowTitle() {
		return "Take Snapshot";
	}

	private DataBindingContext initDataBindings() {
		DataBindingContext bindingContext = getBindingContext();
		// SWT.Modify pushes the text to the model on every edit, not only when focus leaves the
		// field.
		IObservableValue snapshotNameObserveWidget = WidgetProperties.text(SWT.Modify).observe(txSnapshotName);
		// "snapshotName" must match SnapshotData's getter and setter; renaming them breaks the
		// binding.
		IObservableValue snapshotNameObserveValue = PojoProperties.value("snapshotName").observe(snapshotData);
		UpdateValueStrategy uvs = new UpdateValueStrategy();
		uvs.setBeforeSetValidator(new NameValidator());
		bindingContext.bindValue(snapshotNameObserveWidget, snapshotNameObserveValue, uvs, null);
		return bindingContext;
	}

	public SnapshotData getSnapshotData() {
		return snapshotData;
	}

	private final class NameValidator implements IValidator {

		@Override
		public IStatus validate(Object value) {
			try {
				IWorkspace workspace = ResourcesPlugin.getWorkspace();
				IStatus status = workspace.validateName((String) value, IResource.FILE);
				if (status != Status.OK_STATUS) {
					return ValidationStatus.error(status.getMessage());
				}
				// Limits the name against name + separator + name + ".json" at 255 characters.
				// With a one-character separator, a 124-character name gives 254 and passes, while
				// 125 gives 256 and is rejected.
				if (((String) value + File.separator + (String) value + ".json").length() > 255) {
					return ValidationStatus.error("Name is to long. ");
				}
				// The duplicate check resolves the same path the snapshot job uses for this name,
				// connection and container. Only an existing regular file counts as a clash.
				Path path = Paths.get(
						TakeSnapshotJob.getSnapshotPath((String) value, connectionName, containerName));
				if (path.toFile().isFile()) {
					return ValidationStatus.error(NLS.bind("A snapshot with the name {0} already exists.", value));
				}
				return ValidationStatus.ok();

			} catch (InvalidPathException | NullPointerException e) {
				return ValidationStatus.error("Enter valid name.");
			}
		}
	}

	/**
	 * An inner, non-static class so its constructor can call the dialog's overridable
	 * getSnpDefaultName; this is why a new holder is made per dialog area.
	 */
	public class SnapshotData {
		private String snapshotName;

		public SnapshotData() {
			snapshotName = getSnpDefaultName();
		}

		public String getSnapshotName() {
			return snapshotName;
		}

		public void setSnapshotName(String snapshotName) {
			this.snapshotName = snapshotName;
		}

	}

	/**
	 * Called when SnapshotData is built, so the timestamp is the moment the dialog area is
	 * created, not the moment the snapshot is taken.
	 */
	protected String getSnpDefaultName() {
		return SnapshotNameFactory.create(containerName, Calendar.getInstance());
	}

}
