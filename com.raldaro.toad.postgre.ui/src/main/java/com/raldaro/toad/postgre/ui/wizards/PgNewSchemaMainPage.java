/*
 * Builds the single page of the PostgreSQL new-schema wizard, with an owner combo, a name field
 * and a comment field. createControl first lets the superclass fetch the wizard structure. It then
 * creates a WPgSchema, registers it and loads the defaults, and attaches the platform's schema
 * name validator to the name strategy. Finally it builds the widgets and binds each to a property
 * of that schema. The owner list comes from the role collection of the connector's model, so the
 * connector must be a PgConnector.
 */
package com.raldaro.toad.postgre.ui.wizards;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.core.PgConnector;
import com.raldaro.toad.postgre.ui.wizards.model.WPgSchema;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.util.viewer.ComboViewerWithFiltering;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;
import com.raldaro.toad.ui.wizards.model.validators.IObjectNameValidator;
import com.raldaro.toad.ui.wizards.model.validators.WizardValidatorWrapper;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class PgNewSchemaMainPage extends PgNewSchemaWizardPage {
    /**
     * Strategy for the name binding. createControl sets its validator before initDataBindings uses
     * it.
     */
    private final UpdateValueStrategy nameStrategy = new UpdateValueStrategy();

    private Text txtName;
    private Combo cOwnerName;
    private Text txtComment;

    @Override
    public void createControl(Composite composite) {
        // Must run first: the superclass assigns wizardStructure, which every following line uses.
        super.createControl(composite);

        WPgSchema newDbObject = new WPgSchema();
        wizardStructure.setNewObject(newDbObject);
        wizardStructure.loadDefaults();

        IConnector connector = wizardStructure.getConnector();

        IObjectNameValidator nameValidator = DatabaseSystemUIFactories.getFactory(connector).getValidatorFactory()
                .getNameValidator(ModelType.SCHEMA);
        // Wraps the platform schema name validator together with the connector.
        WizardValidatorWrapper validatorNewDbObjectName = new WizardValidatorWrapper(nameValidator, connector);
        nameStrategy.setAfterConvertValidator(validatorNewDbObjectName);

        // Begin creating wizard components.
        Composite containerMain = new Composite(composite, SWT.NONE);
        setControl(containerMain);
        containerMain.setLayout(new GridLayout(1, false));

        Composite containerLocation = new Composite(containerMain, SWT.NONE);
        containerLocation.setLayout(new GridLayout(2, false));
        containerLocation.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

        LabelFactory.createLabel(containerLocation, "Owner:");
        // A read-only combo, so the owner can only be chosen from the listed roles, sorted by
        // label.
        ComboViewer cvOwnerName = new ComboViewerWithFiltering(containerLocation, SWT.READ_ONLY);
        cvOwnerName.setComparator(new ViewerComparator());
        cOwnerName = cvOwnerName.getCombo();
        cOwnerName.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));

        // Roles are listed through ArrayContentProvider. No label provider is set, so the viewer's
        // default label provider (toString) supplies the labels.
        cvOwnerName.setContentProvider(ArrayContentProvider.getInstance());
        // This cast throws unless the wizard's connector is a PgConnector.
        cvOwnerName.setInput(((PgConnector) wizardStructure.getConnector()).getModel()
                .getCollection(ModelType.ROLE).getModels());

        LabelFactory.createLabel(containerLocation, "Name:");
        txtName = new Text(containerLocation, SWT.BORDER);
        txtName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

        LabelFactory.createLabel(containerLocation, "Comment:")
                .setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
        txtComment = new Text(containerLocation, SWT.BORDER | SWT.WRAP | SWT.MULTI | SWT.V_SCROLL);

        // Lets the comment box grab extra space, with a minimum size of 80 by 82 pixels.
        GridDataFactory.fillDefaults().grab(true, true).minSize(80, 82).applyTo(txtComment);

        // Bind all models.
        initDataBindings();

        WizardPageSupport.create(this, getBindingContext());

        txtName.setFocus();
    }

    /**
     * Binds the owner combo text to ownerName, the name text on each modification to name using
     * nameStrategy, and the comment to comment. All three are bound on the WPgSchema stored in the
     * structure.
     */
    protected DataBindingContext initDataBindings() {
        // Get binding context.
        DataBindingContext bindingContext = getBindingContext();

        DataBindingFactory.bindText(bindingContext, cOwnerName, wizardStructure.<WPgSchema>getNewObject(),
                "ownerName");
        DataBindingFactory.bindTextModify(bindingContext, txtName, wizardStructure.<WPgSchema>getNewObject(),
                "name", nameStrategy, null);
        DataBindingFactory.bindTextModify(bindingContext, txtComment, wizardStructure.<WPgSchema>getNewObject(),
                "comment");

        return bindingContext;
    }

    @Override
    protected String getPageDescription() {
        // Called from the PgNewSchemaWizardPage constructor before this class's fields are
        // initialized, so it must not use instance state.
        return "Create a New Schema";
    }
}
