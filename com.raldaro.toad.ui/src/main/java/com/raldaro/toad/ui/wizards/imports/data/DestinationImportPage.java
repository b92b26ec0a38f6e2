/*
 * Builds the first page of the import-data wizard: two radio buttons choose SQL or CSV input, a
 * source file chooser sits above an encoding combo, and a second chooser takes the error-log path.
 * initDataBindings ties each widget to a property of the job's converter property object through
 * JFace data binding, with path validators on both text fields. Setting a new source path writes a
 * derived log path into the log field and reruns encoding detection, which puts a "(recommended)"
 * entry into the combo; the encoding strategy maps that entry back to the bare charset name before
 * storing it. Toggling either radio clears both path fields. The widgets must exist before
 * initDataBindings runs, because every binding observes them.
 */
package com.raldaro.toad.ui.wizards.imports.data;

import com.ibm.icu.text.CharsetMatch;
import com.raldaro.toad.ui.converter.ISqlConverterProperty;
import com.raldaro.toad.ui.converter.SourceType;
import com.raldaro.toad.ui.editor.FileType;
import com.raldaro.toad.ui.jobs.SqlDataConverterJob;
import com.raldaro.toad.ui.util.ContainerIterators;
import com.raldaro.toad.ui.util.viewer.ComboViewerWithFiltering;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;
import com.raldaro.toad.ui.wizards.data.CommonWizardPage;
import com.raldaro.toad.ui.wizards.model.databinding.UpdateValueStrategyNotification;
import com.raldaro.toad.ui.wizards.model.validators.ValidatorObjectFieldValue;
import com.raldaro.toad.util.FileUtils;
import com.raldaro.toad.util.string.Str;

import java.io.File;
import java.nio.charset.Charset;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.conversion.Converter;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

/**
 * A page for "import data" wizard
 * 
 */
public class DestinationImportPage extends CommonWizardPage {

    /**
     * Validates the text of one of the two path choosers; canBeEmpty is false for the source field
     * and true for the log field, and it changes every rule below.
     */
    private class UpdatePathValidator extends ValidatorObjectFieldValue<String> {
        private final IStatus EMPTY_PATH_ERROR_STATUS = ValidationStatus.error("The source file path must not be empty.");
        private final IStatus EMPTY_PATH_WARNING_STATUS = ValidationStatus.warning("The log file path is empty.");
        private final IStatus NOT_READABLE_DIRECTORY_ERROR_STATUS = ValidationStatus.error("Selected directory is not readable.");
        private final IStatus NOT_VALID_PATH_STATUS = ValidationStatus.error("The path is not valid.");
        private final IStatus OVERWRITTEN_FILE_STATUS = ValidationStatus.warning("Selected log file already exists, the file will be overwritten.");

        private final boolean canBeEmpty;

        public UpdatePathValidator(boolean canBeEmpty) {
            super();
            this.canBeEmpty = canBeEmpty;
        }

        /**
         * Checks run in order and the first match wins. Source field (canBeEmpty false): empty is
         * an error, a directory or a missing file is NOT_VALID_PATH_STATUS, and an existing but
         * unreadable file gives the not-readable error. Log field (canBeEmpty true): empty is only
         * a warning, a directory is invalid, an existing file gives the overwrite warning, and a
         * missing file passes as OK, since it will be created.
         */
        private IStatus getPathValidationStatus(String path) {
            IStatus status = ValidationStatus.ok();
            if (Str.isEmpty(path)) {
                return canBeEmpty ? EMPTY_PATH_WARNING_STATUS : EMPTY_PATH_ERROR_STATUS;
            }
            File file = new File(path);
            if (file.isDirectory()) {
                return NOT_VALID_PATH_STATUS;
            } else if (!file.exists() && !canBeEmpty) {
                return NOT_VALID_PATH_STATUS;
            } else if (file.exists() && canBeEmpty) {
                return OVERWRITTEN_FILE_STATUS;
            } else if (!file.canRead() && !canBeEmpty) {
                return NOT_READABLE_DIRECTORY_ERROR_STATUS;
            }
            return status;
        }

