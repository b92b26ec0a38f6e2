/*
 * Builds the wizard page where the user picks an export format (CSV, INSERT or MERGE), a line
 * terminator, a destination (SQL editor, clipboard, one file or one file per object in a folder)
 * and export settings, and keeps the job's converter property in step with those widgets.
 * createControl lays out four groups, selects the first terminator, binds widgets to
 * converter-property fields through one DataBindingContext, and then runs the export feature
 * check, which fires a selection event on one format radio so the format listeners added during
 * binding run once. Each path field has its own validator that reports problems only while its
 * matching destination radio is selected. The enabled states of the path fields, their open
 * buttons and the ZIP and open-folder checks follow the destination radios through one-way
 * bindings.
 */
package com.raldaro.toad.ui.wizards.export.data;

import com.raldaro.toad.core.license.feature.Feature;
import com.raldaro.toad.core.license.feature.FeatureContext;
import com.raldaro.toad.core.license.feature.FeatureNotAvailableEvent;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.ui.converter.ConversionTargetType;
import com.raldaro.toad.ui.converter.IWConvertableObject;
import com.raldaro.toad.ui.converter.SourceType;
import com.raldaro.toad.ui.jobs.SqlDataConverterJob;
import com.raldaro.toad.ui.util.widget.factory.ButtonFactory;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;
import com.raldaro.toad.ui.wizards.data.CommonWizardPage;
import com.raldaro.toad.ui.wizards.data.MapContentProvider;
import com.raldaro.toad.ui.wizards.model.databinding.UpdateValueStrategyNotification;
import com.raldaro.toad.ui.wizards.model.validators.CellEditorValidationStatusProvider;
import com.raldaro.toad.ui.wizards.model.validators.IDataBindingValidationProvider;
import com.raldaro.toad.ui.wizards.model.validators.ValidatorObjectFieldValue;
import com.raldaro.toad.util.FileUtils;
import com.raldaro.toad.util.string.Str;

import java.io.File;
import java.util.LinkedHashMap;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * SQL Export Wizard
 * 
 * <p>
 * Display destination result page. This is part of export Wizards.
 */
public class DestinationExportPage extends CommonWizardPage implements IDataBindingValidationProvider
{
	/**
	 * Path validator attached to one update strategy; the strategy passed in tells isResultActive
	 * which destination radio governs it.
	 */
	private final class ValidatorObjectFieldValueExtension extends ValidatorObjectFieldValue<String>
	{
		/**
		 * The strategy that owns this validator, compared by equals against the radio and path
		 * strategy arrays.
		 */
		private final UpdateValueStrategyNotification result;

		private ValidatorObjectFieldValueExtension(UpdateValueStrategyNotification result)
		{
			this.result = result;
		}

		/**
		 * Validate a path according to a file/folder value.
		 * @param path {@link String}
		 * @param isFile Is the path is expected as a file.
		 * @return {@link IStatus}
		 */
		private IStatus getPathValidationStatus(String path, boolean isFile)
		{
			// Starts as OK so that, once the directory passes, only the overwrite checks below can
			// turn it into a warning or error.
			IStatus status = ValidationStatus.ok();

			// An inactive destination validates as OK, so text left in the unused path field does
			// not block the page.
			if (!isResultActive())
			{
				return status;
			}

			if (Str.isEmpty(path))
			{
				return EMPTY_PATH_ERROR_STATUS;
			}

			// A single-file target is checked through its directory part from
			// FileUtils.getFileDirectory; a folder target is itself the directory.
			String dirPath = isFile ? FileUtils.getFileDirectory(path) : path;

			// An empty directory part gets its own error, distinct from an empty path.
			if (Str.isEmpty(dirPath))
			{
				return EMPTY_DIRECTORY_PATH_ERROR_STATUS;
			}

			File folder = new File(dirPath);

			// If the directory part names an existing file, that file's parent is checked instead.
			if (folder.isFile())
			{
				folder = new File(folder.getParent());
			}

			// path is not valid directory
			if (!folder.isDirectory())
			{
				return NOT_VALID_PATH_STATUS;
			}
			// check write access
			else if (!folder.canWrite())
			{
				return NOT_WRITABLE_DIRECTORY_ERROR_STATUS;
			}
			// check, if each generated file already exists... Warn it
			else
			{
				// At this point the directory exists and is writable; only overwrite warnings and
				// a file-versus-folder clash remain.
				File file = new File(path);

				if (!isFile)
				{
					// In folder mode each convertable object maps to a file named object name plus
					// getExtension(false), appended with no separator added here, inside the
					// folder; the first one that exists sets a warning and ends the scan, so at
					// most one warning is produced.
					for (@SuppressWarnings("rawtypes") IWConvertableObject object : job.getConverterProperty().getConvertableObjects())
					{
						String objectFileName = new StringBuilder(String.valueOf(object.getName())).append(job.getConverterProperty().getExtension(false)).toString();
						File objectFile = new File(file, objectFileName);

						if (objectFile.exists())
						{
							status = ValidationStatus.warning("Target files already exist. They will be overwritten.");
							break;
						}
					}
				}
				else
				{
					// filename already exist as a folder
					if (file.isDirectory())
					{
						// A file path that names an existing directory gets the same error as an
						// invalid directory.
						status = NOT_VALID_PATH_STATUS;
					}
					else if (file.exists())
					{
						status = ValidationStatus.warning("Selected file already exists.");
					}
				}

			}
			return status;
		}

