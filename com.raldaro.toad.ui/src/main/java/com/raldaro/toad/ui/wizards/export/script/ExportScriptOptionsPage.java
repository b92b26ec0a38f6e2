/*
 * Builds the options page of the script export wizard, with destination radio buttons and a
 * save-file chooser, one check-box group per model type of script options, and a preview viewer
 * for the generated script. Widgets are tied to the shared ExportScriptWizardObject through one
 * DataBindingContext, and WizardPageSupport turns the bindings' validation status into page
 * messages and completeness. Toggling an option, and the first deferred call after the controls
 * exist, regenerates the script through GetDdlRunnable in the wizard container and then pushes
 * targets to models, which re-runs the path validator. That validator checks the path only while
 * the Single File radio is selected.
 */
package com.raldaro.toad.ui.wizards.export.script;

import com.raldaro.toad.execution.sql.SqlScriptOption;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.editor.FileType;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;
import com.raldaro.toad.ui.wizards.TWizardPage;
import com.raldaro.toad.ui.wizards.model.databinding.UpdateValueStrategyNotification;
import com.raldaro.toad.ui.wizards.model.validators.ValidatorObjectFieldValue;
import com.raldaro.toad.util.FileUtils;
import com.raldaro.toad.util.functions.Try;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Map;
import java.util.Optional;

import javax.inject.Inject;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

public class ExportScriptOptionsPage extends TWizardPage {

    /**
     * Receives the failures raised while the script is being loaded in the wizard container.
     */
    private static Logger LOGGER = Logger.getLogger(ExportScriptOptionsPage.class);

    /**
     * Holds every binding of the page; initDataBindings fills it, updatePreview refreshes it and
     * WizardPageSupport reads its status.
     */
    final DataBindingContext bindingContext = new DataBindingContext();

    private Button btnOpenDialog;

    /**
     * The index order is fixed: 0 worksheet, 1 clipboard, 2 file; initDataBindings and
     * PathValidator.isTargetSingleFile depend on it.
     */
    private Button[] destinationRadios;

    private ITeeSourceViewer sqlSourceViewer;

    /**
     * The path text-to-model binding, kept so a change of the file radio can re-run its
     * validation.
     */
    private Binding targetBinding;

    private Text txFile;

    /**
     * Filled by context injection after construction, so it must be injected before createControl
     * runs.
     */
    @Inject
    private UISynchronize ui;

    private final ExportScriptWizardObject wizardObject;

    /**
     * Page for the script settings and the destination of the script export.
     * 
     * @param wizardObject the wizard model
     * @param pageName name of the page
     */
    public ExportScriptOptionsPage(final ExportScriptWizardObject wizardObject, final String pageName)
    {
        super(pageName);

        setTitle("Export Script");
        setDescription("Select script settings and destination");

        this.wizardObject = wizardObject;
        // Finish stays disabled until WizardPageSupport reports the binding status.
        setPageComplete(false);
    }

    private Button createButton(int style, final Composite parent, final String title)
    {
        final Button radio = new Button(parent, style);
        radio.setText(title);

        return radio;
    }

