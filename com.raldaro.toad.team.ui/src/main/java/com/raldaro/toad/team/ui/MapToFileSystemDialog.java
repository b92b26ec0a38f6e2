/*
 * Lets the user pick the folder a database is mapped to, then saves that choice and announces it.
 * The constructor loads the container's repository configuration into an observable map, fills in
 * a default address when none is set, and assigns a new repository id. The dialog area binds the
 * path text field to that map entry, so typing or browsing updates the map and runs path
 * validation. On OK the folder is created if needed; only then is the map written back and saved,
 * and a file-sync-map event is posted.
 */
package com.raldaro.toad.team.ui;

import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.builder.FileSyncMapEventBuilder;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.team.client.RepositoryConfiguration;
import com.raldaro.toad.team.client.VcsOption;
import com.raldaro.toad.ui.dialogs.StatusTitleAreaDialog;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.widget.factory.ButtonFactory;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.Observables;
import org.eclipse.core.databinding.observable.map.WritableMap;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.databinding.swt.ISWTObservableValue;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class MapToFileSystemDialog extends StatusTitleAreaDialog
{
	/**
	 * A constant representing the physical location of the documents data.
	 */
	private static final Pattern DOCUMENT_PATH = Pattern.compile("<%DocumentPath%>");
	/**
	 * A constant representing the physical location of the applications data.
	 */
	private static final Pattern APP_LOCATION_MASK = Pattern.compile("<%ApplicationData%>");
	/**
	 * A constant representing the connection name which the map to file system action was invoked from.
	 */
	private static final Pattern CONNECTION_MASK = Pattern.compile("<%Connection%>");
	/**
	 * A constant representing a database name for which the map to file system action was invoked.
	 */
	private static final Pattern DATABASE_MASK = Pattern.compile("<%DatabaseName%>");
	/**
	 * Loaded from the container in the constructor and written back with the edited map values
	 * only when OK succeeds.
	 */
	RepositoryConfiguration configuration;
	/**
	 * Working copy of the configuration that the data binding edits; changes reach the stored
	 * configuration only through saveVcsConfigurationSettings.
	 */
	private final WritableMap<String, String> configObservableMap = new WritableMap<String, String>();
	/**
	 * Null until createDialogArea runs, so okPressed and the bindings depend on the dialog area
	 * already being built.
	 */
	private Text fileChooser;
	private final IDboContainer container;

	public MapToFileSystemDialog(final Shell parentShell, IDboContainer container)
	{
		super(parentShell);
		this.container = container;
		this.configuration = new RepositoryConfiguration(container);
		configObservableMap.putAll(configuration.getConfiguration());
		initDefaultConfigurationValues(container);
	}

	/**
	 * An address that was already saved is kept, but a fresh random repository id replaces any
	 * loaded id each time the dialog is constructed.
	 */
	private void initDefaultConfigurationValues(IDboContainer container)
	{
		if (!isRepositoryAddressSet())
		{
			configObservableMap.put(VcsOption.REPOSITORY_ADDRESS.name(), getDefaultDirectory(container));
		}
		configObservableMap.put(VcsOption.REPOSITORY_ID.name(), UUID.randomUUID().toString());
	}

	/**
	 * Both a missing entry and an empty string count as not set, so either one gets the default
	 * directory.
	 */
	private boolean isRepositoryAddressSet()
	{
		String value = configObservableMap.get(VcsOption.REPOSITORY_ADDRESS.name());
		if (value == null)
		{
			return false;
		}
		else
		{
			return !value.isEmpty();
		}
	}

	/**
	 * Fills the preference mask by replacing each placeholder in turn. For example, the mask
	 * "<%DocumentPath%>/<%Connection%>/<%DatabaseName%>" with connection "dev" and database
	 * "sales" becomes "<documents location>/dev/sales". quoteReplacement makes characters such as
	 * $ or \ in a name come through literally instead of being read as group references.
	 */
	private String getDefaultDirectory(IDboContainer container)
	{
		String mask = EdgePreferences.getInstance().getMapToFileSystemLocationMask();
		mask = DOCUMENT_PATH.matcher(mask).replaceAll(Matcher.quoteReplacement(EdgePreferences.getInstance().getDocumentsDataLocation()));
		mask = APP_LOCATION_MASK.matcher(mask).replaceAll(
				Matcher.quoteReplacement(EdgePreferences.getInstance().getApplicationDataLocation()));
		mask = CONNECTION_MASK.matcher(mask).replaceAll(Matcher.quoteReplacement(container.getConnector().getName()));
		mask = DATABASE_MASK.matcher(mask).replaceAll(Matcher.quoteReplacement(container.getName()));
		return mask;
	}

	/**
	 * The folder is created before anything is saved, so a failed mkdirs leaves the dialog open
	 * with an error and writes no configuration and posts no event.
	 */
	@Override
	protected void okPressed()
	{
		if (!createFolderIfNotExists())
		{
			setErrorMessage("Folder cannot be created.");
		}
		else
		{
			saveVcsConfigurationSettings();
			publishFileSyncMapEvent();
			super.okPressed();
		}
	}

	/**
	 * The event carries the repository id from the map, which is the one generated in
	 * initDefaultConfigurationValues unless something else changed the map.
	 */
	private void publishFileSyncMapEvent()
	{
		FileSyncMapEventBuilder builder = new FileSyncMapEventBuilder();
		builder.fileSyncId(configObservableMap.get(VcsOption.REPOSITORY_ID.name()));
		builder.dbName(container.getName());
		builder.connectionId(container.getConnector().getUUID().toString());
		EventBroker.getInstance().post(builder.build());
	}

	private void saveVcsConfigurationSettings()
	{
		// Copies every map entry, including the path and the new id, into the configuration before
		// it is persisted.
		this.configuration.putAll(configObservableMap);
		configuration.save();
	}

	/**
	 * Uses the text field's current value; an existing path is accepted as is, even if it is a
	 * file, and mkdirs can create missing parent folders too.
	 */
	private boolean createFolderIfNotExists()
	{
		File folder = new File(this.fileChooser.getText());
		if (!folder.exists())
		{
			return folder.mkdirs();
		}
		else
		{
			return true;
		}
	}

	@Override
	protected Control createDialogArea(Composite parent)
	{
		// The path field has to exist before initDatabindings observes it, and binding first
		// copies the map's address into the field, which is why selectAll comes afterwards.
		Composite parentComposite = (Composite) super.createDialogArea(parent);
		Composite fileChooserComposite = createDefaultComposite(parentComposite, 3);
		createPathLabel(fileChooserComposite);
		this.fileChooser = createPathField(fileChooserComposite);
		createBrowseButton(fileChooserComposite);
		initDatabindings();
		this.fileChooser.selectAll();
		return fileChooserComposite;
	}

	private DataBindingContext initDatabindings()
	{
		DataBindingContext dbc = getBindingContext();
		// Observing SWT.Modify pushes every keystroke into the map and validates it, rather than
		// waiting for focus to leave the field.
		ISWTObservableValue txtPathObservable = WidgetProperties.text(SWT.Modify).observe(fileChooser);
		IObservableValue<String> pathObservable = Observables.observeMapEntry(configObservableMap, VcsOption.REPOSITORY_ADDRESS.name());
		// Only the text-to-map direction gets the validating strategy; the map-to-text direction,
		// passed as null, uses the default.
		dbc.bindValue((IObservableValue) txtPathObservable, pathObservable, getUpdateStrategy(), null);
		return dbc;
	}

	private UpdateValueStrategy getUpdateStrategy()
	{
		// The validator checks the raw string before it is stored, so an empty or invalid path is
		// reported in the dialog's status.
		final UpdateValueStrategy strategy = new UpdateValueStrategy(UpdateValueStrategy.POLICY_UPDATE);
		strategy.setAfterGetValidator((value) -> {
			if (((String) value).isEmpty())
			{
				return ValidationStatus.error("No folder selected. Please select a folder into which you map a database.");
			}
			return validateGivenPath((String) value);
		});
		return strategy;
	}

	/**
	 * Checks run in order and the first one that matches wins: a path that cannot be parsed, a
	 * missing folder (info, since OK creates it), a non-directory, a folder without write access,
	 * and a non-empty folder (warning only).
	 */
	private IStatus validateGivenPath(String path)
	{
		File folder = new File(path);
		try
		{
			// Used only to detect syntax the platform rejects; the parsed Path is thrown away and
			// the reason is shown as the error.
			Paths.get(path);
		}
		catch (InvalidPathException e)
		{
			return ValidationStatus.error(e.getReason());
		}
		if (!folder.exists())
		{
			return ValidationStatus.info("Given folder doesn't exist. It will be created.");
		}
		else if (!folder.isDirectory())
		{
			return ValidationStatus.error("Given path is not a directory.");
		}
		else if (!Files.isWritable(folder.toPath()))
		{
			return ValidationStatus.error("You do not have write permissions to a given folder.");
		}
		else if (folder.list().length != 0)
		{
			return ValidationStatus.warning("Folder is not empty! Click OK to run comparison.");
		}
		else
		{
			return ValidationStatus.ok();
		}
	}

	private void createPathLabel(Composite fileChooserComposite)
	{
		Label pathLabel = new Label(fileChooserComposite, SWT.NONE);
		pathLabel.setText("Path:");
	}

	private Button createBrowseButton(Composite fileChooserComposite)
	{
		Button button = ButtonFactory.createOpenButton(fileChooserComposite);
		button.setToolTipText("Browse...");
		button.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// The dialog starts in the folder currently typed in the field; cancelling returns
				// null and leaves the field as it was.
				DirectoryDialog dialog = new DirectoryDialog(getParentShell(), SWT.SINGLE);
				dialog.setFilterPath(fileChooser.getText());
				dialog.setMessage("Select a folder into which you map the database");
				String folderPath = dialog.open();
				if (folderPath != null)
				{
					// Setting the text fires Modify, so a folder picked here goes through the same
					// binding and validation as typed input.
					fileChooser.setText(folderPath);
				}
			}
		});
		return button;
	}

	private Text createPathField(Composite fileChooserComposite)
	{
		Text text = new Text(fileChooserComposite, SWT.SINGLE | SWT.BORDER);
		GridDataFactory.swtDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).applyTo(text);
		return text;
	}

	private Composite createDefaultComposite(Composite parent, int columns)
	{
		final Composite composite = new Composite(parent, SWT.NONE);
		// Three columns hold the label, the path field and the browse button on a single row.
		GridLayoutFactory.fillDefaults().numColumns(columns).margins(5, 5).applyTo(composite);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(composite);
		return composite;
	}

	@Override
	public String getWindowTitle()
	{
		return "Map Database to Repository";
	}

	@Override
	public String getDefaultTitle()
	{
		return "Map Database to Repository";
	}

	@Override
	public String getDefaultMessage()
	{
		// A null default message leaves only the title and any validation status shown.
		return null;
	}

	@Override
	public Image getWindowImage()
	{
		return ImageAdapter.FILE_SYSTEM_SYNCHRONIZATION.getImage();
	}

}