		@Override
		protected IStatus getValidatorStatus(String value)
		{
			// A null value falls back to the text of the field for the selected radio; file or
			// folder mode comes from current widget state, so with ZIP checked the folder field is
			// also validated as a single file path.
			return getPathValidationStatus(value != null ? value : getPath(), isTargetSingleFile());
		}

		/**
		 * Is the result is currently activated.
		 * @return True if a validation is required.
		 */
		private boolean isResultActive()
		{
			// Radio strategy 2 and path strategy 0 belong to the single-file destination, radio
			// strategy 3 and path strategy 1 to separate files; each counts as active only while
			// its radio is selected, and any other strategy is never active.
			if (result.equals(destinationRadioUpdateStrategies[2]) || result.equals(txPathUpdateStrategies[0]))
			{
				if (destinationRadios[2].getSelection())
				{
					return true;
				}

			}
			else if (result.equals(destinationRadioUpdateStrategies[3]) || result.equals(txPathUpdateStrategies[1]))
			{
				if (destinationRadios[3].getSelection())
				{
					return true;
				}
			}
			return false;
		}

		/**
		 * Return a target path should be a file or a directory.
		 * @return False if targeting a path to a directory.
		 */
		private boolean isTargetSingleFile()
		{
			// A ZIP archive is one output file, so ZIP mode makes the path a file even when
			// separate files is the destination.
			if (destinationRadios[2].getSelection() || btnZip.getSelection())
			{
				return true;
			}
			return false;
		}
	}

	/**
	 * Computes the ZIP check's enabled state. Both file radios are bound to it, so it reads both
	 * radios and the result depends on their current state, not on which radio's change triggered
	 * it; when neither is selected it passes on the incoming radio value, which is then false.
	 */
	private class EnableCompressFileStrategy extends UpdateValueStrategy
	{
		@Override
		public Object convert(Object value)
		{
			if (destinationRadios[2].getSelection() || destinationRadios[3].getSelection())
			{
				return Boolean.TRUE;
			}
			return super.convert(value);
		}
	}

	/**
	 * Ignores the incoming value and enables the open-folder check whenever either file
	 * destination is selected; editor and clipboard leave it disabled.
	 */
	private class EnableOpenDirectoryStrategy extends UpdateValueStrategy
	{
		@Override
		public Object convert(Object value)
		{
			boolean isToSeparateFiles = destinationRadios[3].getSelection();
			boolean isToSingleFile = destinationRadios[2].getSelection();
			return isToSeparateFiles || isToSingleFile;
		}
	}

	/**
	 * Validator that accepts every value; initDataBindings installs it as the before-set validator
	 * of the separate-files radio strategy.
	 */
	private final class IValidatorImplementation implements IValidator
	{
		@Override
		public IStatus validate(Object value)
		{
			return ValidationStatus.ok();
		}
	}

