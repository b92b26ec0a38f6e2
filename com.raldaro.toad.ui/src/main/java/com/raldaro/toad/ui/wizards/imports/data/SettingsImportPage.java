/*
 * Builds the wizard page where the user sets how a CSV or SQL source is imported, binds each
 * widget to a property of the job's converter property, validates those values and shows a preview
 * of the source. createControl creates every group and then calls initDataBindings, which needs
 * all the widgets to exist. getControl then shows only the groups that match the source type. The
 * three delimiter bindings and the destination-table binding are linked, so a change to one
 * delimiter, to the header checkbox or to the source rechecks the others and reruns the
 * column-count check. getControl and getValidationStatusProviders rely on fields that only
 * createControl sets.
 */
package com.raldaro.toad.ui.wizards.imports.data;

import com.raldaro.toad.core.IDbPlatform;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ISqlQueryable;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.prefs.pages.DataPreferencePage;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.converter.IConverterDataProvider;
import com.raldaro.toad.ui.converter.IConverterLineDataProvider;
import com.raldaro.toad.ui.converter.IConverterProperty;
import com.raldaro.toad.ui.converter.SourceType;
import com.raldaro.toad.ui.jobs.SqlDataConverterJob;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.ui.wizards.data.CommonWizardPage;
import com.raldaro.toad.ui.wizards.data.MapContentProvider;
import com.raldaro.toad.ui.wizards.model.databinding.UpdateValueStrategyNotification;
import com.raldaro.toad.ui.wizards.model.validators.CellEditorValidationStatusProvider;
import com.raldaro.toad.ui.wizards.model.validators.IDataBindingValidationProvider;
import com.raldaro.toad.ui.wizards.model.validators.ValidatorObjectFieldValue;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.databinding.viewers.IViewerObservableValue;
import org.eclipse.jface.databinding.viewers.ViewerProperties;
import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

public class SettingsImportPage extends CommonWizardPage implements IDataBindingValidationProvider {

    /**
     * Checks one CSV format character after conversion. It rejects an empty value, then any value
     * longer than one character, and only then asks the subclass whether the character clashes
     * with one of the other two delimiters. So isSameCharacter only ever sees a single character.
     */
    private abstract class ValidatorCharValue extends ValidatorObjectFieldValue<String> {
        @Override
        protected IStatus getValidatorStatus(String value) {
            if (Str.isEmpty(value)) {
                return ValidationStatus.error("Incorrect character value.");
            }
            if (value.length() > 1) {
                return ValidationStatus.error("Inserted value must be one character.");
            }
            if (isSameCharacter(value)) {
                return ValidationStatus.error("The Field Delimiter, Text Delimiter and Escape Character must be different.");
            }
            return Status.OK_STATUS;
        }

        abstract protected boolean isSameCharacter(Object value);
    }

    /**
     * Turns the field-delimiter text into the character that is stored by looking it up in
     * getDelimiters. For example, "tab" becomes "\t" and ";" stays ";". Text that is not a key,
     * such as "#", passes through unchanged, so the user can type a custom delimiter that the
     * validator still checks.
     */
    private class UpdateDelimiterValueStrategy extends UpdateValueStrategyNotification {
        @Override
        public Object convert(Object value) {
            String character = getDelimiters().get(value);
            return super.convert(character != null ? character : value);
        }
    }

    /**
     * Runnable that selectionChanged passes to the wizard container. It fully loads the chosen
     * table, so its columns are there when the column-count validator runs. A total work of -1 is
     * IProgressMonitor.UNKNOWN, which gives an indeterminate progress bar.
     */
    private static final class TableDetailResolver implements IRunnableWithProgress {
        private final IDbo selection;

        private TableDetailResolver(IDbo selection) {
            this.selection = selection;
        }

        @Override
        public void run(IProgressMonitor monitor) {
            monitor.beginTask("Resolving table " + selection.getName(), -1);
            selection.load(LoadType.LOAD);
            monitor.done();
        }
    }

