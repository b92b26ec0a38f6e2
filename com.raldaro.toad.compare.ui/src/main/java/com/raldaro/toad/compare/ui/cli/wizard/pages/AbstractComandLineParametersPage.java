/*
 * Builds the connection-and-schema section of the command-line wizard and binds it to three
 * properties of the shared CLIStructure: connector, container and connection file name. Connectors
 * come from the connections available for continuous integration. Their containers, filtered by a
 * predicate, are cached per connector in the containers map. The constructor fills the cache for
 * logged-on connections; other connections are filled when Load Schemas is pressed, which may ask
 * for a password and log on in a background progress run. Choosing a connector refills the schema
 * combo from that cache and revalidates the schema binding. Connection-file-name histories are
 * stored when the page is disposed.
 */
package com.raldaro.toad.compare.ui.cli.wizard.pages;

import com.raldaro.toad.compare.ui.cli.wizard.CLIBuildStep;
import com.raldaro.toad.compare.ui.cli.wizard.ContainerWrapper;
import com.raldaro.toad.compare.ui.cli.wizard.structure.CLIStructure;
import com.raldaro.toad.compare.ui.cli.wizard.validators.PathValidator;
import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.license.feature.Feature;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.execution.ExecutionException;
import com.raldaro.toad.execution.NoDriverFoundException;
import com.raldaro.toad.registry.DboContainerMetadataResolver;
import com.raldaro.toad.ui.builders.DialogWidgetBuilder;
import com.raldaro.toad.ui.connection.WideConnectionLabelProvider;
import com.raldaro.toad.ui.connections.PasswordDialog;
import com.raldaro.toad.ui.connections.PasswordDialogBean;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.util.widget.factory.ButtonFactory;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;
import com.raldaro.toad.ui.widgets.imagecombo.ImageCombo;
import com.raldaro.toad.util.string.Str;