	/**
	 * Handles the open button beside one path field. Single-file or ZIP mode shows a save dialog,
	 * any other mode a directory dialog, and a non-empty choice is written into the field this
	 * adapter was built for, whose Modify-based binding then updates the model and reruns
	 * validation.
	 */
	private final class OpenDialogSelectionAdapter extends SelectionAdapter
	{
		private final Text txPath;

		private OpenDialogSelectionAdapter(Text txPath)
		{
			this.txPath = txPath;
		}

		@Override
		public void widgetSelected(SelectionEvent e)
		{
			String tmpPath = null;

			if (destinationRadios[2].getSelection() || btnZip.getSelection())
			{
				// Filters are the converter extension from getExtension(true) prefixed with * plus
				// an all-files filter; the dialog opens in the directory of the current path and
				// proposes the name export.
				String[] filterExtensions = new String[] {"*" + job.getConverterProperty().getExtension(true), "*.*"};
				FileDialog dialog = createFileDialog(filterExtensions, SWT.SAVE);
				dialog.setFilterPath(FileUtils.getFileDirectory(getPath()));
				dialog.setFileName("export");
				tmpPath = dialog.open();

				if (!Str.isEmpty(tmpPath))
				{
					txPath.setText(tmpPath);
				}
			}
			else
			{
				DirectoryDialog dialog = createDirectoryDialog();
				dialog.setFilterPath(getPath());
				tmpPath = dialog.open();

				if (!Str.isEmpty(tmpPath))
				{
					txPath.setText(tmpPath);
				}
			}
		}
	}

	/**
	 * Fixed error statuses returned by the path validator; the same instances are returned on
	 * every validation.
	 */
	private static final IStatus EMPTY_DIRECTORY_PATH_ERROR_STATUS = ValidationStatus.error("The directory path is empty.");
	private static final IStatus EMPTY_PATH_ERROR_STATUS = ValidationStatus.error("The path must not be empty.");
	private static final IStatus NOT_VALID_PATH_STATUS = ValidationStatus.error("The path is not valid.");
	private static final IStatus NOT_WRITABLE_DIRECTORY_ERROR_STATUS = ValidationStatus.error("The directory is not writable.");
	/**
	 * Key under which each path Text stores its open button through setData, so bindings can reach
	 * the button from the field alone.
	 */
	private static final String SELECT_BUTTON = "selectButton";
	/**
	 * Created in the constructor and filled by initDataBindings; WizardPageSupport follows its
	 * validation status.
	 */
	final DataBindingContext bindingContext;
	private Button btnZip;
	private Button btnOpenFolder;
	private Button btnFofmatResult;
	private ComboViewer cbTerminator;
	/**
	 * Indexed like destinationRadios: 0 editor, 1 clipboard, 2 single file, 3 separate files.
	 */
	private Binding[] destinationRadioBindings;
	/**
	 * Index 0 belongs to the file field and index 1 to the folder field, matching path strategies
	 * in txPathUpdateStrategies.
	 */
	private Binding[] txPathBindings;
	private Button[] destinationRadios;
	private UpdateValueStrategyNotification[] destinationRadioUpdateStrategies;
	private UpdateValueStrategyNotification[] txPathUpdateStrategies;
	private Group exportAsGroup;
	private Button exportToCsv;
	private Button exportToInsert;
	private Button exportToMerge;
	private Text txFile;
	private Text txFolder;
	/**
	 * Archive name appended to the folder path when ZIP is checked; unchecking stores the path's
	 * last segment here, so re-checking brings back the name the user chose.
	 */
	private String zipName = "export.zip";

	/**
	 * Create the wizard page.
	 */
	public DestinationExportPage(SqlDataConverterJob job)
	{
		// The job's converter property is the model that every binding on this page reads and
		// writes.
		super("Export Data", job);
		this.setTitle("Destination and Format");
		this.setDescription("Select output format and destination.");
		this.bindingContext = new DataBindingContext();
	}