        /**
         * Hook the base validator calls with the value after conversion; it only delegates to the
         * path rules.
         */
        @Override
        protected IStatus getValidatorStatus(String value) {
            return getPathValidationStatus(value);
        }
    }

    /**
     * Index 0 is the SQL radio and index 1 the CSV radio; the file dialog filters and
     * initDataBindings both depend on this order.
     */
    private Button[] formatRadios;
    private Text txFile;
    private Text txLog;

    private final String DESCRIPTION_MESSAGE = "Select input format and source.";
    private Group formatGroup;
    private ComboViewer cvEncoding;

    /**
     * Filled with converters in the constructor and used in initDataBindings; each radio button
     * gets its own model-to-widget strategy, but both share the widget-to-model one.
     */
    private final UpdateValueStrategy sourceTypeToModelStrategy = new UpdateValueStrategy();
    private final UpdateValueStrategy sourceTypeFromModelStrategyCsv = new UpdateValueStrategy();
    private final UpdateValueStrategy sourceTypeFromModelStrategySql = new UpdateValueStrategy();
    private final UpdateValueStrategy toEmptyStrategy = new UpdateValueStrategy();
    /**
     * Assigned in initDataBindings, so it stays null until createControl has run.
     */
    private UpdateValueStrategyNotification sourceUpdatedNotificationStrategy;

    public DestinationImportPage(final SqlDataConverterJob job) {
        super("Import Data", job);
        setTitle("Import Data - Source and Format");
        setDescription(DESCRIPTION_MESSAGE);
        // Radio group
        final Converter radioGroupToSourceTypeConverter = new Converter(Boolean.class, SourceType.class) {
            @Override
            public Object convert(Object fromObject) {
                Button selectedButton = ContainerIterators.getSelectedRadioButton(formatGroup);
                return selectedButton == null ? null : selectedButton.getData();
            }

        };
        // Selects the CSV radio when the model holds CSV_FILE or null; for a null model value,
        // this converter and the SQL one both return true.
        final Converter radioGroupFromSourceTypeConverterCsv = new Converter(SourceType.class, Boolean.class) {
            @Override
            public Object convert(Object fromObject) {
                return fromObject == null || (SourceType)fromObject == SourceType.CSV_FILE;
            }

        };
        final Converter radioGroupFromSourceTypeConverterSql = new Converter(SourceType.class, Boolean.class) {
            @Override
            public Object convert(Object fromObject) {
                return fromObject == null || (SourceType)fromObject == SourceType.SQL_FILE;
            }

        };
        // text fields
        final Converter toEmptyConverter = new Converter(Boolean.class, String.class) {
            @Override
            public Object convert(Object fromObject) {
                return "";
            }
        };
        toEmptyStrategy.setConverter(toEmptyConverter);
        sourceTypeToModelStrategy.setConverter(radioGroupToSourceTypeConverter);
        sourceTypeFromModelStrategyCsv.setConverter(radioGroupFromSourceTypeConverterCsv);
        sourceTypeFromModelStrategySql.setConverter(radioGroupFromSourceTypeConverterSql);
    }

