/*
 * Serves as the first page of the new-type wizard: the user picks a schema, enters a name and
 * chooses the type kind with radio buttons, and that kind decides which page follows. Controls are
 * built in createControl, but the name and schema bindings are made only the first time the page
 * is shown. At that point setVisible marks the page incomplete and builds the name validator off
 * the UI thread, then installs it and creates both bindings on the UI thread. The two update
 * strategies each hold the other field's binding, which ties the name and schema checks together.
 */
package com.raldaro.toad.postgre.ui.wizards.schemabrowser.type;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IDbPlatform;
import com.raldaro.toad.model.ModelDefinitionFactory;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.TypType;
import com.raldaro.toad.postgre.ui.wizards.model.WPgType;
import com.raldaro.toad.ui.IPlatformUI;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.builders.DialogWidgetBuilder;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.util.viewer.ComboViewerWithFiltering;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;
import com.raldaro.toad.ui.wizards.NewDbObjectWizard;
import com.raldaro.toad.ui.wizards.NewDbObjectWizardPage;
import com.raldaro.toad.ui.wizards.model.databinding.UpdateValueStrategyNotification;
import com.raldaro.toad.ui.wizards.model.structure.NewSchemaBrowserDbObjectWizardStructure;
import com.raldaro.toad.ui.wizards.model.validators.WizardValidatorPreloadingWrapper;

import java.util.concurrent.CompletableFuture;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

public class PgNewMainTypeWizardPage extends NewDbObjectWizardPage {

	/**
	 * Property names on the new type object that this page binds; MODELS is read from the wizard
	 * structure's schema holder.
	 */
	private static final String TYPE = "typType";
	private static final String SCOPE_NAME = "scopeName";
	private static final String MODELS = "models";
	private static final String NAME = "name";

	private ComboViewer cbVieSchemaName;
	private Combo cbSchemaName;
	private Text txName;
	private final UpdateValueStrategyNotification typeNameStrategy = new UpdateValueStrategyNotification();
	private final UpdateValueStrategyNotification schemaNameStrategyNotification = new UpdateValueStrategyNotification();
	private Binding nameBinding;
	private Binding schemaNameBinding;
	private Group grpType;
	/**
	 * Set once the async validator setup has run, so later showings do not rebuild the bindings.
	 */
	private boolean initialized = false;

	public PgNewMainTypeWizardPage() {
		super("Create new Type");
		setTitle("Type");
		setDescription("Create a new database type.");
		// The page counts as complete until it is first shown; setVisible clears this while the
		// validator loads.
		setPageComplete(true);
	}

	@Override
	public void createControl(Composite composite) {
		//noinspection unchecked
		wizardStructure = (NewSchemaBrowserDbObjectWizardStructure) ((NewDbObjectWizard) getWizard()).getWizardStructure();
		IConnector connector = wizardStructure.getConnector();

		Composite mainComposite = new Composite(composite, SWT.NONE);
		mainComposite.setLayout(new GridLayout(2, false));
		mainComposite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		setControl(mainComposite);

		IDbPlatform platform = connector.getPlatform();
		IPlatformUI platformUI = UIRegistry.getPlatformUI(platform);
		// The caption is the platform UI's container label followed by a colon.
		String labelText = String.format("%s:", platformUI.getContainerLabel());
		LabelFactory.createLabel(mainComposite, labelText);
		cbVieSchemaName = new ComboViewerWithFiltering(mainComposite, SWT.READ_ONLY);
		// A plain ViewerComparator sorts the schemas by their label text.
		cbVieSchemaName.setComparator(new ViewerComparator());
		cbSchemaName = cbVieSchemaName.getCombo();
		cbSchemaName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		txName = DialogWidgetBuilder.textBorderedHorizontalFill(mainComposite)
				.label("Name:")
				.build();
		LabelFactory.createHorizontalSeparator(mainComposite, 2);
		grpType = new Group(mainComposite, SWT.NONE);
		grpType.setLayout(new GridLayout(1, false));
		GridDataFactory.fillDefaults().grab(true, true).span(2, 1).applyTo(grpType);
		grpType.setText("Type:");
		// One radio button per TypType value, bound to the new object's typType, which getNextPage
		// switches on.
		DataBindingFactory.bindRadioGroup(getBindingContext(), grpType, TypType.values(), wizardStructure.getNewObject(), TYPE);

		txName.setFocus();
		WizardPageSupport.create(this, getBindingContext());
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Runs only on the first showing; until setNameValidator runs, the name field has no
		// binding.
		if (visible && !initialized) {
			setPageComplete(false);
			// The validator is built off the UI thread. Its model supplier reads the scope name
			// when it is called, so it uses whichever schema is selected at that moment.
			CompletableFuture.runAsync(() -> {
				IConnector connector = wizardStructure.getConnector();
				WizardValidatorPreloadingWrapper nameValidator = new WizardValidatorPreloadingWrapper(
						DatabaseSystemUIFactories.getFactory(connector).getValidatorFactory().getNameValidator(ModelType.TYPE),
						() -> ModelDefinitionFactory.create(connector.getContainer(wizardStructure.getNewObject().getScopeName())),
						connector, getContainer());
				// Bindings touch widgets, so they are created on the UI thread; syncExec waits for
				// them before initialized is set.
				E4Services.getUISynchronize().syncExec(() -> setNameValidator(nameValidator));
				initialized = true;
			});
		}
	}

	private void setNameValidator(WizardValidatorPreloadingWrapper nameValidator) {
		// The validator must be set before initDataBindings passes typeNameStrategy to the name
		// binding.
		typeNameStrategy.setAfterConvertValidator(nameValidator);
		initDataBindings();
		// Both bindings exist only after initDataBindings, so each is registered with the other
		// field's strategy here.
		typeNameStrategy.getAssociatedBindings().add(schemaNameBinding);
		schemaNameStrategyNotification.getAssociatedBindings().add(nameBinding);
	}

	@Override
	public IWizardPage getNextPage() {
		// Indexes follow the wizard's page order: 1 for composite, 2 for enum and 3 for base; any
		// other kind uses the default next page.
		switch (((WPgType) wizardStructure.getNewObject()).getTypType()) {
			case ENUM:
				return getWizard().getPages()[2];
			case COMPOSITE:
				return getWizard().getPages()[1];
			case BASE:
				return getWizard().getPages()[3];
			default:
				return super.getNextPage();
		}
	}

	private DataBindingContext initDataBindings() {
		DataBindingContext bindingContext = getBindingContext();
		nameBinding = DataBindingFactory.bindTextModify(getBindingContext(), txName, wizardStructure.getNewObject(), NAME, typeNameStrategy, null);
		cbVieSchemaName.setContentProvider(new ObservableListContentProvider());
		// The combo entries are the observed models list of the wizard's schema holder.
		cbVieSchemaName.setInput(PojoProperties.list(MODELS).observe(wizardStructure.getDatabaseModelSchemas()));
		schemaNameBinding = DataBindingFactory.bindText(getBindingContext(), cbSchemaName, wizardStructure.getNewObject(), SCOPE_NAME,
				schemaNameStrategyNotification, null);
		return bindingContext;
	}
}