    private static final Logger LOGGER = Logger.getLogger(SettingsImportPage.class);
    /**
     * Longest preview kept, in characters, before " ..." is appended; see setPreview.
     */
    private static final int MAX_PREVIEW_LENGTH = 20000;
    private static final String DESCRIPTION_MESSAGE = "Define detailed settings.";
    
    private Group settingsSqlGroup;
    private Group destinationTableGroup;
    private Composite csvSettingsParent;
    private ITeeSourceViewer sourceViewer;
    private Text csvSourceViewer;
    /**
     * CSV format combos: index 0 is the field delimiter, 1 the text delimiter and 2 the escape
     * character. initDataBindings relies on these indices.
     */
    private ComboViewer[] cv;
    /**
     * Data format combos: index 0 is the date mask, 1 the time mask, 2 the decimal symbol and 3
     * the grouping symbol.
     */
    private ComboViewer[] cvData;
    private Button skipHeader;
    private Button btnRemoveSchema;
    private Button btnToWorksheet;
    private DataBindingContext bindingContext;
    /**
     * A static field, so it always refers to the combo made by the latest
     * createDestinationTableGroup call, whichever page instance made it.
     */
    private static ComboViewer cvTable;
    /**
     * Destination page whose source-changed-to-CSV notification is linked to this page's table
     * binding in initDataBindings.
     */
    private final DestinationImportPage page;

    /**
     * Casts the selected element to IDbo before writing it to the model, so a non-null selection
     * that is not an IDbo fails with ClassCastException. Its after-convert validator is the
     * column-count check.
     */
    private static class UpdateTableValueStrategy extends UpdateValueStrategy {
        @Override
        protected IStatus doSet(IObservableValue observableValue, Object value) {
            IDbo dbo = (IDbo) value;
            return super.doSet(observableValue, dbo);
        }
    }

    public SettingsImportPage(SqlDataConverterJob job, DestinationImportPage page) {
        super("Import Data", job);
        this.page = page;
        setDescription(DESCRIPTION_MESSAGE);
    }

    @Override
    public void createControl(Composite composite) {
        // Groups are created top to bottom in the order they appear. Both CSV groups share one
        // two-column composite so they sit side by side. Bindings come last because they observe
        // widgets created above. WizardPageSupport turns the binding validation status into page
        // messages and page completion.
        Composite parent = new Composite(composite, SWT.NONE);
        setControl(parent);
        
        parent.setLayout(new GridLayout(1, false));

        createDestinationTableGroup(parent);

        csvSettingsParent = new Composite(parent, SWT.NONE);
        GridLayoutFactory.fillDefaults().numColumns(2).applyTo(csvSettingsParent);
        GridDataFactory.fillDefaults().applyTo(csvSettingsParent);
        createCsvSettingsGroup(csvSettingsParent);
        createDataSettingsGroup(csvSettingsParent);
        createSqlSettingsGroup(parent);
        createSeparator(parent);
        createPreviewGroup(parent);

        WizardPageSupport.create(this, initDataBindings());
    }

    private void createDestinationTableGroup(Composite parent) {
        destinationTableGroup = createGroup(parent, "Destination Database Table");
        Composite composite = new Composite(destinationTableGroup, 4);
        composite.setLayout(new GridLayout(1, false));
        GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, false, false);
        composite.setLayoutData(gd);