    /**
     * Places a text field and a " ... " button in a two-column composite and returns the text
     * field. filename seeds the dialog; null makes the click read the log file name from the
     * converter property instead. isSource picks an open or a save dialog and the filter list.
     */
    private Text createChooser(Composite parent, final String filename, final boolean isSource) {
        final Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(LayoutFactory.createGridLayout(2, 7, 2, 0, 0));
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        final Text txPath = new Text(composite, SWT.SINGLE | SWT.BORDER);
        txPath.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true));
        Button btnOpenDialog = new Button(composite, SWT.UP);
        btnOpenDialog.setText(" ... ");
        btnOpenDialog.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Evaluated on each click, so the suggested name reflects the property's current
                // log file name.
                final String dialogFilename = (filename == null) ? ((ISqlConverterProperty)job.getConverterProperty()).getLogFileName() : filename;
                String[] exts;
                if (isSource) {
                    // The source filters follow the format radio: the SQL extension plus zip when
                    // SQL is selected, otherwise csv plus zip.
                    if (formatRadios[0].getSelection()) {
                        exts = new String[] { FileType.SQL.getFormattedExtension(), "*.zip" };
                    } else {
                        exts = new String[] { "*.csv", "*.zip" };
                    }
                } else {
                    exts = new String[] { "*.log", "*.txt" };
                }

                FileDialog dialog = createFileDialog(exts, isSource ? SWT.OPEN : SWT.SAVE);
                dialog.setFileName(dialogFilename);
                String tmpPath = dialog.open();
                // Only a non-empty result replaces the field text, and that change then flows
                // through the field's bindings.
                if (!Str.isEmpty(tmpPath)) {
                    txPath.setText(tmpPath);
                }
            }
        });
        return txPath;
    }

    @Override
    public void createControl(Composite composite) {
        Composite parent = new Composite(composite, SWT.NONE);
        setControl(parent);
        parent.setLayout(new GridLayout(1, false));
        createImportFormatGroup(parent);
        createSourceGroup(parent);
        createLogGroup(parent);

        WizardPageSupport.create(this, initDataBindings());
        cvEncoding.getCombo().setEnabled(setEncoding());
    }

    private void createSourceGroup(Composite containerMain) {
        final Group destinationGroup = createGroup(containerMain, "Source");
        txFile = createChooser(destinationGroup, "import", true);
        txFile.setEnabled(true);
        cvEncoding = new ComboViewerWithFiltering(destinationGroup, SWT.BORDER);
        cvEncoding.setContentProvider(new ArrayContentProvider());
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd.verticalIndent = 5;
        cvEncoding.getCombo().setLayoutData(gd);
        cvEncoding.setSorter(new ViewerSorter());
        // Lists every charset name the JVM provides, sorted; setEncoding later reloads this list
        // and swaps one name for its "(recommended)" label.
        cvEncoding.setInput(Charset.availableCharsets().keySet());
    }

    private void createImportFormatGroup(Composite containerMain) {
        formatGroup = createGroup(containerMain, "Import Format");
        // Each radio stores its SourceType as widget data, which radioGroupToSourceTypeConverter
        // returns to the model.
        formatRadios = new Button[2];
        formatRadios[0] = createRadio(formatGroup, "SQL file or ZIP archive with SQL content");
        formatRadios[0].setData(SourceType.SQL_FILE);
        formatRadios[1] = createRadio(formatGroup, "CSV file or ZIP archive with CSV content");
        formatRadios[1].setData(SourceType.CSV_FILE);
    }

    private void createLogGroup(Composite parent) {
        final Group logGroup = createGroup(parent, "Error Log");
        // A null filename makes the dialog suggest the converter property's log file name at click
        // time.
        txLog = createChooser(logGroup, null, false);
        txLog.setEnabled(true);
    }

    @Override
    protected String getDefaultMessage() {
        return "Select imput format and sources";
    }

    private String fileEncodingRecommended = "";
    private String fileEncoding = "";

    @SuppressWarnings("unchecked")
    private DataBindingContext initDataBindings() {
        DataBindingContext bindingContext = new DataBindingContext();
        // Both radio bindings share this sourceType observable; in the widget-to-model direction
        // they always write the data of whichever radio is selected.
        IObservableValue sourceTypeObserveValue = PojoProperties.value("sourceType").observe(job.getConverterProperty());
        IObservableValue observeSqlTypeObserveWidget = WidgetProperties.selection().observe(formatRadios[0]);
        bindingContext.bindValue(observeSqlTypeObserveWidget, sourceTypeObserveValue, sourceTypeToModelStrategy, sourceTypeFromModelStrategySql);
        IObservableValue observeCsvTypeObserveWidget = WidgetProperties.selection().observe(formatRadios[1]);
        bindingContext.bindValue(observeCsvTypeObserveWidget, sourceTypeObserveValue, sourceTypeToModelStrategy, sourceTypeFromModelStrategyCsv);
        IObservableValue txFileObserveWidget = WidgetProperties.text(SWT.Modify).observe(txFile);
        IObservableValue sourcePathFileObserveValue = PojoProperties.value("sourceFilePath").observe(job.getConverterProperty());
        // After the new path reaches the model, the log field is overwritten with a derived path,
        // which its own binding then stores as logFilePath, and encoding detection runs again.
        // Example: sourceFilePath /data/orders.csv puts /data/orders_error into txLog.
        sourceUpdatedNotificationStrategy = new UpdateValueStrategyNotification() {
            @Override
            protected IStatus doSet(IObservableValue observableValue, Object value) {
                IStatus status = super.doSet(observableValue, value);
                final String sourceFilePath = ((ISqlConverterProperty)job.getConverterProperty()).getSourceFilePath();
                txLog.setText(getLogFilePath(sourceFilePath));
                setEncoding();
                return status;
            }
        };
        // The source path must be non-empty and name an existing, readable, non-directory file
        // before it is stored.
        sourceUpdatedNotificationStrategy.setAfterConvertValidator(new UpdatePathValidator(false));

        bindingContext.bindValue(txFileObserveWidget, sourcePathFileObserveValue, sourceUpdatedNotificationStrategy, null);
        IObservableValue logFileObserveWidget = WidgetProperties.text(SWT.Modify).observe(txLog);
        IObservableValue logPathFileObserveValue = PojoProperties.value("logFilePath").observe(job.getConverterProperty());
        UpdateValueStrategyNotification logUpdatedNotificationStrategy = new UpdateValueStrategyNotification();
        // The log path may be empty or name an existing file, which produce warnings and not
        // errors.
        logUpdatedNotificationStrategy.setAfterConvertValidator(new UpdatePathValidator(true));
        bindingContext.bindValue(logFileObserveWidget, logPathFileObserveValue, logUpdatedNotificationStrategy, null);

        // Clear the path fields when the format selection changes
        bindingContext.bindValue(observeSqlTypeObserveWidget, txFileObserveWidget, toEmptyStrategy, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));
        // Reverse policies are POLICY_NEVER, so typing a path never changes the radios. Each
        // selection change fires these bindings, including the change on the radio being
        // deselected, and either one empties both fields.
        bindingContext.bindValue(observeSqlTypeObserveWidget, logFileObserveWidget, toEmptyStrategy, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));
        bindingContext.bindValue(observeCsvTypeObserveWidget, txFileObserveWidget, toEmptyStrategy, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));
        bindingContext.bindValue(observeCsvTypeObserveWidget, logFileObserveWidget, toEmptyStrategy, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));
        // Observes the combo's text, so a typed name and a name chosen from the list both reach
        // updateEncodingStrategy.
        IObservableValue selectedTodo = WidgetProperties.text().observe(cvEncoding.getControl());
        IObservableValue encodingObserveValue = PojoProperties.value("encoding").observe(job.getConverterProperty());
        // Trims the text and maps the display-only recommended label to its bare charset name,
        // e.g. "UTF-8 (recommended)" becomes "UTF-8"; any other text is only trimmed before
        // super.convert.
        UpdateValueStrategy updateEncodingStrategy = new UpdateValueStrategy(){

            @Override
            public Object convert(Object fromObject) {
                Object value = ((String)fromObject).trim();
                if(fileEncodingRecommended.equals(value)){
                    value = fileEncoding;
                }
                return super.convert(value);
            }
            
        };
        // Starts from an error and reports OK only for a String that Charset.isSupported accepts.
        // A malformed name makes isSupported throw, and the catch keeps the error status, so the
        // value is not written to the encoding property.
        updateEncodingStrategy.setAfterConvertValidator((obj) -> {
            IStatus status = new Status(IStatus.ERROR, "com.raldaro.toad.ui", "The selected encoding is not supported.");
            try {
                if (obj instanceof String && Charset.isSupported((String)obj)) {
                    status = new Status(IStatus.OK, "com.raldaro.toad.ui", "The selected encoding is supported.");
                }
            } catch (Exception e) {}
            return status;
        });
        bindingContext.bindValue(selectedTodo, encodingObserveValue, updateEncodingStrategy, null);
                
        // A second observable on txFile drives the combo's enabled state: non-empty path text
        // enables it and empty text disables it. The reverse direction never updates.
        final IObservableValue toSourceFilePathWidget = WidgetProperties.text(SWT.Modify).observe(txFile);
        final IObservableValue cvEncodingEnableObserveValue = WidgetProperties.enabled().observe(cvEncoding.getCombo());
        UpdateValueStrategy cvEncodingEnableStrategy = new UpdateValueStrategy();
        cvEncodingEnableStrategy.setConverter(new Converter(String.class, Boolean.class) {

            @Override
            public Object convert(Object fromObject) {
                return !((String)fromObject).isEmpty();
            }

        });
        bindingContext.bindValue(toSourceFilePathWidget, cvEncodingEnableObserveValue, cvEncodingEnableStrategy, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));
        return bindingContext;
    }

    /**
     * Returns the strategy that fires after a source path is stored; it is null until
     * createControl has run.
     */
    public UpdateValueStrategyNotification getSourceChangedToCsvNotification() {
        return sourceUpdatedNotificationStrategy;
    }

    /**
     * Returns true only when the source path is non-empty, the file is readable, and FileUtils
     * reports a charset that is also available to the JVM; the first such match in array order
     * wins. Reloading the full list before removing and adding restores any earlier recommended
     * entry to its plain name, so the combo never holds two labels. Example: detecting "UTF-8"
     * replaces "UTF-8" with "UTF-8 (recommended)" and selects it.
     */
    private boolean setEncoding() {
        final String sourceFilePath = job.getConverterProperty().getSourceFilePath();
        if (!Str.isEmpty(sourceFilePath)) {
            File file = new File(sourceFilePath);
            if (file.canRead()) {
                CharsetMatch[] charsetMatchs = FileUtils.getInstance().getEncoding(file);
                for (CharsetMatch charsetMatch : charsetMatchs) {
                    if (Charset.availableCharsets().keySet().contains(charsetMatch.getName())) {
                        fileEncoding = charsetMatch.getName();
                        fileEncodingRecommended = fileEncoding + " (recommended)";
                        cvEncoding.setInput(Charset.availableCharsets().keySet());
                        cvEncoding.remove(fileEncoding);
                        cvEncoding.add(fileEncodingRecommended);
                        cvEncoding.setSelection(new StructuredSelection(fileEncodingRecommended));
                        return true;
                    }
                }
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Puts the log beside the source file: parent directory, separator, then the name from
     * getLogFileName. Example: /data/orders.csv gives /data/orders_error. An empty source path
     * gives "".
     */
    private String getLogFilePath(String fileName) {
        if (!Str.isEmpty(fileName)) {
            final File file = getSourceFile(fileName);
            return file.getParent() + File.separator + getLogFileName(file);
        }
        return "";

    }

    private File getSourceFile(String filePath) {
        return new File(filePath);
    }

    /**
     * Drops the text from the last dot onward and appends "_error". A name with no dot, or with a
     * dot only at index 0 such as ".csv", gives "", so the log path becomes just the directory and
     * a separator.
     */
    private String getLogFileName(File file) {
        int i = file.getName().lastIndexOf('.');
        if (i > 0) {
            return file.getName().substring(0, i) + "_error";
        }
        return "";
    }

}
