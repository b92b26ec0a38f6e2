/*
 * Builds a wizard page on which the user picks source and target connections, a container on each
 * side, a comparison name and comparison settings. All of these are kept in sync with a shared
 * CompareWizardStructure through Eclipse data binding. createControl lays out the widgets and
 * feeds the four combo viewers from observable lists on the structure, then calls
 * initDataBindings; WizardPageSupport turns the resulting context into the page's completion state
 * and messages. Picking a connector passes through ComboBoxSchemaValidator, which may ask for a
 * password and connect before the structure accepts it, and a custom status provider rechecks both
 * connectors on every change.
 */
package com.raldaro.toad.compare.ui.wizard;

import com.raldaro.toad.compare.settings.CompareUISettings;
import com.raldaro.toad.compare.ui.CompareUiRegistry;
import com.raldaro.toad.compare.ui.wizard.converter.ConnectorToContainerStringConverter;
import com.raldaro.toad.compare.ui.wizard.converter.ConnectorToVersionStringConverter;
import com.raldaro.toad.compare.ui.wizard.converter.ObjectToComboIndexConverter;
import com.raldaro.toad.compare.ui.wizard.validator.SchemaValidator;
import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.platform.IPlatform;
import com.raldaro.toad.model.ConnectorStatus;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.ui.common.labelProvider.ContainerLabelProvider;
import com.raldaro.toad.ui.connection.ConnectionLabelProvider;
import com.raldaro.toad.ui.connections.PasswordDialog;
import com.raldaro.toad.ui.connections.PasswordDialogBean;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.util.databinding.ComboSelectionIndexToObjectConverter;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;
import com.raldaro.toad.ui.wizards.TWizardPage;
import com.raldaro.toad.ui.wizards.model.databinding.UpdateValueStrategyNotification;
import com.raldaro.toad.util.functions.OptionalInstance;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.ValidationStatusProvider;
import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.observable.ObservableTracker;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.list.WritableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class SchemaComparePage extends TWizardPage
{

	/**
	 * Shared wizard model: the bindings read from and write to it, and the new-connection button
	 * and the connector validators change it directly.
	 */
	private final CompareWizardStructure structure;

	/**
	 * Each ComboViewer field is paired with the Combo field below it: the viewer supplies items
	 * and labels, while the raw Combo is what the selection-index bindings and index converters
	 * observe.
	 */
	private ComboViewer cmbvSourceConnector;
	private ComboViewer cmbvSourceSchema;
	private ComboViewer cmbvTargetConnector;
	private ComboViewer cmbvTargetSchema;
	private Combo cmbSourceConnector;
	private Combo cmbSourceSchema;
	private Combo cmbTargetConnector;
	private Combo cmbTargetSchema;
	private Label lbSourceVersionVal;
	private Label lbTargetVersionVal;
	private Label lbCompareName;
	private Text txCompareName;
	private Label lbTargetSchema;
	private Label lbSourceSchema;

	/**
	 * Overrides the page message whenever it is non-empty; getMessage and getMessageType read it
	 * on every call, so setting it to null or an empty string brings back the default prompt.
	 */
	private String warningMessage;
	private ObjectSelectionComposite objectDifferenceSelectionComposite;

	private CompareSettingsComposite compareSettingsComposite;

	/**
	 * Passed to SilentConnectProvider when a chosen connector has to be connected.
	 */
	private final UISynchronize uiSynchronize;

	/**
	 * Compared by reference in calculateStatus, so it only matches when getMessage returns this
	 * exact string instance.
	 */
	private String initialMessage;

	/**
	 * Keeps the model and the UI synchronizer; no widgets exist until createControl runs.
	 */
	public SchemaComparePage(CompareWizardStructure structure,
			UISynchronize uiSynchronize)
	{
		super("Schema Compare", "Select connection",
				null);
		this.structure = structure;
		this.uiSynchronize = uiSynchronize;
	}

	@Override
	public String getMessage()
	{
		// Str.isEmpty decides between the default prompt and the stored warning, and
		// getMessageType uses the same test, so text and icon always change together.
		if (Str.isEmpty(warningMessage))
		{
			return "Select connections, object types and comparison rules used for Schema Compare.";
		}
		return warningMessage;
	}

	@Override
	public int getMessageType()
	{
		if (Str.isEmpty(warningMessage))
		{
			return IMessageProvider.NONE;
		} else
		{
			return IMessageProvider.WARNING;
		}
	}

	@Override
	public String getTitle()
	{
		return "Schema Compare";
	}

	@Override
	public void createControl(Composite parent)
	{
		// The whole page sits in a scrolled composite, so a small wizard dialog scrolls instead of
		// clipping the two connection groups and the settings area.
		ScrolledComposite scrollComposite = new ScrolledComposite(parent,
				SWT.H_SCROLL | SWT.V_SCROLL);
		scrollComposite.setShowFocusedControl(true);
		scrollComposite.setLayoutData(GridDataFactory.fillDefaults()
				.grab(true, true).create());
		scrollComposite.setLayout(LayoutFactory.createGridLayout(1, 0, 0, 0, 0));
		scrollComposite.setExpandVertical(true);
		scrollComposite.setExpandHorizontal(true);

		Composite mainComposite = new Composite(scrollComposite, SWT.NONE);
		mainComposite.setLayoutData(GridDataFactory.fillDefaults()
				.grab(true, true).create());
		mainComposite
				.setLayout(LayoutFactory.createGridLayout(1, 0, 0, 10, 10));

		Composite cmpName = new Composite(mainComposite, SWT.NONE);
		// Two columns: the caption and the name field that fills the rest of the row.
		cmpName.setLayout(LayoutFactory.createGridLayout(2, 6, 6, 15, 10));
		cmpName.setLayoutData(GridDataFactory.fillDefaults().grab(true, false)
				.create());
		lbCompareName = new Label(cmpName, SWT.NONE);
		lbCompareName.setText("Comparison Name:");

		txCompareName = new Text(cmpName, SWT.BORDER);
		txCompareName.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		Composite cnComposite = new Composite(mainComposite, SWT.NONE);
		// The scrolled composite is the outer widget and is registered as the page control.
		setControl(scrollComposite);
		// Two equal-weight columns hold the Source and Target groups side by side.
		cnComposite.setLayout(LayoutFactory.createGridLayout(2, 6, 6, 6, 6));
		cnComposite.setLayoutData(GridDataFactory.fillDefaults().grab(true,
				false).create());

		// --------------------SOURCE ----------------------------
		Group sourceCnGroup = new Group(cnComposite, SWT.NONE);
		sourceCnGroup.setText("Source");
		sourceCnGroup.setLayout(new GridLayout());
		sourceCnGroup.setLayoutData(GridDataFactory.fillDefaults()
				.grab(true, true).create());

		Composite connectionComposite = new Composite(sourceCnGroup, SWT.NONE);
		// Three columns per side: caption, combo and the New... button, which is why the schema
		// and version rows need filler cells.
		connectionComposite.setLayout(new GridLayout(3, false));
		connectionComposite.setLayoutData(GridDataFactory.fillDefaults().grab(
				true, true).create());

		Label lbSourceCn = new Label(connectionComposite, SWT.NONE);
		lbSourceCn.setText("Connection:");

		cmbvSourceConnector = new ComboViewer(connectionComposite,
				SWT.READ_ONLY);
		// The default ViewerComparator sorts entries by their label text, so combo order does not
		// follow list order in the structure.
		cmbvSourceConnector.setComparator(new ViewerComparator());
		cmbSourceConnector = cmbvSourceConnector.getCombo();
		cmbSourceConnector.setLayoutData(GridDataFactory.swtDefaults()
				.grab(true, true).align(SWT.FILL, SWT.CENTER).create());
		cmbvSourceConnector.setLabelProvider(new ConnectionLabelProvider());

		Button btnSourceNew = new Button(connectionComposite, SWT.NONE);
		btnSourceNew.setText("New...");
		btnSourceNew.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				super.widgetSelected(e);
				// true routes the new connector to the source side; the target button passes
				// false.
				createNewCn(true);
			}
		});

		lbSourceSchema = new Label(connectionComposite, SWT.NONE);
		// Initial caption taken from the structure's platform; initDataBindings later binds this
		// label to the chosen source connector, which replaces the text.
		lbSourceSchema.setText(CompareUiRegistry.getInstance()
				.getCompareUI(getPlatform(structure)).getContainerLabel()
				+ ":");

		cmbvSourceSchema = new ComboViewer(connectionComposite, SWT.READ_ONLY);
		cmbvSourceSchema.setComparator(new ViewerComparator());
		cmbSourceSchema = cmbvSourceSchema.getCombo();
		cmbSourceSchema.setLayoutData(GridDataFactory.fillDefaults()
				.grab(true, true).create());
		cmbvSourceSchema.setLabelProvider(new ContainerLabelProvider());

		// This is to fill in button column from new cn button.
		LabelFactory.createEmptyLabel(connectionComposite);

		Label lbVersion = new Label(connectionComposite, SWT.NONE);
		lbVersion.setText("Version:");

		lbSourceVersionVal = new Label(connectionComposite, SWT.NONE);
		// Spans two cells so the version text covers both the combo and the button column.
		lbSourceVersionVal.setLayoutData(GridDataFactory.fillDefaults()
				.grab(true, true).span(2, 1).create());
		// ----------- TARGET ---------------------------------

		Group targetCnGroup = new Group(cnComposite, SWT.NONE);
		targetCnGroup.setText("Target");
		targetCnGroup.setLayout(new GridLayout());
		targetCnGroup.setLayoutData(GridDataFactory.fillDefaults()
				.grab(true, true).create());

		Composite targetConnectionComposite = new Composite(targetCnGroup,
				SWT.NONE);
		targetConnectionComposite.setLayout(new GridLayout(3, false));
		targetConnectionComposite.setLayoutData(GridDataFactory.fillDefaults()
				.grab(true, true).create());

		Label lbTargetCn = new Label(targetConnectionComposite, SWT.NONE);
		lbTargetCn.setText("Connection:");

		cmbvTargetConnector = new ComboViewer(targetConnectionComposite,
				SWT.READ_ONLY);
		cmbvTargetConnector.setComparator(new ViewerComparator());
		cmbTargetConnector = cmbvTargetConnector.getCombo();
		cmbTargetConnector.setLayoutData(GridDataFactory.swtDefaults()
				.grab(true, true).align(SWT.FILL, SWT.CENTER).create());
		cmbvTargetConnector.setLabelProvider(new ConnectionLabelProvider());

		Button btnTargetNew = new Button(targetConnectionComposite, SWT.NONE);
		btnTargetNew.setText("New...");
		btnTargetNew.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				super.widgetSelected(e);
				createNewCn(false);
			}
		});

		lbTargetSchema = new Label(targetConnectionComposite, SWT.NONE);
		// Same caption rule as the source side, also later rebound to the target connector.
		lbTargetSchema.setText(CompareUiRegistry.getInstance()
				.getCompareUI(getPlatform(structure)).getContainerLabel()
				+ ":");

		cmbvTargetSchema = new ComboViewer(targetConnectionComposite,
				SWT.READ_ONLY);
		cmbvTargetSchema.setComparator(new ViewerComparator());
		cmbTargetSchema = cmbvTargetSchema.getCombo();
		cmbTargetSchema.setLayoutData(GridDataFactory.fillDefaults()
				.grab(true, true).create());
		cmbvTargetSchema.setLabelProvider(new ContainerLabelProvider());

		// This is to fill in button column from new cn button.
		LabelFactory.createEmptyLabel(targetConnectionComposite);

		Label lbTargetVersion = new Label(targetConnectionComposite, SWT.NONE);
		lbTargetVersion.setText("Version:");

		lbTargetVersionVal = new Label(targetConnectionComposite, SWT.NONE);
		lbTargetVersionVal.setLayoutData(GridDataFactory.fillDefaults()
				.grab(true, true).span(2, 1).create());

		// --------------------comparison settings------------------------

		Composite comparsionSettingsComposite = new Composite(mainComposite,
				SWT.NONE);
		comparsionSettingsComposite.setLayout(LayoutFactory.createGridLayout(1,
				6, 6, 6, 6));
		comparsionSettingsComposite.setLayoutData(GridDataFactory.fillDefaults()
				.grab(true, false).create());

		Group comparsionSettingsGroup = new Group(comparsionSettingsComposite,
				SWT.NONE);
		comparsionSettingsGroup.setText("Comparison Settings");
		comparsionSettingsGroup.setLayout(LayoutFactory.createGridLayout(1, 0,
				0, 0, 0));
		comparsionSettingsGroup.setLayoutData(GridDataFactory.fillDefaults()
				.grab(true, true).create());

		Composite lbComposite = new Composite(comparsionSettingsGroup, SWT.NONE);
		lbComposite.setLayout(LayoutFactory.createGridLayout(1, 0, 0, 6, 10));
		lbComposite.setLayoutData(GridDataFactory.fillDefaults().grab(true,
				true).create());
		Label lb = new Label(lbComposite, SWT.NONE);
		lb.setText("Select object types and comparison rules. All settings can be changed later in Schema Compare itself.");

		Composite settingComposite = new Composite(comparsionSettingsGroup,
				SWT.NONE);
		// Two equal columns: object type selection on the left, comparison rules on the right.
		GridLayout gl = new GridLayout(2, true);
		gl.verticalSpacing = 6;
		gl.horizontalSpacing = 6;
		gl.marginWidth = 6;
		gl.marginHeight = 6;

		settingComposite.setLayout(gl);
		settingComposite.setLayoutData(GridDataFactory.fillDefaults().grab(
				true, true).create());

		GridLayout gl2 = new GridLayout();
		objectDifferenceSelectionComposite = new ObjectSelectionComposite(
				settingComposite);
		objectDifferenceSelectionComposite.setLayout(gl2);
		objectDifferenceSelectionComposite.setLayoutData(GridDataFactory
				.fillDefaults().grab(true, false).create());

		compareSettingsComposite = new CompareSettingsComposite(
				settingComposite);
		compareSettingsComposite.setLayout(new GridLayout());
		compareSettingsComposite.setLayoutData(GridDataFactory.fillDefaults()
				.grab(true, false).create());

		// --------------------------------------------

		scrollComposite.setContent(mainComposite);
		// The minimum size is computed once from the fully built content; controls that grow later
		// do not enlarge it.
		scrollComposite.setMinSize(mainComposite.computeSize(SWT.DEFAULT,
				SWT.DEFAULT));

		// One "connections" list feeds both connector combos, so a connection added for either
		// side becomes available on both.
		IObservableList connectionsStructureObserveList = BeanProperties.list(
				"connections").observe(structure);
		IObservableList sourceSchemasStructureObserveList = BeanProperties
				.list("sourceSchemas").observe(structure);
		IObservableList targetSchemasStructureObserveList = BeanProperties
				.list("targetSchemas").observe(structure);

		cmbvSourceConnector.setContentProvider(new ObservableListContentProvider());
		cmbvSourceConnector.setInput(connectionsStructureObserveList);

		cmbvTargetConnector.setContentProvider(new ObservableListContentProvider());
		cmbvTargetConnector.setInput(connectionsStructureObserveList);

		cmbvSourceSchema.setContentProvider(new ObservableListContentProvider());
		cmbvSourceSchema.setInput(sourceSchemasStructureObserveList);

		cmbvTargetSchema.setContentProvider(new ObservableListContentProvider());
		cmbvTargetSchema.setInput(targetSchemasStructureObserveList);
		// Bindings are created only after every combo has its content provider and input, because
		// the index converters resolve selection indexes against the items already in the combos.
		WizardPageSupport.create(this, initDataBindings());
	}

	/**
	 * Runs the platform's new-connection command for the structure's database system, preloads the
	 * new connector's containers under a progress dialog and then adds it to the chosen side.
	 */
	private void createNewCn(boolean inSource)
	{
		Object result = E4Services
				.getCommandRunner()
				.execute(
						"com.raldaro.toad.connections.newconnection",
						"com.raldaro.toad.connections.newconnection.commandparameter.dbsystem",
						structure.getDbPlatform().getDbSystem()
								.getDisplayName());
		// Continues only when the command hands back a connector; any other result leaves the page
		// unchanged.
		OptionalInstance.of(result, IConnector.class).ifPresent(cn -> {
			try
			{
				// fork=true runs the loading off the UI thread and cancelable=false hides the
				// cancel button, so the dialog stays open until load returns.
				getContainer().run(true, false, new IRunnableWithProgress()
				{
					
					@Override
					public void run(IProgressMonitor monitor)
							throws InvocationTargetException,
							InterruptedException
					{
						monitor.beginTask("Loading...", IProgressMonitor.UNKNOWN);
						cn.getContainers(true).load();
					}
				});
			} catch (InvocationTargetException e)
			{
				Logger.getLogger(getClass()).error(e);
			}catch (InterruptedException e)
			{
			} // ignored
			// Reached even when loading failed or was interrupted, since both catch blocks fall
			// through to here.
			structure.addCn(cn, inSource);
		});

	}

	/**
	 * Delegates only to the object selection composite; the settings composite is read through
	 * getCompareUISettings instead.
	 */
	public void save()
	{
		objectDifferenceSelectionComposite.save();
	}

	/**
	 * Wires widgets to the structure: connector combos with connect validation, platform to both
	 * settings composites, container combos with SchemaValidator, version and caption labels, and
	 * the comparison name.
	 */
	private DataBindingContext initDataBindings()
	{
		DataBindingContext bindingContext = new DataBindingContext();
		IObservableValue observeSingleSelectionIndexCmbSourceObserveWidget = WidgetProperties
				.singleSelectionIndex().observe(cmbSourceConnector);
		IObservableValue<IConnector> sourceConnectorStructureObserveValue = BeanProperties.value(
				"sourceConnector").observe(structure);

		IObservableValue observeSingleSelectionIndexCmbTargetObserveWidget = WidgetProperties
				.singleSelectionIndex().observe(cmbTargetConnector);
		IObservableValue<IConnector> targetConnectorStructureObserveValue = BeanProperties
				.value("targetConnector").observe(structure);

		// Extra status source that checks the pair of connectors as a whole, something a single
		// binding's validators cannot see.
		ValidationStatusProvider provider = new ValidationStatusProvider()
		{

			private WritableValue<IStatus> validationStatusObservable;
			// Set by the first getValidationStatus call; the status value and its listeners are
			// created lazily there and never before.
			private boolean init = false;

			public void init()
			{
				// The status value is created with tracking switched off, so creating it inside a
				// tracked computation, such as an aggregate status being evaluated, is not
				// recorded as a dependency of that computation.
				ObservableTracker.setIgnore(true);
				try
				{
					validationStatusObservable = new WritableValue(
							bindingContext.getValidationRealm(),
							Status.OK_STATUS, IStatus.class);
				} finally
				{
					ObservableTracker.setIgnore(false);
				}
				// Any change to either connector, whether from a combo, a validator reset or
				// addCn, recomputes the status.
				sourceConnectorStructureObserveValue.addValueChangeListener(e -> {
					calculateStatus();
				});
				targetConnectorStructureObserveValue.addValueChangeListener(e -> {
					calculateStatus();
				});
				init = true;
			}

			// Checks in this order and stops at the first hit: missing source, missing target,
			// different database system, differing major.minor version (a warning, not an error);
			// otherwise OK. Example: two connectors on the same system, one 12.1 and one 12.2,
			// produce the version warning and also store it as warningMessage.
			private void calculateStatus()
			{
				// Reference comparison: true only while getMessage returns the same string object
				// that setInitialMessage stored.
				if (getMessage() == initialMessage)
				{
					setMessage(null);
				}
				IConnector sourceConnector = structure.getSourceConnector();
				IConnector targetConnector = structure.getTargetConnector();
				
				if (sourceConnector == null)
				{
					validationStatusObservable.setValue(ValidationStatus
							.error("Select source connection."));
				} else if (targetConnector == null)
				{
					validationStatusObservable.setValue(ValidationStatus
							.error("Select target connection."));
				} else if (sourceConnector.getPlatform().getDatabaseSystem() != targetConnector
						.getPlatform().getDatabaseSystem())
				{
					validationStatusObservable.setValue(ValidationStatus
							.error("Comparing different database platforms is not possible."));
				} else if (!sourceConnector.getVersion().equalsMajorMinor(
						targetConnector.getVersion()))
				{
					setWarningMessage("Comparing different database versions is strongly discouraged.");
					validationStatusObservable.setValue(ValidationStatus
							.warning("Comparing different database versions is strongly discouraged."));
				} else
				{
					// Clears warningMessage only when it holds the version warning, so a different
					// warning set elsewhere survives a matching pair of connectors.
					if ("Comparing different database versions is strongly discouraged.".equals(getMessage()))
					{
						setWarningMessage(null);
					}
					validationStatusObservable.setValue(Status.OK_STATUS);
				}
			}

			@Override
			public IObservableValue<IStatus> getValidationStatus()
			{
				if (!init)
				{
					init();
				}
				return validationStatusObservable;
			}

			@Override
			public IObservableList getTargets()
			{
				// Returns a new empty list on each call, so this provider reports no targets or
				// models of its own to the context.
				return (IObservableList) new WritableList();
			}

			@Override
			public IObservableList getModels()
			{
				return (IObservableList) new WritableList();
			}

		};
		bindingContext.addValidationStatusProvider(provider);

		UpdateValueStrategyNotification sourceCnStrategy = new UpdateValueStrategyNotification();
		// Before-set validation: the validator may prompt and connect, and an error status stops
		// the converted connector from reaching the structure.
		sourceCnStrategy
				.setBeforeSetValidator(new ComboBoxSchemaValidator(
						bindingContext, true));
		// Turns the selected index back into the connector object held by the source viewer.
		sourceCnStrategy
				.setConverter(new ComboSelectionIndexToObjectConverter(
						cmbvSourceConnector, IConnector.class)
				{

					@Override
					public Object convert(Object fromObject)
					{
						return (IConnector) super
								.convert(fromObject);
					}
				});

		UpdateValueStrategy srcObjectToComboIndex = new UpdateValueStrategy();
		// Model-to-widget direction turns the structure's connector into the matching index in the
		// source combo.
		srcObjectToComboIndex.setConverter(new ObjectToComboIndexConverter(
				cmbSourceConnector, IConnector.class)
		{
			@Override
			public Object convert(Object fromObject)
			{
				return super.convert(fromObject);
			}
		});
		bindingContext.bindValue(observeSingleSelectionIndexCmbSourceObserveWidget,
				sourceConnectorStructureObserveValue, sourceCnStrategy,
				srcObjectToComboIndex);

		// ------------------TARGET

		UpdateValueStrategyNotification targetCnStrategy = new UpdateValueStrategyNotification();
		// false makes this validator reset the target side when connecting fails or the password
		// prompt is cancelled.
		targetCnStrategy
				.setBeforeSetValidator(new ComboBoxSchemaValidator(
						bindingContext, false));
		targetCnStrategy
				.setConverter(new ComboSelectionIndexToObjectConverter(
						cmbvTargetConnector, IConnector.class)
				{

					@Override
					public Object convert(Object fromObject)
					{
						return (IConnector) super
								.convert(fromObject);
					}
				});

		UpdateValueStrategy tgtObjectToComboIndexStrategy = new UpdateValueStrategy();
		tgtObjectToComboIndexStrategy.setConverter(new ObjectToComboIndexConverter(
				cmbTargetConnector, IConnector.class)
		{
			@Override
			public Object convert(Object fromObject)
			{
				return super.convert(fromObject);
			}
		});

		bindingContext.bindValue(observeSingleSelectionIndexCmbTargetObserveWidget,
				targetConnectorStructureObserveValue, targetCnStrategy,
				tgtObjectToComboIndexStrategy);

		// ---------------Object Differences
		IObservableValue dbSystemModel = BeanProperties.value("dbPlatform")
				.observe(structure);

		IObservableValue dbSystemTarget = PojoProperties.value("dbPlatform")
				.observe(objectDifferenceSelectionComposite);

		IObservableValue dbSystemSettingsCompositeTarget = PojoProperties.value(
				"dbPlatform").observe(compareSettingsComposite);

		// POLICY_NEVER from the composite side: the composite only receives the structure's
		// platform and never writes it back.
		bindingContext.bindValue(dbSystemTarget, dbSystemModel,
				new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER),
				new UpdateValueStrategy());

		bindingContext.bindValue(dbSystemSettingsCompositeTarget, dbSystemModel,
				new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER),
				new UpdateValueStrategy());

		IObservableValue observeSingleSelectionIndexCmbSourceSchemaObserveWidget = WidgetProperties
				.singleSelectionIndex().observe(cmbSourceSchema);
		IObservableValue sourceSchemaStructureObserveValue = BeanProperties
				.value("sourceSchema").observe(structure);

		UpdateValueStrategy srcComboSelectionIndexToObjectStrategy = new UpdateValueStrategy();
		srcComboSelectionIndexToObjectStrategy
				.setConverter(new ComboSelectionIndexToObjectConverter(
						cmbvSourceSchema, IDboContainer.class));

		// Message uses the platform's container label in lower case; for a label "Schema" it reads
		// "Select source schema".
		SchemaValidator srcSchemaValidator = new SchemaValidator(
				MessageFormat.format(
						"Select source {0}",
						CompareUiRegistry.getInstance()
								.getCompareUI(getPlatform(structure))
								.getContainerLabel().toLowerCase()), structure,
				this, true);
		// The same validator instance runs after conversion from the combo and after reading from
		// the model, so a container set in code is checked as well.
		srcComboSelectionIndexToObjectStrategy
				.setAfterConvertValidator(srcSchemaValidator);

		UpdateValueStrategy srcObjectToComboIndexStrategy = new UpdateValueStrategy();
		srcObjectToComboIndexStrategy
				.setConverter(new ObjectToComboIndexConverter(cmbSourceSchema,
						IDboContainer.class));
		srcObjectToComboIndexStrategy.setAfterGetValidator(srcSchemaValidator);

		bindingContext.bindValue(observeSingleSelectionIndexCmbSourceSchemaObserveWidget,
				sourceSchemaStructureObserveValue,
				srcComboSelectionIndexToObjectStrategy,
				srcObjectToComboIndexStrategy);

		SchemaValidator trgSchemaValidator = new SchemaValidator(
				MessageFormat.format(
						"Select target {0}",
						CompareUiRegistry.getInstance()
								.getCompareUI(getPlatform(structure))
								.getContainerLabel().toLowerCase()), structure,
				this, false);

		IObservableValue observeSingleSelectionIndexCmbTargetSchemaObserveWidget = WidgetProperties
				.singleSelectionIndex().observe(cmbTargetSchema);
		IObservableValue targetSchemaStructureObserveValue = BeanProperties
				.value("targetSchema").observe(structure);
		UpdateValueStrategy trgComboSelectionIndexToObjectStrategy = new UpdateValueStrategy();
		trgComboSelectionIndexToObjectStrategy
				.setConverter(new ComboSelectionIndexToObjectConverter(
						cmbvTargetSchema, IDboContainer.class));

		trgComboSelectionIndexToObjectStrategy
				.setAfterConvertValidator(trgSchemaValidator);

		UpdateValueStrategy trgObjectToComboIndexStrategy = new UpdateValueStrategy();
		// After-get validation on the model side, matching the source side so both directions
		// report the same message.
		trgObjectToComboIndexStrategy.setAfterGetValidator(trgSchemaValidator);
		trgObjectToComboIndexStrategy
				.setConverter(new ObjectToComboIndexConverter(cmbTargetSchema,
						IDboContainer.class));
		bindingContext.bindValue(observeSingleSelectionIndexCmbTargetSchemaObserveWidget,
				targetSchemaStructureObserveValue,
				trgComboSelectionIndexToObjectStrategy,
				trgObjectToComboIndexStrategy);

		// One strategy object is shared by both version labels; it only converts a connector to
		// its version text.
		UpdateValueStrategy dboContainerToVersionStringStrategy = new UpdateValueStrategy();
		dboContainerToVersionStringStrategy
				.setConverter(new ConnectorToVersionStringConverter());
		bindingContext.bindValue(WidgetProperties.text().observe(
				lbSourceVersionVal), BeanProperties.value("sourceConnector")
				.observe(structure), null, dboContainerToVersionStringStrategy);

		bindingContext.bindValue(WidgetProperties.text().observe(lbTargetVersionVal),
				BeanProperties.value("targetConnector").observe(structure),
				null, dboContainerToVersionStringStrategy);

		// Shared by both container captions, so each caption follows the platform of its own
		// side's connector.
		UpdateValueStrategy platformToContainerStringStrategy = new UpdateValueStrategy();
		platformToContainerStringStrategy
				.setConverter(new ConnectorToContainerStringConverter(
						CompareUiRegistry.getInstance()));
		// lbSourceSchema
		bindingContext.bindValue(WidgetProperties.text().observe(lbSourceSchema), BeanProperties
				.value("sourceConnector").observe(structure), null,
				platformToContainerStringStrategy);

		bindingContext.bindValue(WidgetProperties.text().observe(lbTargetSchema), BeanProperties
				.value("targetConnector").observe(structure), null,
				platformToContainerStringStrategy);
		
		// SWT.Modify pushes the name into the structure on every keystroke rather than only when
		// focus leaves the field.
		bindingContext.bindValue(WidgetProperties.text(SWT.Modify).observe(txCompareName),
				 BeanProperties.value("comparisonName").observe(structure)
				 ,new UpdateValueStrategy(),null);
		return bindingContext;
	}

	/**
	 * One instance per side; it sits before the connector reaches the structure and decides
	 * whether to prompt, connect or reject. The cn field holds the value currently being validated
	 * and may be replaced by EmptyConnector during the prompt.
	 */
	public class ComboBoxSchemaValidator implements IValidator
	{
		private IConnector cn;
		private final boolean inSource;
		private final DataBindingContext bindingContex;

		public ComboBoxSchemaValidator(DataBindingContext bindingContex,
				boolean inSource)
		{
			super();
			this.bindingContex = bindingContex;
			this.inSource = inSource;
		}
		
		
		private boolean connect()
		{
			// On failure the side is reset to EmptyConnector and the targets are refreshed, so the
			// combo does not keep showing a connector that could not connect.
			boolean connected = new SilentConnectProvider(uiSynchronize).connect(cn);
			if (!connected)
			{
				if (inSource)
				{
					structure
							.setSourceConnector(EmptyConnector
									.getInstance());
				} else
				{
					structure
							.setTargetConnector(EmptyConnector
									.getInstance());
				}
				bindingContex.updateTargets(); //update comboviewers
			}
			return connected;
		}

		/**
		 * Outcomes: null is accepted; a connector that needs a connection is connected or
		 * rejected; a connector that needsReconnect swapped for EmptyConnector after a cancelled
		 * prompt is rejected; anything else is accepted unchanged.
		 */
		@Override
		public IStatus validate(Object value)
		{
			cn = (IConnector) value;
			// A cancelled prompt for a connector with a saved password makes needsReconnect return
			// false without replacing cn, so the connector is accepted without connecting.
			if (cn != null && needsReconnect()) 
			{
				if (!connect())
				{
					return ValidationStatus.error("Error");
				}
			} else if (cn != value)
			{
				// The password prompt was cancelled and the side was reset to EmptyConnector.
				return ValidationStatus.error("Error");
			}
			return ValidationStatus.ok();
		}
		
		/**
		 * Returns true only for a READY connector whose prompt, if shown, was not cancelled.
		 * AtomicBoolean gives the UI lambda a mutable result it can write.
		 */
		private boolean needsReconnect() {
			AtomicBoolean connect = new AtomicBoolean(false);
			if (cn != null && cn.getStatus() == ConnectorStatus.READY) 
			{
				connect.set(true);
				// The prompt appears when no password is saved or when the connector asks for one;
				// otherwise a READY connector is connected with the stored password.
				if (!cn.isSavePassword() ||	cn.askForPassword())
				{
					// syncExec blocks until the dialog closes, so the result flag is final before
					// it is read below.
					E4Services.getUISynchronize().syncExec(() -> {
						PasswordDialog passDlg = new PasswordDialog(getShell(), cn, new PasswordDialogBean());
						if (passDlg.open() == Dialog.CANCEL)
						{
							connect.set(false);
							// Only connectors without a saved password are cleared on cancel; the
							// EmptyConnector written here is what validate detects through cn !=
							// value.
							if (!cn.isSavePassword())
							{
								cn = EmptyConnector.getInstance();
								if (inSource)
								{
									structure.setSourceConnector(cn);
								} else
								{
									structure.setTargetConnector(cn);
								}
								bindingContex.updateTargets(); //update combo pickers.
							}
						}
					});
				}
			}
			return connect.get();
		}
	};

	/**
	 * Read from the settings composite on demand, so it reflects the controls' current state.
	 */
	public CompareUISettings getCompareUISettings()
	{
		return compareSettingsComposite.getCompareSettings();
	}

	/**
	 * Stores the text only; nothing is redrawn here, and the page shows it the next time its
	 * message is queried.
	 */
	public void setWarningMessage(String warningMessage)
	{
		this.warningMessage = warningMessage;
	}
	
	/**
	 * Used at widget build time, before any connector is chosen, to fetch the platform's container
	 * label.
	 */
	private IPlatform getPlatform(CompareWizardStructure structure)
	{
		return structure.getDbPlatform();
	}
	
	/**
	 * The initial text is stored twice: as warningMessage, so it is shown with a warning icon, and
	 * as initialMessage, so calculateStatus can recognise it by reference.
	 */
	public void setInitialMessage(String initialMessage)
	{
		this.initialMessage = initialMessage;
		setWarningMessage(initialMessage);
	}
}