        // Read-only, so the user can only pick one of the listed tables, never type a name.
        cvTable = createComboViewer(composite, SWT.BORDER | SWT.READ_ONLY);
        cvTable.setSorter(new ViewerSorter());
        // Offers the tables of the container that holds the first convertable object's current
        // dbo. This needs at least one convertable object.
        cvTable.setInput(getAllTables(job.getConverterProperty().getConvertableObjects().get(0).getDbo().getParent()));
        cvTable.addSelectionChangedListener(this::selectionChanged);
    }

    /**
     * Runs TableDetailResolver in the wizard container (forked, not cancelable) only when the
     * selection is an IDbo. An interrupt is logged and the thread's interrupt flag is restored. A
     * failure inside the runnable is only logged, and the selection stays as it is.
     */
    private void selectionChanged(SelectionChangedEvent event) {
        try {
            if (cvTable.getStructuredSelection().getFirstElement() instanceof IDbo) {
                getWizard().getContainer().run(true, false, new TableDetailResolver((IDbo) cvTable.getStructuredSelection().getFirstElement()));
            }
        } catch (InterruptedException e) {
            LOGGER.error(e);
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException e) {
            LOGGER.error(e);
        }
    }

    /**
     * Returns the elements of the first collection of type TABLE. If the container has no such
     * collection, it returns an empty array, which leaves the combo empty.
     */
    private static Object[] getAllTables(IDbo parent) {
        for (IDboCollection<IDbo> col : parent.getCollections()) {
            if (ModelType.TABLE == col.getType()) {
                return col.toArray();
            }
        }
        return new Object[] {};
    }

    private void createCsvSettingsGroup(Composite parent) {
        Group settingsCsvGroup = createGroup(parent, "CSV Format Settings");
        settingsCsvGroup.setLayout(new GridLayout(2, false));
        settingsCsvGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        cv = new ComboViewer[3];
        createLabel(settingsCsvGroup, "&Field Delimiter: ");
        // Editable, so a delimiter not in the list can be typed. Unlike the other two CSV combos,
        // no text limit is set.
        cv[0] = createComboViewer(settingsCsvGroup, SWT.BORDER);
        cv[0].setContentProvider(new MapContentProvider());
        cv[0].setInput(getDelimiters());

        createLabel(settingsCsvGroup, "&Text Delimiter: ");
        cv[1] = createComboViewer(settingsCsvGroup, SWT.BORDER);
        // The one-character text limit matches the validator's one-character rule.
        cv[1].setInput(new String[] { "\"", "'", "`" });
        cv[1].getCombo().setTextLimit(1);

        createLabel(settingsCsvGroup, "&Escape Character: ");
        cv[2] = createComboViewer(settingsCsvGroup, SWT.BORDER);
        cv[2].setInput(new String[] { "\"", "\\" });
        cv[2].getCombo().setTextLimit(1);

        skipHeader = createCheck(settingsCsvGroup, "Skip First Row for Column &Header");
        // Spans both columns so the checkbox sits on its own row under the label/combo pairs.
        GridDataFactory.swtDefaults().span(2, 2).applyTo(skipHeader);
    }

    private void createDataSettingsGroup(Composite parent) {
        Group dataSettingsGroup = createGroup(parent, "Data Format Settings");
        dataSettingsGroup.setLayout(new GridLayout(2, false));
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        dataSettingsGroup.setLayoutData(gd);

        cvData = new ComboViewer[4];
        createLabel(dataSettingsGroup, "&Date Format: ");
        cvData[0] = createComboViewer(dataSettingsGroup, SWT.BORDER);
        // The combo is editable and its binding has no validator, so any typed mask is written to
        // dateMask unchecked. The same holds for the other three data format combos.
        cvData[0].setInput(new String[] { "MM/dd/yyyy", "MM-dd-yyyy", "dd/MM/yyyy", "dd/MM/yy", "d.M.yyyy",
                "dd-MM-yyyy", "d-M-yy", "yyyy-MM-dd", "yyyy-M-d", "yy-M-d",
                "yyyy/MM/dd", "yy/M/d" });

        createLabel(dataSettingsGroup, "T&ime Format: ");
        cvData[1] = createComboViewer(dataSettingsGroup, SWT.BORDER);
        cvData[1].setInput(new String[] { "H:mm:ss", "HH:mm:ss", "H.mm.ss", "H:mm",
                "h.mm.ss a", "H:mm:ss,S", "HH:mm:ss,S", "H.mm.ss,S", "h.mm.ss,S a" });

        createLabel(dataSettingsGroup, "De&cimal Symbol: ");
        cvData[2] = createComboViewer(dataSettingsGroup, SWT.BORDER);
        cvData[2].setInput(new String[] { ",", "." });
        cvData[2].getCombo().setTextLimit(1);

        createLabel(dataSettingsGroup, "&Grouping Symbol: ");
        cvData[3] = createComboViewer(dataSettingsGroup, SWT.BORDER);
        cvData[3].setContentProvider(new MapContentProvider());
        // The grouping symbols become a key-to-value map for the map content provider. Typed input
        // may be up to 10 characters.
        cvData[3].setInput(convertArraytoMap(DataPreferencePage.GROUPING_SYMBOLS));
        cvData[3].getCombo().setTextLimit(10);
    }

    private void createPreviewGroup(Composite parent) {
        createLabel(parent, "Data Format Preview");
        GridData csvGd = new GridData(SWT.FILL, SWT.FILL, true, true);
        // There are two preview widgets: this plain text box for CSV and the source viewer below
        // for SQL. getControl shows only one of them, but setPreview fills both.
        csvSourceViewer = new Text(parent, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
        csvSourceViewer.setLayoutData(csvGd);

        sourceViewer = UIRegistry.createSourceViewer(parent, job.getConverterProperty().getConnector(), true, false, false);
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        sourceViewer.getControl().setLayoutData(gd);
    }

    private void createSqlSettingsGroup(Composite parent) {
        IDbPlatform platform = job.getConverterProperty().getConnector().getPlatform();
        settingsSqlGroup = createGroup(parent, "SQL Format Settings");
        // The platform's container label is inserted into {0} of the checkbox label.
        btnRemoveSchema = createCheck(settingsSqlGroup, NLS.bind("Remove {0} Name", UIRegistry.getPlatformUI(platform).getContainerLabel()));
        btnToWorksheet = createCheck(settingsSqlGroup, "Open in SQL Editor (Recomended for files under 2MB)");
    }

    /**
     * On each call this switches the page between CSV and SQL mode. For a CSV source it resizes
     * the shell to 550x600, titles the page "CSV Settings" and shows the table, format and plain
     * preview controls. Otherwise it titles the page "SQL Settings" and shows the SQL group and
     * source viewer. The parent composite is then laid out again so the visibility changes take
     * effect.
     */
    @Override
    public Control getControl() {
        boolean csv = (job.getConverterProperty().getSourceType() == SourceType.CSV_FILE);
        if (csv) {
            getShell().setSize(550, 600);
        }
        setTitle(new StringBuilder().append(csv ? "CSV" : "SQL").append(" Settings").toString());
        setVisible(settingsSqlGroup, !csv);
        setVisible(destinationTableGroup, csv);
        setVisible(csvSettingsParent, csv);
        setVisible(csvSourceViewer, csv);
        setVisible(sourceViewer.getControl(), !csv);
        this.csvSettingsParent.getParent().layout();
        return super.getControl();
    }
    
    @Override
    public CellEditorValidationStatusProvider getCurrentCellValidationProvider() {
        // No cell-level validation provider is offered here, so callers receive null.
        return null;
    }
    
    /**
     * Builds a new ordered map on each call; insertion order is the order in the combo. Each key
     * is the text the user sees and each value the character that is stored. Only "tab" differs
     * from its value.
     */
    private static LinkedHashMap<String, String> getDelimiters() {
        LinkedHashMap<String, String> set = new LinkedHashMap<>();
        set.put(";", ";");
        set.put(",", ",");
        set.put(":", ":");
        set.put("|", "|");
        set.put("~", "~");
        set.put("tab", "\t");
        return set;
    }
    
    @Override
    public IObservableList getValidationStatusProviders() {
        // Throws NullPointerException if called before createControl, because bindingContext is
        // set only in initDataBindings.
        return bindingContext.getValidationStatusProviders();
    }

    /**
     * Opens a data provider for the first convertable object. Each caller owns the result and
     * closes it with try-with-resources.
     */
    private IConverterDataProvider getDataProvider() throws SQLException {
        IConverterProperty cp = job.getConverterProperty();
        return cp.getDataProvider(cp.getConvertableObjects().get(0), null);
    }

    /**
     * Each widget is bound to a same-named property of the converter property. Only the three
     * delimiters and the destination table get validators. The plain UpdateValueStrategy bindings
     * copy values without checks.
     */
    protected DataBindingContext initDataBindings() {
        bindingContext = new DataBindingContext();

        // Combo bindings
        IObservableValue dateObserveWidget = WidgetProperties.text().observe(cvData[0].getCombo());
        IObservableValue dateObserveValue = PojoProperties.value("dateMask").observe(job.getConverterProperty());
        bindingContext.bindValue(dateObserveWidget, dateObserveValue, new UpdateValueStrategy(), null);

        IObservableValue timeObserveWidget = WidgetProperties.text().observe(cvData[1].getCombo());
        IObservableValue timeObserveValue = PojoProperties.value("timeMask").observe(job.getConverterProperty());
        bindingContext.bindValue(timeObserveWidget, timeObserveValue, new UpdateValueStrategy(), null);

        IObservableValue decimalSymbolObserveWidget = WidgetProperties.text().observe(cvData[2].getCombo());
        IObservableValue decimalSymbolObserveValue = PojoProperties.value("decimalSymbol").observe(job.getConverterProperty());
        bindingContext.bindValue(decimalSymbolObserveWidget, decimalSymbolObserveValue, new UpdateValueStrategy(), null);

        IObservableValue digitGroupingSymbolObserveWidget = WidgetProperties.text().observe(cvData[3].getCombo());
        IObservableValue digitGroupingSymbolObserveValue = PojoProperties.value("digitGroupingSymbol").observe(job.getConverterProperty());
        bindingContext.bindValue(digitGroupingSymbolObserveWidget, digitGroupingSymbolObserveValue, new UpdateValueStrategy(), null);

        IObservableValue separatorObserveWidget = WidgetProperties.text().observe(cv[0].getCombo());
        IObservableValue separatorObserveValue = PojoProperties.value("separator").observe(job.getConverterProperty());
        // Uses the delimiter-mapping strategy so the tab entry is stored as a real tab character
        // before validation.
        UpdateValueStrategyNotification strategy1 = new UpdateDelimiterValueStrategy();
        strategy1.setAfterConvertValidator(new ValidatorCharValue() {
            @Override
            protected boolean isSameCharacter(Object value) {
                // Compares against the model's current escape and quote characters, not the combo
                // text. For example, with quotechar "," typing "," as the separator gives the
                // "must be different" error.
                if (value.toString().equals(job.getConverterProperty().getEscapechar()) || value.toString().equals(job.getConverterProperty().getQuotechar())) {
                    return true;
                }
                return false;
            }
        });
        Binding separatorBinding = bindingContext.bindValue(separatorObserveWidget, separatorObserveValue, strategy1, null);

        IObservableValue quotecharObserveWidget = WidgetProperties.text().observe(cv[1].getCombo());
        IObservableValue quotecharObserveValue = PojoProperties.value("quotechar").observe(job.getConverterProperty());
        UpdateValueStrategyNotification strategy2 = new UpdateValueStrategyNotification();
        strategy2.setAfterConvertValidator(new ValidatorCharValue() {
            @Override
            protected boolean isSameCharacter(Object value) {
                // The text delimiter must differ from the stored separator and escape character.
                if (value.toString().equals(job.getConverterProperty().getSeparator()) || value.toString().equals(job.getConverterProperty().getEscapechar())) {
                    return true;
                }
                return false;
            }
        });
        Binding quotecharBinding = bindingContext.bindValue(quotecharObserveWidget, quotecharObserveValue, strategy2, null);

        IObservableValue escapecharObserveWidget = WidgetProperties.text().observe(cv[2].getCombo());
        IObservableValue escapecharObserveValue = PojoProperties.value("escapechar").observe(job.getConverterProperty());
        UpdateValueStrategyNotification strategy3 = new UpdateValueStrategyNotification();
        strategy3.setAfterConvertValidator(new ValidatorCharValue() {
            @Override
            protected boolean isSameCharacter(Object value) {
                // The escape character must differ from the stored separator and quote character.
                if (value.toString().equals(job.getConverterProperty().getSeparator()) || value.toString().equals(job.getConverterProperty().getQuotechar())) {
                    return true;
                }
                return false;
            }
        });
        Binding escapecharBinding = bindingContext.bindValue(escapecharObserveWidget, escapecharObserveValue, strategy3, null);

        // Each delimiter strategy lists the other two bindings so they are rechecked after it
        // changes. For example, moving the separator off "," clears a clash error still shown on a
        // quotechar of ",".
        strategy1.getAssociatedBindings().add(quotecharBinding);
        strategy1.getAssociatedBindings().add(escapecharBinding);

        strategy2.getAssociatedBindings().add(separatorBinding);
        strategy2.getAssociatedBindings().add(escapecharBinding);

        strategy3.getAssociatedBindings().add(separatorBinding);
        strategy3.getAssociatedBindings().add(quotecharBinding);

        // Skip first row
        IObservableValue includeHeadersObserveWidget = WidgetProperties.selection().observe(skipHeader);
        IObservableValue includeHeadersObserveValue = PojoProperties.value("skipHeader").observe(job.getConverterProperty());
        // A notification strategy, used instead of a plain one, so the header toggle can later
        // recheck the table binding.
        UpdateValueStrategyNotification includeHeaderStrategy = new UpdateValueStrategyNotification();
        bindingContext.bindValue(includeHeadersObserveWidget, includeHeadersObserveValue, includeHeaderStrategy, null);

        IObservableValue removeSchemaObserveWidget = WidgetProperties.selection().observe(btnRemoveSchema);
        IObservableValue removeSchemaObserveValue = PojoProperties.value("removeSchema").observe(job.getConverterProperty());
        // After a successful write the preview is rebuilt, so it reflects the new remove-schema
        // setting. A failed write leaves the preview unchanged.
        bindingContext.bindValue(removeSchemaObserveWidget, removeSchemaObserveValue, new UpdateValueStrategy() {
            @Override
            protected IStatus doSet(IObservableValue observableValue, Object value) {
                IStatus status = super.doSet(observableValue, value);
                if (status.isOK()) {
                    setPreview();
                }
                return status;
            }
        }, null);

        IObservableValue openInWsObserveWidget = WidgetProperties.selection().observe(btnToWorksheet);
        IObservableValue openInWsObserveValue = PojoProperties.value("toEditor").observe(job.getConverterProperty());
        bindingContext.bindValue(openInWsObserveWidget, openInWsObserveValue, new UpdateValueStrategy(), null);

        // Adding dbo binding
        IViewerObservableValue tv = ViewerProperties.singleSelection().observe(cvTable);
        // The selected table is stored as the dbo of the first convertable object.
        IObservableValue cvTableObserveValue = PojoProperties.value("dbo").observe(job.getConverterProperty().getConvertableObjects().get(0));
        // validate that the table's column count matches the file
        UpdateTableValueStrategy strat = new UpdateTableValueStrategy();
        strat.setAfterConvertValidator(new TableColumnCountValidator());
        Binding dboSelectionBinding = bindingContext.bindValue(tv, cvTableObserveValue, strat, null);
        // revalidate the table binding when source, delimiters or header setting change
        page.getSourceChangedToCsvNotification().getAssociatedBindings().add(dboSelectionBinding);
        strategy1.getAssociatedBindings().add(dboSelectionBinding);
        strategy2.getAssociatedBindings().add(dboSelectionBinding);
        strategy3.getAssociatedBindings().add(dboSelectionBinding);
        includeHeaderStrategy.getAssociatedBindings().add(dboSelectionBinding);

        return bindingContext;
    }

    @Override
    protected String getDefaultMessage() {
        return DESCRIPTION_MESSAGE;
    }

    /**
     * Compares the column count reported by a line-based provider with the table's column count.
     * For example, a 5-column file against a 4-column table gives an error, while 4 against 4
     * passes. The result is OK when the provider is not line-based, is not valid or the table is
     * null. It is also OK when opening or reading fails with SQLException or IOException, which is
     * only logged, so read errors never block the page.
     */
    private IStatus getNumberOfColumnsValidationStatus(ISqlQueryable value) {
        try (IConverterDataProvider dataProvider = getDataProvider()) {
            // get csv file column length
            if (dataProvider instanceof IConverterLineDataProvider) {
                try (IConverterLineDataProvider provider = (IConverterLineDataProvider) dataProvider) {
                    if (provider.isValid() && value != null) {
                        int fileColumnsCount = provider.getColumnCount();
                        int dboColumnsCount = value.getColumns().size();
                        if (dboColumnsCount < 0) {
                            dboColumnsCount = 0;
                        }
                        if (fileColumnsCount != dboColumnsCount) {
                            return ValidationStatus.error("Number of columns in the selected table does not\u00a0match with\u00a0number of columns in the csv file.");
                        }
                    }
                }
            }
        } catch (SQLException | IOException ex) {
            Logger.getLogger(this.getClass()).error(ex);
        }

        return Status.OK_STATUS;
    }

    /**
     * The preview is refreshed before the page is shown, so it reflects settings made on earlier
     * pages.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            setPreview();
        }
        super.setVisible(visible);
    }

    /**
     * Reads the source preview and cuts it to MAX_PREVIEW_LENGTH characters, then appends " ...".
     * For example, 25000 characters become the first 20000 plus " ...", 20004 in total. Both
     * viewers are filled, and the SQL viewer also gets the format-result flag. Any exception is
     * logged and replaced by an error text in both viewers.
     */
    private void setPreview() {
        try (IConverterDataProvider dataProv = getDataProvider()) {
            String preview = dataProv.getSourcePreview();
            if (preview.length() > MAX_PREVIEW_LENGTH) {
                preview = preview.substring(0, MAX_PREVIEW_LENGTH);
                preview = preview.concat(" ...");
            }
            csvSourceViewer.setText(preview);
            sourceViewer.setText(preview, job.getConverterProperty().getFormatResult());
        } catch (Exception ex) {
            Logger.getLogger(this.getClass()).error(ex);
            sourceViewer.setText("Error while reading source file", false);
            csvSourceViewer.setText("Error while reading source file");
        }
    }

    /**
     * Takes each row's first element as the key and its second as the value. With a duplicate key
     * the last row wins, and a row with fewer than two elements throws
     * ArrayIndexOutOfBoundsException. A HashMap keeps no row order.
     */
    private static HashMap<String, String> convertArraytoMap(String[][] array) {
        HashMap<String, String> m = new HashMap<>();
        for (String[] s : array) {
            m.put(s[0], s[1]);
        }
        return m;
    }

    /**
     * A non-static inner class so it can call the page's column-count check. It receives the table
     * after UpdateTableValueStrategy has converted it.
     */
    class TableColumnCountValidator extends ValidatorObjectFieldValue<ISqlQueryable> {
        @Override
        protected IStatus getValidatorStatus(ISqlQueryable value) {
            return getNumberOfColumnsValidationStatus(value);
        }
    }
}