import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.conversion.Converter;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.set.IObservableSet;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.databinding.swt.ISWTObservableValue;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.databinding.viewers.ObservableSetContentProvider;
import org.eclipse.jface.databinding.viewers.ViewerProperties;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public abstract class AbstractComandLineParametersPage extends AbstractCLISubPage
{
    /**
     * Cache of schema choices per connector, read by the schema combo and filled by the
     * constructor, the load button and the background runnable. A connector missing from it has
     * not been loaded yet.
     */
    protected final HashMap<IConnector, Set<ContainerWrapper>> containers = new HashMap<IConnector, Set<ContainerWrapper>>();
    private final FeatureSupport featureSupport;
    /**
     * History lists keyed by connection-file-name field id, registered when a section is built so
     * that saveValues can store each one.
     */
    private final Map<String, List<String>> connectionNameValues = new HashMap<String, List<String>>();
    
    public AbstractComandLineParametersPage(CLIStructure structure, CLIBuildStep buildStep, FeatureSupport featureSupport)
    {
        super(structure, buildStep);
        this.featureSupport = featureSupport;
        // Only connectors that are already logged on are loaded here, so building the page opens
        // no connection.
        featureSupport.getConnectionsForFeature(Feature.CONTINUOUS_INTEGRATION).stream().filter(IConnector::isLoggedOn).forEach(cn->
                containers.put(cn, getContainers(cn)));
    }
    
    /**
     * Builds the section with the default property names connector, container and
     * connectionFileName, plus the default labels and messages.
     */
    protected void createConnectionSchemaSection(Composite composite, String connectionFileNamePrefix)
    {
        createConnectionSchemaSection(composite, connectionFileNamePrefix, "connector", "container", "connectionFileName", "Connection:",
                "Select connection", "Connection String", "Schema:", "Select schema", "Connection File Name:", "Set connection file name");
    }
    
    /**
     * The three field arguments name CLIStructure properties. Calling this again with other names
     * builds an independent section with its own bindings and history entry.
     */
    protected void createConnectionSchemaSection(Composite composite, String connectionFileNamePrefix, String connectorField,
            String containerField, String connectionFileNameField, String connectorLabel, String connectorErrorMessage,
            String connectionStringLabel, String databaseLabel, String schemaErrorMessage, String connectionFileNameLabel,
            String connectionFileNameErrorMessage)
    {
        List<String> connectionFileNameHistoryValues = loadValues(connectionFileNameField);
        connectionNameValues.put(connectionFileNameField, connectionFileNameHistoryValues);
        LabelFactory.createLabel(composite, connectorLabel);
        ImageCombo cmbConnection = new ImageCombo(composite, SWT.READ_ONLY | SWT.BORDER, composite.getParent().getParent());
        TableViewer cmbViewerConnection = cmbConnection.getViewer();
        cmbViewerConnection.setComparator(new ViewerComparator());
        cmbConnection.setLayoutData(GridDataFactory.swtDefaults().grab(true, false).align(SWT.FILL, SWT.CENTER).create());
        cmbViewerConnection.setLabelProvider(new WideConnectionLabelProvider());
        IObservableList<IConnector> connectionsStructureObserveList = DataBindingFactory
                .createList(featureSupport.getConnectionsForFeature(Feature.CONTINUOUS_INTEGRATION));
        cmbViewerConnection.setContentProvider(new ObservableListContentProvider());
        cmbViewerConnection.setInput(connectionsStructureObserveList);
        // Selecting nothing, or the EmptyConnector placeholder, puts the page in error with
        // connectorErrorMessage.
        DataBindingFactory.bindComboSelection(getBindingContext(), cmbViewerConnection, structure, connectorField,
                newValue -> (newValue == null) || (newValue == EmptyConnector.getInstance())
                        ? ValidationStatus.error(connectorErrorMessage)
                        : ValidationStatus.ok());
        Text cnStr = DialogWidgetBuilder.text(composite).label(connectionStringLabel).style(SWT.BORDER | SWT.READ_ONLY)
                .layoutData(GridDataFactory.fillDefaults().grab(true, false)).build();
        // Read-only mirror of the connector. POLICY_NEVER stops text-to-model updates, and the
        // model-to-text converter shows the connection string, or an empty string when no
        // connector is set.
        DataBindingFactory.bindTextModify(getBindingContext(), cnStr, structure, connectorField,
                new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER),
                new UpdateValueStrategy().setConverter(new Converter(IConnector.class, String.class)
                {
                    @Override
                    public Object convert(Object fromObject)
                    {
                        return fromObject == null ? "" : ((IConnector) fromObject).getConnectionString();
                    }
                }));
        LabelFactory.createLabel(composite, databaseLabel);
        Composite dbComboComposite = new Composite(composite, SWT.NONE);
        dbComboComposite.setLayout(GridLayoutFactory.fillDefaults().numColumns(2).create());
        dbComboComposite.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).align(SWT.FILL, SWT.CENTER).create());
        ComboViewer cmbViewerSchemas = new ComboViewer(dbComboComposite, SWT.BORDER);
        cmbViewerSchemas.setComparator(new ViewerComparator());
        Combo cmbDatabase = cmbViewerSchemas.getCombo();
        cmbDatabase.setLayoutData(GridDataFactory.swtDefaults().grab(true, false).align(SWT.FILL, SWT.CENTER).create());
        cmbViewerSchemas.setLabelProvider(new LabelProvider()
        {
            @Override
            public String getText(Object element)
            {
                if (element instanceof ContainerWrapper)
                {
                    return ((ContainerWrapper) element).getName();
                }
                return "";
            }
        });
        cmbConnection.setBackground(cmbViewerSchemas.getCombo().getBackground());
        // Backing set for the schema combo. It is filled from the cache below and refilled
        // whenever the connector changes or Load Schemas is pressed.
        HashSet<ContainerWrapper> containersSet = new HashSet<ContainerWrapper>();
        IObservableSet<ContainerWrapper> schemasStructureObserveSet = DataBindingFactory.createSet(containersSet);
        
        // Typed or selected schema text is turned into a ContainerWrapper before it reaches the
        // model, then checked against the current connector by the validator.
        UpdateValueStrategy containerToStructureStrategy = new UpdateValueStrategy()
                .setConverter(new ContainerWrapperConverter(Object.class, String.class, schemasStructureObserveSet))
                .setAfterConvertValidator(new ConnectorAndCSchemaValidator(schemaErrorMessage, connectorField));
        UpdateValueStrategy containerWrapperToComboStrategy = new UpdateValueStrategy()
                .setConverter(new ContainerWrapperToNameConverter());
        Binding schemaBinding = DataBindingFactory.bindText(getBindingContext(), cmbDatabase, structure, containerField, containerToStructureStrategy,
                containerWrapperToComboStrategy);
        // The schema validator reads the connector property, so a connector change must re-run it
        // even though the schema text is unchanged. For example, switching to a connector with a
        // custom connection string while the schema is empty changes the error message.
        structure.addPropertyChangeListener(connectorField, evt->
        {
            schemaBinding.validateTargetToModel();
        });
        Button loadSchemasButton = ButtonFactory.createButton(dbComboComposite, "Load Schemas");
        // The button is enabled only while the connection viewer's selection is a connector
        // without a custom connection string; the widget-to-model direction is off.
        getBindingContext().bindValue(WidgetProperties.enabled().observe(loadSchemasButton),
                ViewerProperties.singleSelection().observe(cmbViewerConnection), new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER),
                new UpdateValueStrategy().setConverter(new EnableLoadButtonConverter()));
        cmbViewerSchemas.setContentProvider(new ObservableSetContentProvider());
        cmbViewerSchemas.setInput(schemasStructureObserveSet);
        loadSchemasButton
                .addSelectionListener(new LoadSchemasButtonSelectionListener(schemasStructureObserveSet, cmbViewerSchemas,
                connectorField, containerField));
        LabelFactory.createHorizontalSeparator(composite, 2);
        Text connectionFileNameText = DialogWidgetBuilder.text(composite).label(connectionFileNameLabel).style(SWT.BORDER)
                .history(connectionFileNameHistoryValues).layoutData(GridDataFactory.fillDefaults().grab(true, false).align(SWT.FILL, SWT.CENTER))
                .prefix(connectionFileNamePrefix).build();
        DataBindingFactory.bindTextModify(getBindingContext(), connectionFileNameText, structure, connectionFileNameField,
                new PathValidator(connectionFileNameErrorMessage, false));
        // Initial fill: cached containers for a connector that is already set in the model.
        Object cn = structure.getPropertyValue(connectorField);
        if (cn != null && containers.containsKey(cn))
        {
            schemasStructureObserveSet.addAll(containers.get(cn));
        }
        Object containerWrapper = structure.getPropertyValue(containerField);
        // A stored container that is not in the cache, such as one typed by hand, is added so the
        // combo can show it as selected.
        if (containerWrapper != null)
        {
            if (!schemasStructureObserveSet.contains(containerWrapper))
            {
                schemasStructureObserveSet.add((ContainerWrapper) containerWrapper);
            }
            cmbViewerSchemas.setSelection(new StructuredSelection(containerWrapper));
        }
        // Later connector changes refill the schema list. The combo text is passed as it was
        // before the refill, so a schema with the same name can be picked again.
        structure.addPropertyChangeListener(connectorField,
                evt->setContainerSelection(cmbViewerSchemas.getCombo().getText(), (IConnector) evt.getNewValue(), schemasStructureObserveSet,
                        cmbViewerSchemas, containerField));
        // True only for a connector that does not use a custom connection string. Null or any
        // other value gives false, which disables the controls.
        Converter customConnectionStringToEnabledConverter = new Converter(IConnector.class, Boolean.class)
        {
            
            @Override
            public Object convert(Object fromObject)
            {
                return fromObject instanceof IConnector && !((IConnector) fromObject).getProperties().getUseCustomConnectionString();
            }
        };
        ISWTObservableValue schemasComboObservable = WidgetProperties.enabled().observe(cmbViewerSchemas.getCombo());
        ISWTObservableValue loadSchemasButtonObservable = WidgetProperties.enabled().observe(loadSchemasButton);
        IObservableValue<IConnector> beanObservable = structure.observeValue(connectorField, IConnector.class);
        // The schema combo and load button are also enabled from the model's connector, in the
        // model-to-widget direction only.
        getBindingContext().bindValue(schemasComboObservable, beanObservable, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER),
                new UpdateValueStrategy().setConverter(customConnectionStringToEnabledConverter));
        getBindingContext().bindValue(loadSchemasButtonObservable, beanObservable, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER),
                new UpdateValueStrategy().setConverter(customConnectionStringToEnabledConverter));
    }
    
    /**
     * A wrapping label with a width hint of 100, so the long text wraps instead of widening the
     * dialog.
     */
    protected void createPasswordWarningLabel(Composite composite)
    {
        Label label = new Label(composite, SWT.WRAP);
        label.setLayoutData(GridDataFactory.swtDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).hint(100, SWT.DEFAULT).create());
        label.setText(
                "Warning: Your password and certificates will be stored with connections file. The password will be encrypted and decrypted only in Toad Edge plugin.");
    }
    
    /**
     * Reads the connector's container models, keeps those that pass notSystemPredicate and wraps
     * each one in a ContainerWrapper.
     */
    private Set<ContainerWrapper> getContainers(IConnector connector)
    {
        return connector.getContainers(true).getModels().stream().filter(DboContainerMetadataResolver.notSystemPredicate())
                .map(container->new ContainerWrapper(container)).collect(Collectors.toSet());
    }
    
    @Override
    public String getDescription()
    {
        return "Command line parameters definition.";
    }
    
    /**
     * Writes every registered connection-file-name history, each with the structure's current
     * value moved to the front.
     */
    @Override
    protected void saveValues()
    {
        super.saveValues();
        for (Map.Entry<String, List<String>> historyValue : connectionNameValues.entrySet())
        {
            addAndSaveValues(structure, historyValue.getKey(), historyValue.getValue());
        }
    }
    
    /**
     * Refills the schema set for a connector from the cache and restores a selection. A container
     * already in the model wins: it is added and selected. Otherwise a cached container whose name
     * equals the previous combo text is selected and written to the model. Example: the combo
     * showed "HR", the model has no container and the new connector's cache holds a wrapper named
     * HR, so that wrapper becomes both the selection and the model value.
     */
    private void setContainerSelection(String actulaContainerText, IConnector connector,
            IObservableSet<ContainerWrapper> schemasStructureObserveSet, ComboViewer cmbViewerSchemas, String containerField)
    {
        schemasStructureObserveSet.clear();
        // Works on a copy of the cached set, or on an empty set for a connector with no cache
        // entry, so the name loop below also runs for unloaded connectors.
        Set<ContainerWrapper> actualContainers = new HashSet<ContainerWrapper>(Optional.ofNullable(containers.get(connector)).orElseGet(Collections::emptySet));
        if (containers.containsKey(connector))
        {
            schemasStructureObserveSet.addAll(actualContainers);
        }
        if (structure.getPropertyValue(containerField) != null)
        {
            ContainerWrapper cont = (ContainerWrapper) structure.getPropertyValue(containerField);
            schemasStructureObserveSet.add(cont);
            cmbViewerSchemas.setSelection(new StructuredSelection(cont));
        }
        else
        {
            for (ContainerWrapper cont : actualContainers)
            {
                if (cont.getName().equals(actulaContainerText))
                {
                    cmbViewerSchemas.setSelection(new StructuredSelection(cont));
                    structure.setPropertyValue(containerField, cont);
                    break;
                }
            }
        }
    }
    
    /**
     * Handles Load Schemas: loads containers for the model's connector when they are not cached,
     * then refills and reselects the schema combo.
     */
    private final class LoadSchemasButtonSelectionListener extends SelectionAdapter
    {
        private final IObservableSet<ContainerWrapper> schemasStructureObserveSet;
        private final ComboViewer cmbViewerSchemas;
        private final String connectorField;
        private final String containerField;
        
        private LoadSchemasButtonSelectionListener(IObservableSet<ContainerWrapper> schemasStructureObserveSet, ComboViewer cmbViewerSchemas,
                String connectorField, String containerField)
        {
            this.schemasStructureObserveSet = schemasStructureObserveSet;
            this.cmbViewerSchemas = cmbViewerSchemas;
            this.connectorField = connectorField;
            this.containerField = containerField;
        }
        
        /**
         * For a connector that is not logged on, asks for a password when none is stored, then
         * logs on, reads containers and logs off in a forked, cancelable progress run; the
         * runnable fills the cache. Cancelling the password dialog or the run leaves no cache
         * entry, so the combo stays empty. A connector that is already logged on is read directly.
         */
        private void loadContainers(IConnector connector)
        {
            if (!connector.isLoggedOn())
            {
                try
                {
                    if (Str.isEmpty(connector.getPassword()))
                    {
                        PasswordDialog dlg = new PasswordDialog(getShell(), connector, new PasswordDialogBean());
                        if (dlg.open() == IDialogConstants.CANCEL_ID)
                        {
                            return;
                        }
                    }
                    getWizard().getContainer().run(true, true, new ObtainContainersRunnable(connector));
                }
                catch (InterruptedException e)
                {
                    // Cancellation is shown as a warning, and the cache gets no entry for this
                    // connector.
                    setMessage("Canceled", IMessageProvider.WARNING);
                }
                catch (InvocationTargetException e)
                {
                    // The cause is the logon failure that the runnable wrapped.
                    setErrorMessage(NLS.bind("Cannot obtain containers for connection {0} {1}: ", connector.getName(), e.getCause().getMessage()));
                }
                return;
            }
            containers.put(connector, getContainers(connector));
        }
        
        @Override
        public void widgetSelected(SelectionEvent event)
        {
            // Read before the set is cleared, so the previous name can be matched against the
            // loaded containers afterwards.
            String actulaContainerText = cmbViewerSchemas.getCombo().getText();
            schemasStructureObserveSet.clear();
            IConnector connector = (IConnector) structure.getPropertyValue(connectorField);
            // Connectors that are already cached are not reloaded; in that case the button only
            // refills the list from the cache.
            if (!containers.containsKey(connector))
            {
                loadContainers(connector);
            }
            setContainerSelection(actulaContainerText, connector, schemasStructureObserveSet, cmbViewerSchemas, containerField);
        }
        
        /**
         * Progress task run by the wizard container: it logs on, caches the connector's
         * containers, then logs off. A logon failure triggers a logoff and is rethrown as
         * InvocationTargetException. Cancellation is checked once, after logon, and ends in a
         * logoff plus InterruptedException.
         */
        private final class ObtainContainersRunnable implements IRunnableWithProgress
        {
            private final IConnector connector;
            
            private ObtainContainersRunnable(IConnector connector)
            {
                this.connector = connector;
            }
            
            @Override
            public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
            {
                // -1 is IProgressMonitor.UNKNOWN, which gives an indeterminate progress bar.
                monitor.beginTask("Obtaining containers", -1);
                try
                {
                    monitor.subTask("Connecting...");
                    connector.logon(true);
                }
                catch (NoDriverFoundException | ExecutionException e)
                {
                    monitor.subTask("Disconnecting...");
                    connector.logoff();
                    throw new InvocationTargetException(e);
                }
                if (monitor.isCanceled())
                {
                    monitor.subTask("Disconnecting...");
                    connector.logoff();
                    throw new InterruptedException();
                }
                monitor.subTask("Resolving models...");
                // Containers are read while the connection is open and stored before the logoff.
                containers.put(connector, getContainers(connector));
                monitor.subTask("Disconnecting...");
                connector.logoff();
                monitor.done();
            }
        }
    }
    
    /**
     * Maps the connection viewer's selection to the enabled state of Load Schemas: true only for a
     * connector without a custom connection string.
     */
    private final class EnableLoadButtonConverter extends Converter
    {
        private EnableLoadButtonConverter()
        {
            super(IConnector.class, Boolean.class);
        }
        
        @Override
        public Object convert(Object fromObject)
        {
            return fromObject instanceof IConnector && !((IConnector) fromObject).getProperties().getUseCustomConnectionString();
        }
    }
    
    /**
     * Converts combo text to the model value. A name that matches a wrapper in the current schema
     * set returns that wrapper, blank text returns null, and any other text becomes a new wrapper
     * with that name and a null second argument. Example: with HR and SALES loaded, "SALES" gives
     * the loaded wrapper, "  " gives null and "NEW" gives a new wrapper named NEW. Input that is
     * not a string gives null.
     */
    private final class ContainerWrapperConverter extends Converter
    {
        private final IObservableSet<ContainerWrapper> databasesStructureObserveSet;
        
        private ContainerWrapperConverter(Object fromType, Object toType, IObservableSet<ContainerWrapper> databasesStructureObserveSet)
        {
            super(fromType, toType);
            this.databasesStructureObserveSet = databasesStructureObserveSet;
        }
        
        @Override
        public Object convert(Object fromObject)
        {
            if (fromObject instanceof String)
            {
                for (ContainerWrapper cw : databasesStructureObserveSet)
                {
                    if (fromObject.equals(cw.getName()))
                    {
                        return cw;
                    }
                }
                if (Str.isBlank((String) fromObject))
                {
                    return null;
                }
                return new ContainerWrapper(fromObject.toString(), null);
            }
            return null;
        }
    }
    
    /**
     * Converts the model value to combo text: a wrapper's name, or an empty string for null or any
     * other value.
     */
    private final class ContainerWrapperToNameConverter extends Converter
    {
        private ContainerWrapperToNameConverter()
        {
            super(Object.class, String.class);
        }
        
        @Override
        public Object convert(Object fromObject)
        {
            if (fromObject instanceof ContainerWrapper)
            {
                return ((ContainerWrapper) fromObject).getName();
            }
            return "";
        }
    }
    
    /**
     * Rejects a null container after conversion, which is what blank combo text produces. With a
     * custom connection string the error names that case; otherwise schemaErrorMessage is used.
     * Any non-null container passes, including one typed by hand.
     */
    private final class ConnectorAndCSchemaValidator implements IValidator
    {
        private final String schemaErrorMessage;
        private final String connectorField;
        
        private ConnectorAndCSchemaValidator(String schemaErrorMessage, String connectorField)
        {
            this.schemaErrorMessage = schemaErrorMessage;
            this.connectorField = connectorField;
            
        }
        
        @Override
        public IStatus validate(Object newValue)
        {
            // The connector is read at validation time, which is why the binding is revalidated
            // whenever the connector changes.
            Object cn = structure.getPropertyValue(connectorField);
            boolean usingCustomConnectionString = cn instanceof IConnector && ((IConnector) cn).getProperties().getUseCustomConnectionString();
            if (usingCustomConnectionString && newValue == null)
            {
                return ValidationStatus.error("Custom connection string doesn't have the schema specified.");
            }
            return newValue != null ? ValidationStatus.ok() : ValidationStatus.error(schemaErrorMessage);
        }
    }
}