	/**
	 * SWT radios fire selection events on both gaining and losing selection, so the conversion
	 * type is written only by the button that ends up selected.
	 */
	private SelectionListener conversionTypeListener(final Button button, final ConversionTargetType type)
	{
		return new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				if (button.getSelection())
				{
					job.getConverterProperty().setConversionType(type);
				}
			}
		};
	}

	/**
	 * Create contents of the wizard.
	 * 
	 * @param composite the composite component
	 */
	@Override
	public void createControl(Composite composite)
	{
		// The content sits in a vertically scrolling composite whose minimum size is the content's
		// natural size, so a small wizard scrolls instead of clipping groups.
		ScrolledComposite sc = new ScrolledComposite(composite, SWT.V_SCROLL);
		Composite parent = new Composite(sc, SWT.NONE);
		setControl(sc);
		parent.setLayout(new GridLayout(1, false));
		createExportAsGroup(parent);
		createLineTerminatorGroup(parent);
		createDestinationGroup(parent);
		createSettingsGroup(parent);
		sc.setContent(parent);
		sc.setExpandHorizontal(true);
		sc.setExpandVertical(true);
		sc.setMinSize(parent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		sc.pack();
		// Order matters: all widgets must exist before binding, and the feature check runs last
		// because it fires a selection event into listeners that initDataBindings adds.
		initValues();
		// WizardPageSupport ties the binding context's validation status to the page's message and
		// completion state.
		WizardPageSupport.create(this, initDataBindings());
		checkIsExportAsGroupAvailable(parent);
	}

	/**
	 * Create Destination group for result.
	 * @param containerMain {@link Composite}
	 */
	private void createDestinationGroup(Composite containerMain)
	{
		// Creation order fixes the indices used across the page: 0 editor, 1 clipboard, 2 single
		// file, 3 separate files; the file chooser follows the single-file radio and the folder
		// chooser, in its own composite, follows the separate-files radio.
		Group destinationGroup = createGroup(containerMain, "Destination for Exported Data");
		destinationRadios = new Button[4];
		destinationRadioBindings = new Binding[4];
		destinationRadioUpdateStrategies = new UpdateValueStrategyNotification[4];
		destinationRadios[0] = createRadio(destinationGroup, "SQL Editor");
		destinationRadios[1] = createRadio(destinationGroup, "Clipboard");
		destinationRadios[2] = createRadio(destinationGroup, "Single file");
		txPathBindings = new Binding[2];
		txPathUpdateStrategies = new UpdateValueStrategyNotification[2];
		txFile = createChooser(destinationGroup);
		destinationRadios[3] = createRadio(destinationGroup, "Separate files (one table to one file)");
		Composite folderComposite = new Composite(destinationGroup, SWT.FLAT);
		GridData folderCompositeLayout = new GridData(GridData.FILL, GridData.FILL, true, true);
		folderComposite.setLayout(LayoutFactory.createGridLayout(1, 0, 0, 0, 0));
		folderComposite.setLayoutData(folderCompositeLayout);
		txFolder = createChooser(folderComposite);

		// For a dataset source with at most one object, the separate-files option is hidden by an
		// excluded layout; the radio still exists, so index 3 stays valid for the rest of the
		// page.
		if ((job.getConverterProperty().getSourceType() == SourceType.DATASET || job.getConverterProperty().getSourceType() == SourceType.DATASET_FULL) && job.getConverterProperty().getConvertableObjects().size() <= 1)
		{
			folderCompositeLayout.exclude = true;
			destinationRadios[3].setLayoutData(folderCompositeLayout);
		}
	}

	/**
	 * Create group for exporting format.
	 * @param containerMain {@link Composite}
	 */
	private void createExportAsGroup(Composite containerMain)
	{
		// The three radios share one group, so SWT keeps at most one selected; their model
		// listeners are attached later in initDataBindings.
		exportAsGroup = createGroup(containerMain, "Export to");
		exportToCsv = createRadio(exportAsGroup, "CSV");
		exportToInsert = createRadio(exportAsGroup, "SQL - INSERT statements");
		exportToMerge = createRadio(exportAsGroup, "SQL - MERGE statements");
	}

	/**
	 * Create file/folder chooser with a read-only path field and a button opening the selection dialog.
	 * @param parent {@link Composite}
	 * @return {@link Text} The path field.
	 */
	private Text createChooser(Composite parent)
	{
		// The field is read-only and both field and button start disabled; the destination radio
		// bindings enable them, and text changes only come from the dialog, the ZIP toggle or the
		// model binding.
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.createGridLayout(2, 7, 2, 0, 0));
		composite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		Text txPath = new Text(composite, SWT.BORDER | SWT.SINGLE);
		txPath.setLayoutData(new GridData(GridData.FILL, SWT.CENTER, true, true));
		txPath.setEditable(false);
		txPath.setEnabled(false);
		Button btnOpenDialog = ButtonFactory.createOpenButton(composite);
		btnOpenDialog.setEnabled(false);
		// initDataBindings later fetches the button through this key to bind its enabled state to
		// the destination radio.
		txPath.setData(SELECT_BUTTON, btnOpenDialog);
		btnOpenDialog.addSelectionListener(new OpenDialogSelectionAdapter(txPath));
		return txPath;
	}

	/**
	 * Create line terminator group.
	 * @param containerMain {@link Composite}.
	 */
	private void createLineTerminatorGroup(Composite containerMain)
	{
		Group lineTerminatorGroup = createGroup(containerMain, "Line Terminator");
		// The combo text is a terminator's display name; the lineEnd binding maps it back to the
		// terminator string through getTerminators.
		cbTerminator = createComboViewer(lineTerminatorGroup, SWT.BORDER | SWT.READ_ONLY);
		cbTerminator.setContentProvider(new MapContentProvider());
		cbTerminator.setInput(getTerminators());
	}

	/**
	 * Create settings group.
	 * @param parent {@link Composite}
	 */
	private void createSettingsGroup(Composite parent)
	{
		Group compressionGroup = createGroup(parent, "Settings");
		// Starts disabled; the file destination radios enable it through
		// EnableCompressFileStrategy.
		btnZip = createCheck(compressionGroup, "Compress file in ZIP format");
		btnZip.setEnabled(false);
		btnZip.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// Checking appends the remembered archive name to the folder text; unchecking cuts
				// the last segment off again and remembers it. With separator / and folder /out,
				// checking gives /out/export.zip; after changing it to /out/data.zip, unchecking
				// stores data.zip and sets /out.
				String path = txFolder.getText();

				if (btnZip.getSelection())
				{
					txFolder.setText(path + File.separator + zipName);
				}
				else
				{
					File file = new File(path);
					// get a simple zip name, when you recollect again
					// you don't receive newFolder.zip...
					zipName = file.getName();
					// and celect again earlier select folder because a name
					// must be choosen new...
					txFolder.setText(file.getParent());
				}
			}
		});
		// Starts disabled; only the file destinations enable it, through
		// EnableOpenDirectoryStrategy.
		btnOpenFolder = createCheck(compressionGroup, "Open directory after finishing the export");
		btnOpenFolder.setEnabled(false);
		// Its enabled state is set by the format radios: INSERT and MERGE enable it, CSV disables
		// it.
		btnFofmatResult = createCheck(compressionGroup, "Format exported queries");
	}

	/**
	 * Enable widget listener.
	 * @param widget {@link Control}
	 * @param enabled Set enable a widget on select listener events
	 * @return {@link SelectionListener}
	 */
	private SelectionListener enableWidgetListener(final Control widget, final boolean enabled)
	{
		// Runs on every selection event of the radio it is attached to, whether that radio gained
		// or lost selection, and sets the same fixed enabled value each time.
		return new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				widget.setEnabled(enabled);
			}
		};
	}

	@Override
	public CellEditorValidationStatusProvider getCurrentCellValidationProvider()
	{
		// The page has no cell editors, so it offers no cell validation provider.
		return null;
	}

	@Override
	protected String getDefaultMessage()
	{
		return "Select output format and destination.";
	}

	/**
	 * Get path according to the selected destination.
	 * @return {@link String}
	 */
	private String getPath()
	{
		// Editor and clipboard destinations need no path, so they give an empty string.
		if (destinationRadios[2].getSelection())
		{
			return txFile.getText();
		}
		else if (destinationRadios[3].getSelection())
		{
			return txFolder.getText();
		}
		return "";
	}

	/**
	 * Get list of available line terminators.
	 * @return {@link LinkedHashMap} of display name as key, terminator as value
	 */
	private LinkedHashMap<String, String> getTerminators()
	{
		// Insertion order sets the combo order; index 0 holds the value of Str.NEW_LINE and is
		// what initValues selects.
		LinkedHashMap<String, String> set = new LinkedHashMap<String, String>();
		set.put("Environment default", Str.NEW_LINE);
		set.put("Mac/Unix <LF>", "\n");
		set.put("Windows <CR><LF>", "\r\n");
		set.put("Mac OS Classic <CR>", "\r");
		return set;
	}

	/**
	 * Get validation on update result strategy.
	 * @return {@link UpdateValueStrategyNotification}
	 */
	private UpdateValueStrategyNotification getUpdatePathStrategy()
	{
		// The strategy is created first and given to its own validator, so isResultActive can find
		// its binding by comparing against the strategy arrays.
		UpdateValueStrategyNotification result = new UpdateValueStrategyNotification();
		ValidatorObjectFieldValue<String> updatePathValidator = new ValidatorObjectFieldValueExtension(result);
		result.setAfterConvertValidator(updatePathValidator);
		return result;
	}

	@Override
	public IObservableList getValidationStatusProviders()
	{
		return null;
	}

	/**
	 * Check if has license to use export...
	 * @param containerMain {@link Composite}
	 */
	private void checkIsExportAsGroupAvailable(Composite containerMain)
	{
		// FeatureSupport comes from the workbench's Eclipse context; availability is checked for
		// the export feature with the job's connector.
		FeatureSupport featureSupport = PlatformUI.getWorkbench().getService(IEclipseContext.class).get(FeatureSupport.class);
		Button selectedRadio;

		if (!featureSupport.isFeatureAvailable(new FeatureContext(Feature.EXPORT, job.getConverterProperty().getConnector())))
		{
			// Without the feature the format group is disabled and forced to CSV, and a mouse-up
			// on the content composite itself posts a FeatureNotAvailableEvent for the same
			// feature context.
			exportAsGroup.setEnabled(false);
			exportToCsv.setSelection(true);
			exportToInsert.setSelection(false);
			exportToMerge.setSelection(false);
			selectedRadio = exportToCsv;
			containerMain.addMouseListener(new MouseAdapter()
			{
				public void mouseUp(MouseEvent e)
				{
					EventBroker.getInstance().post(new FeatureNotAvailableEvent(new FeatureContext(Feature.EXPORT, job.getConverterProperty().getConnector())));
				}
			});
		}
		else
		{
			// With the feature, the radio matching the model's target type is selected; if none
			// matches, MERGE is still the radio notified, but unselected, so its type listener
			// writes nothing.
			exportToCsv.setSelection(job.getConverterProperty().getConversionTargetType() == ConversionTargetType.TO_CSV);
			exportToInsert.setSelection(job.getConverterProperty().getConversionTargetType() == ConversionTargetType.TO_INSERT);
			exportToMerge.setSelection(job.getConverterProperty().getConversionTargetType() == ConversionTargetType.TO_MERGE);

			if (exportToCsv.getSelection())
			{
				selectedRadio = exportToCsv;
			}
			else if (exportToInsert.getSelection())
			{
				selectedRadio = exportToInsert;
			}
			else
			{
				selectedRadio = exportToMerge;
			}
		}
		// An empty Event is enough because the listeners read button state, not event fields.
		Event e = new Event();
		// trigger selection listeners so conversion type and format state follow the selected radio
		selectedRadio.notifyListeners(SWT.Selection, e);
	}

	/**
	 * Init binding context
	 */
	private DataBindingContext initDataBindings()
	{
		// Editor and clipboard radios bind both ways to boolean model properties with default
		// strategies.
		IObservableValue<Boolean> toEditorObserveWidget = WidgetProperties.selection().observe(destinationRadios[0]);
		IObservableValue<Boolean> toEditorObserveValue = PojoProperties.value("toEditor").observe(job.getConverterProperty());
		destinationRadioUpdateStrategies[0] = new UpdateValueStrategyNotification();
		destinationRadioBindings[0] = bindingContext.bindValue(toEditorObserveWidget, toEditorObserveValue, null, null);
		IObservableValue<Boolean> toClipboardObserveWidget = WidgetProperties.selection().observe(destinationRadios[1]);
		IObservableValue<Boolean> toClipboardObserveValue = PojoProperties.value("toClipboard").observe(job.getConverterProperty());
		destinationRadioUpdateStrategies[1] = new UpdateValueStrategyNotification();
		destinationRadioBindings[1] = bindingContext.bindValue(toClipboardObserveWidget, toClipboardObserveValue, null, null);
		IObservableValue<Boolean> toSingleFileObserveWidget = WidgetProperties.selection().observe(destinationRadios[2]);
		IObservableValue<Boolean> toSingleFileObserveValue = PojoProperties.value("toSingleFile").observe(job.getConverterProperty());
		destinationRadioUpdateStrategies[2] = new UpdateValueStrategyNotification();
		// The single-file radio writes toSingleFile through its notification strategy, which later
		// gets the file path binding as an associated binding.
		destinationRadioBindings[2] = bindingContext.bindValue(toSingleFileObserveWidget, toSingleFileObserveValue, destinationRadioUpdateStrategies[2], null);
		IObservableValue<Boolean> selectBtnFileEnableObserveValue = WidgetProperties.enabled().observe((Button) txFile.getData(SELECT_BUTTON));
		// These bindings are one-way: model-to-target is POLICY_NEVER, so the radio's selection
		// drives the open button, file field, ZIP and open-folder enabled states and nothing flows
		// back.
		bindingContext.bindValue(toSingleFileObserveWidget, selectBtnFileEnableObserveValue, null, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));
		IObservableValue<Boolean> txFileEnableObserveValue = WidgetProperties.enabled().observe(txFile);
		bindingContext.bindValue(toSingleFileObserveWidget, txFileEnableObserveValue, null, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));
		IObservableValue<Boolean> btnZipEnableObserveValue = WidgetProperties.enabled().observe(btnZip);
		bindingContext.bindValue(toSingleFileObserveWidget, btnZipEnableObserveValue, new EnableCompressFileStrategy(), new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));
		IObservableValue<Boolean> btnOpenFolderEnableObserveValue = WidgetProperties.enabled().observe(btnOpenFolder);
		bindingContext.bindValue(toSingleFileObserveWidget, btnOpenFolderEnableObserveValue, new EnableOpenDirectoryStrategy(), new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));
		IObservableValue<Boolean> toSeparateFilesObserveWidget = WidgetProperties.selection().observe(destinationRadios[3]);
		IObservableValue<Boolean> toSeparateFilesObserveValue = PojoProperties.value("toSeparateFiles").observe(job.getConverterProperty());
		destinationRadioUpdateStrategies[3] = new UpdateValueStrategyNotification();
		destinationRadioBindings[3] = bindingContext.bindValue(toSeparateFilesObserveWidget, toSeparateFilesObserveValue, destinationRadioUpdateStrategies[3], null);
		IObservableValue<Boolean> txFolderEnableObserveValue = WidgetProperties.enabled().observe(txFolder);
		IObservableValue<Boolean> selectBtnFolderEnableObserveValue = WidgetProperties.enabled().observe((Button) txFolder.getData(SELECT_BUTTON));
		bindingContext.bindValue(toSeparateFilesObserveWidget, selectBtnFolderEnableObserveValue, null, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));
		bindingContext.bindValue(toSeparateFilesObserveWidget, txFolderEnableObserveValue, null, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));
		// ZIP and open-folder enablement are bound from both file radios, each binding using a
		// strategy that reads both radios.
		bindingContext.bindValue(toSeparateFilesObserveWidget, btnZipEnableObserveValue, new EnableCompressFileStrategy(), new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));
		bindingContext.bindValue(toSeparateFilesObserveWidget, btnOpenFolderEnableObserveValue, new EnableOpenDirectoryStrategy(), new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));
		// Path fields are observed on SWT.Modify, so every setText, from the dialog or the ZIP
		// toggle alike, updates the model and reruns the path validator.
		IObservableValue<String> txFileObserveWidget = WidgetProperties.text(SWT.Modify).observe(txFile);
		IObservableValue<String> destinationPathFileObserveValue = PojoProperties.value("destinationPathFile").observe(job.getConverterProperty());
		txPathUpdateStrategies[0] = getUpdatePathStrategy();
		txPathBindings[0] = bindingContext.bindValue(txFileObserveWidget, destinationPathFileObserveValue, txPathUpdateStrategies[0], null);
		IObservableValue<String> txFolderObserveWidget = WidgetProperties.text(SWT.Modify).observe(txFolder);
		IObservableValue<String> destinationPathFolderObserveValue = PojoProperties.value("destinationPathFolder").observe(job.getConverterProperty());
		txPathUpdateStrategies[1] = getUpdatePathStrategy();
		txPathBindings[1] = bindingContext.bindValue(txFolderObserveWidget, destinationPathFolderObserveValue, txPathUpdateStrategies[1], null);
		// Each format radio gets two listeners: one writes the conversion type, the other sets the
		// format-queries check enabled for INSERT and MERGE, disabled for CSV.
		exportToInsert.addSelectionListener(conversionTypeListener(exportToInsert, ConversionTargetType.TO_INSERT));
		exportToInsert.addSelectionListener(enableWidgetListener(btnFofmatResult, true));
		exportToMerge.addSelectionListener(conversionTypeListener(exportToMerge, ConversionTargetType.TO_MERGE));
		exportToMerge.addSelectionListener(enableWidgetListener(btnFofmatResult, true));
		exportToCsv.addSelectionListener(conversionTypeListener(exportToCsv, ConversionTargetType.TO_CSV));
		exportToCsv.addSelectionListener(enableWidgetListener(btnFofmatResult, false));
		IObservableValue<Boolean> toZipObserveWidget = WidgetProperties.selection().observe(btnZip);
		IObservableValue<Boolean> toZipObserveValue = PojoProperties.value("toZip").observe(job.getConverterProperty());
		// The three settings checks bind both ways to model booleans with default strategies.
		bindingContext.bindValue(toZipObserveWidget, toZipObserveValue);
		IObservableValue<Boolean> openFolderObserveWidget = WidgetProperties.selection().observe(btnOpenFolder);
		IObservableValue<Boolean> openFolderObserveValue = PojoProperties.value("openFolder").observe(job.getConverterProperty());
		bindingContext.bindValue(openFolderObserveWidget, openFolderObserveValue);
		IObservableValue<Boolean> formatResultObserveWidget = WidgetProperties.selection().observe(btnFofmatResult);
		IObservableValue<Boolean> formatResultObserveValue = PojoProperties.value("formatResult").observe(job.getConverterProperty());
		bindingContext.bindValue(formatResultObserveWidget, formatResultObserveValue);
		// Maps the combo's display text to its terminator through getTerminators before default
		// conversion; text not in the map becomes null.
		UpdateValueStrategy updateLineEndStrategy = new UpdateValueStrategy()
		{
			@Override
			public Object convert(Object value)
			{
				return super.convert(getTerminators().get(value));
			}
		};
		IObservableValue<String> lineEndObserveWidget = WidgetProperties.text().observe(cbTerminator.getCombo());
		IObservableValue<String> lineEndObserveValue = PojoProperties.value("lineEnd").observe(job.getConverterProperty());
		bindingContext.bindValue(lineEndObserveWidget, lineEndObserveValue, updateLineEndStrategy, null);
		// bind the file path from the converter property back to the file field
		bindingContext.bindValue(job.getConverterProperty().getDestinationPathFileObservableValue(), txFileObserveWidget);
		// Each file radio's strategy gets its matching path binding, pairing radio 2 with the file
		// field and radio 3 with the folder field, the same pairing isResultActive uses.
		destinationRadioUpdateStrategies[2].getAssociatedBindings().add(txPathBindings[0]);
		destinationRadioUpdateStrategies[3].getAssociatedBindings().add(txPathBindings[1]);
		// Only the separate-files strategy gets the accept-all before-set validator.
		destinationRadioUpdateStrategies[3].setBeforeSetValidator(new IValidatorImplementation());
		return bindingContext;
	}

	/**
	 * Init default values of widgets.
	 */
	private void initValues()
	{
		// Index 0 is the first entry of getTerminators, Environment default.
		cbTerminator.getCombo().select(0);
	}
}