    /**
     * Returns a path field the user can't type into, so its text changes only through the file
     * dialog or setText; its enabled state is bound to the file radio later.
     */
    private Text createChooser(final Composite parent)
    {
        final Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(LayoutFactory.createGridLayout(2, 7, 2, 0, 0));

        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        final Text txPath = new Text(composite, SWT.BORDER | SWT.SINGLE);
        txPath.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true));

        txPath.setEditable(false);
        txPath.setEnabled(false);

        btnOpenDialog = new Button(composite, SWT.CENTER);
        btnOpenDialog.setText(" ... ");
        // Mirrors the model's target before any bindings exist; once they do, the file radio
        // drives this state.
        btnOpenDialog.setEnabled(wizardObject.getExportLocation().getTarget() == ExportScriptTargetLocation.ExportScriptTarget.FILE);

        txPath.setData("selectButton", btnOpenDialog);

        btnOpenDialog.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e)
            {
                String tmpPath = null;

                final String[] filterExtensions = new String[] { FileType.SQL.getFormattedExtension(), "*.*" };
                final String[] filterNames = new String[] { FileType.SQL.getExtensionFilterName(), "All files" };

                final FileDialog dialog = createFileDialog(filterExtensions, filterNames, SWT.SAVE);

                // txFile is assigned only after createChooser returns, but this listener runs
                // later on a click, so it refers to the same field as txPath.
                dialog.setFilterPath(FileUtils.getFileDirectory(txFile.getText()));
                dialog.setFileName(wizardObject.getName());

                tmpPath = dialog.open();

                // FileDialog.open returns null on cancel, so the old path is kept; a new text
                // fires the modify listeners that write the model path.
                if (!Str.isEmpty(tmpPath)) {
                    txPath.setText(tmpPath);
                }
            }
        });

        return txPath;
    }

    @Override
    public void createControl(final Composite composite)
    {
        final Composite parent = new Composite(composite, SWT.NONE);
        parent.setLayout(new GridLayout(1, false));

        // The groups must exist before initDataBindings, which observes the radios, the path
        // field, the dialog button and the preview viewer.
        createDestinationGroup(parent);
        createScriptOptionsGroup(parent);
        createPreviewGroup(parent);

        parent.layout(true);

        setControl(parent);

        WizardPageSupport.create(this, initDataBindings());

        // The first script load is deferred to a later UI cycle, after the page control is set and
        // bound.
        ui.asyncExec(this::updatePreview);
    }

    private void createDestinationGroup(final Composite containerMain)
    {
        final Group destinationGroup = createGroup(containerMain, "Destination for Exported Script");
        destinationGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        destinationRadios = new Button[3];

        destinationRadios[0] = createDestionationButton(destinationGroup, "SQL Editor", ExportScriptTargetLocation.ExportScriptTarget.WORKSHEET);
        destinationRadios[1] = createDestionationButton(destinationGroup, "Clipboard", ExportScriptTargetLocation.ExportScriptTarget.CLIPBOARD);
        destinationRadios[2] = createDestionationButton(destinationGroup, "Single File", ExportScriptTargetLocation.ExportScriptTarget.FILE);

        txFile = createChooser(destinationGroup);

        // Writes the path into the model on every change, alongside the validating binding made in
        // initDataBindings.
        txFile.addModifyListener(e -> wizardObject.getExportLocation().setPath(txFile.getText()));

        // Set after the listener is registered, so the listener writes the same value back to the
        // model.
        txFile.setText(wizardObject.getExportLocation().getPath());
    }

    private Button createDestionationButton(final Composite parent, final String title, final ExportScriptTargetLocation.ExportScriptTarget exportTarget)
    {
        final Button radio = createButton(SWT.RADIO, parent, title);

        // The radio carries its target enum, and its first selection follows the model's current
        // target.
        radio.setData(exportTarget);
        radio.setSelection(exportTarget == wizardObject.getExportLocation().getTarget());

        return radio;
    }

    private FileDialog createFileDialog(final String[] filterExtensions, final String[] filterNames, int style)
    {
        final FileDialog dialog = new FileDialog(getShell(), style);
        dialog.setText("Select File");

        dialog.setFilterExtensions(filterExtensions);
        dialog.setFilterNames(filterNames);

        return dialog;
    }

    private Group createGroup(final Composite parent, final String title)
    {
        final Group group = new Group(parent, SWT.FLAT);
        group.setText(title);
        group.setLayout(new GridLayout(1, true));
        group.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));

        return group;
    }

    /**
     * The check box writes its state into the SqlScriptOption object itself, so the change reaches
     * the wizard's option map; each toggle then loads the whole script again.
     */
    private void createOptionButton(final Composite composite, final SqlScriptOption option)
    {
        final Button btn = createButton(SWT.CHECK, composite, option.getTitle());

        btn.setLayoutData(new RowData());
        btn.setData(option);
        btn.setSelection(option.isSelected());

        btn.addListener(SWT.Selection, event -> {

            ((SqlScriptOption) event.widget.getData()).setSelected(((Button) event.widget).getSelection());

            updatePreview();
        });
    }

    private void createPreviewGroup(final Composite parent)
    {
        final Group destinationGroup = createGroup(parent, "Script Preview");

        GridData dggd = new GridData(GridData.FILL_BOTH);
        dggd.horizontalSpan = 1;
        dggd.grabExcessVerticalSpace = true;
        destinationGroup.setLayoutData(dggd);

        final GridData gd = new GridData(GridData.FILL_BOTH);

        // The preview uses the wizard object's connector; its text widget is bound only for the
        // empty-script check.
        sqlSourceViewer = UIRegistry.createSourceViewer(destinationGroup, wizardObject.getConnector(), true, false, false);

        // The preview asks for 300 pixels of height but may shrink to 60.
        gd.minimumHeight = 60;
        gd.heightHint = 300;

        sqlSourceViewer.getControl().setLayoutData(gd);

    }

    /**
     * Creates one group for each model type that has at least one available option, holding a
     * check box per available option only.
     */
    private void createScriptOptionsGroup(final Composite containerMain)
    {
        for (final Map.Entry<ModelType, SqlScriptOption[]> e : wizardObject.getScriptOptions().entrySet()) {
            if (Arrays.stream(e.getValue()).filter(SqlScriptOption::isAvailable).count() == 0) {
                continue;
            }

            // The title checks the size of the whole map, skipped entries included: with two
            // entries, one of which has no available option, only one group appears, yet it still
            // carries the type's display name.
            final Group composite = createGroup(containerMain,
                    wizardObject.getScriptOptions().size() == 1 ? "Script Settings" : e.getKey().getDisplayName() + " " + "Script Settings");
            composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            composite.setLayout(new RowLayout());

            Arrays.stream(e.getValue()).filter(SqlScriptOption::isAvailable).forEach(option -> createOptionButton(composite, option));
        }
    }

    private UpdateValueStrategyNotification getUpdatePathStrategy()
    {
        final UpdateValueStrategyNotification result = new UpdateValueStrategyNotification();
        final ValidatorObjectFieldValue<String> updatePathValidator = new PathValidator();

        // The validator runs after conversion, so the model path is not updated while the path is
        // invalid.
        result.setAfterConvertValidator(updatePathValidator);

        return result;
    }

    /**
     * The three radios are bound one way, from widget to model, to the same target property of the
     * export location.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private DataBindingContext initDataBindings()
    {
        final IObservableValue targetLocationWorksheetObservable = WidgetProperties.selection().observe(destinationRadios[0]);
        final IObservableValue targetLocationClipboardObservable = WidgetProperties.selection().observe(destinationRadios[1]);
        final IObservableValue targetLocationFileObservable = WidgetProperties.selection().observe(destinationRadios[2]);

        final IObservableValue modelLocationObservable = PojoProperties.value("exportLocation").observe(wizardObject);

        // The nested observables track this one location object, read once here.
        final ExportScriptTargetLocation exportLocation = (ExportScriptTargetLocation) modelLocationObservable.getValue();

        final IObservableValue<String> destinationTargetObserveValue = PojoProperties.value("target").observe(exportLocation);

        bindingContext.bindValue(targetLocationWorksheetObservable, destinationTargetObserveValue, new UpdateValueStrategy()
        {

            @Override
            protected IStatus doSet(IObservableValue observableValue, Object value)
            {
                // Every radio change fires here, deselection too; only a true value writes, so
                // clicking Clipboard sends false for Worksheet (ignored) and true for Clipboard,
                // and the target becomes CLIPBOARD.
                if (Boolean.parseBoolean(value.toString())) {
                    observableValue.setValue(ExportScriptTargetLocation.ExportScriptTarget.WORKSHEET);
                }

                return Status.OK_STATUS;
            }
        }, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));

        bindingContext.bindValue(targetLocationClipboardObservable, destinationTargetObserveValue, new UpdateValueStrategy()
        {

            @Override
            protected IStatus doSet(IObservableValue observableValue, Object value)
            {
                if (Boolean.parseBoolean(value.toString())) {
                    observableValue.setValue(ExportScriptTargetLocation.ExportScriptTarget.CLIPBOARD);
                }

                return Status.OK_STATUS;
            }
        }, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));

        // destination file path
        final IObservableValue<String> txFileObserveWidget = WidgetProperties.text(SWT.Modify).observe(txFile);
        final IObservableValue<String> destinationPathFileObserveValue = PojoProperties.value("path").observe(exportLocation);

        UpdateValueStrategyNotification txPathUpdateStrategies = getUpdatePathStrategy();

        // The path field is validated on every modify; model-to-target uses the default strategy.
        targetBinding = bindingContext.bindValue(txFileObserveWidget, destinationPathFileObserveValue, txPathUpdateStrategies, null);

        final UpdateValueStrategy fileLocationUpdateStrategy = new UpdateValueStrategy()
        {

            @Override
            protected IStatus doSet(IObservableValue observableValue, Object value)
            {
                if (Boolean.parseBoolean(value.toString())) {
                    observableValue.setValue(ExportScriptTargetLocation.ExportScriptTarget.FILE);
                }

                // The path check depends on the file radio, so any change of that radio
                // re-validates the current text: selecting Single File with an empty path shows an
                // error, and leaving it clears the error because the validator then returns OK.
                targetBinding.updateTargetToModel();

                return Status.OK_STATUS;
            }
        };

        bindingContext.bindValue(targetLocationFileObservable, destinationTargetObserveValue, fileLocationUpdateStrategy, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));

        // Set the enabled state
        IObservableValue txFileEnableObserveValue = WidgetProperties.enabled().observe(txFile);
        // The path field and the dialog button below are enabled exactly while Single File is
        // selected.
        bindingContext.bindValue(targetLocationFileObservable, txFileEnableObserveValue, null, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));

        // btnOpenDialog observable
        final IObservableValue selectBtnFileEnableObserveValue = WidgetProperties.enabled().observe(btnOpenDialog);
        bindingContext.bindValue(targetLocationFileObservable, selectBtnFileEnableObserveValue, null, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));

        /*
         * The script text is binded here for validation purpose only. Modification of SQL sourge viewer does not affect script text of wizard object.
         */
        DataBindingFactory.bindTextModify(bindingContext, sqlSourceViewer.getTextWidget(), wizardObject, "script", new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER),
                new UpdateValueStrategy().setAfterConvertValidator(value -> Str.isEmpty((String) value) ? ValidationStatus.error("Script is empty") : ValidationStatus.ok()));

        return bindingContext;
    }

    /**
     * Runs GetDdlRunnable in the container, forked and cancelable, and copies its script into the
     * wizard object afterwards; it returns null only to fit Try.ofFailable.
     */
    private Object loadScript(GetDdlRunnable runnable, final IWizardContainer container) throws InvocationTargetException, InterruptedException
    {
        container.run(true, true, runnable);
        wizardObject.setScript(runnable.getScript());
        return null;
    }

    private void loadScript(IWizardContainer container)
    {
        // An InvocationTargetException or InterruptedException from the container is logged, and
        // the wizard object's script is left unchanged.
        Try.ofFailable(() -> loadScript(new GetDdlRunnable(wizardObject), container)).onFailure(LOGGER::error);
    }

    /**
     * Called by the wizard at Finish, before the script is exported.
     */
    protected void saveExportOptions()
    {
        wizardObject.saveExportOptions();
    }

    void updatePreview()
    {
        // getContainer is null until the page is in a wizard container; in that case no script is
        // loaded and only the models are updated.
        Optional.ofNullable(getContainer()).ifPresent(this::loadScript);
        // Pushes widget values to the models again, so the path binding's validation is
        // recomputed.
        bindingContext.updateModels();
    }

    /**
     * Checks the chosen path only while Single File is selected; otherwise it returns OK. Its
     * checks are: the path and its directory part must be non-empty; the directory must exist and
     * be writable; the path must not be a directory. An existing file gives a warning rather than
     * an error.
     */
    private final class PathValidator extends ValidatorObjectFieldValue<String> {
        private IStatus getPathValidationStatus(final String path, final boolean isFile)
        {
            IStatus status = ValidationStatus.ok();

            if (isTargetSingleFile()) {
                if (Str.isEmpty(path)) {
                    return ValidationStatus.error("The path must not be empty.");
                }

                String dirPath = isFile ? FileUtils.getFileDirectory(path) : path;

                if (Str.isEmpty(dirPath)) {
                    return ValidationStatus.error("The directory path is empty.");
                }

                File folder = new File(dirPath);

                // If the directory part names an existing file, its parent folder is checked
                // instead.
                if (folder.isFile()) {
                    folder = new File(folder.getParent());
                }

                if (!folder.isDirectory()) {
                    return ValidationStatus.error("The path is not valid");
                }

                if (!folder.canWrite()) {
                    return ValidationStatus.error("The directory is not writable.");
                }

                final File file = new File(path);

                if (isFile) {
                    if (file.isDirectory()) {
                        status = ValidationStatus.error("The path is not valid");
                    }
                    else if (file.exists()) {
                        status = ValidationStatus.warning("Selected file already exists.");
                    }
                }
            }

            return status;
        }

        @Override
        protected IStatus getValidatorStatus(final String value)
        {
            // A null value falls back to the text currently in the path field.
            return getPathValidationStatus(value != null ? value : txFile.getText(), isTargetSingleFile());
        }

        private boolean isTargetSingleFile()
        {
            // Reads the radio widget, not the model target, so it sees the selection even before
            // the model is updated.
            return destinationRadios[2].getSelection();
        }
    }

}
