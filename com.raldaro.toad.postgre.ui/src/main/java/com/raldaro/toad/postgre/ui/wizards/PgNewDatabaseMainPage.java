/*
 * First page of the new database wizard. It puts a fresh WPgDatabase into the wizard structure,
 * loads its defaults, and builds owner, name and comment fields bound to that object. The name
 * binding runs the database name validator from the connector's UI factory after conversion.
 * WizardPageSupport turns the binding validation results into the page's message and completion
 * state.
 */
package com.raldaro.toad.postgre.ui.wizards;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.core.PgConnector;
import com.raldaro.toad.postgre.ui.wizards.model.WPgDatabase;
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

public class PgNewDatabaseMainPage extends PgNewDatabaseWizardPage
{
    /**
     * Used only by the name binding. Its validator is set in createControl before initDataBindings
     * uses it, so those two steps must stay in that order.
     */
    private final UpdateValueStrategy nameStrategy = new UpdateValueStrategy();
    private Text txtName;
    private Combo cOwnerName;
    private Text txtComment;

    @Override
    public void createControl(Composite composite)
    {
        super.createControl(composite);
        // set default values to struct
        WPgDatabase newDbObject = new WPgDatabase();
        // The new object must be in the structure before initDataBindings, which binds every field
        // to wizardStructure.getNewObject().
        wizardStructure.setNewObject(newDbObject);
        wizardStructure.loadDefaults();

        // create DatabaseNameValidator
        IConnector connector = wizardStructure.getConnector();
        IObjectNameValidator nameValidator = DatabaseSystemUIFactories.getFactory(connector).getValidatorFactory()
            .getNameValidator(ModelType.DATABASE);
        WizardValidatorWrapper validatorNewDbObjectName = new WizardValidatorWrapper(nameValidator, connector);
        // An after-convert validator checks the converted value before it is written to the
        // object, so an invalid name never reaches the model.
        nameStrategy.setAfterConvertValidator(validatorNewDbObjectName);

        // create components
        Composite containerLocation = new Composite(composite, SWT.NONE);
        containerLocation.setLayout(new GridLayout(2, false));
        containerLocation.setLayoutData(new GridData(4, 4, true, true, 1, 1));
        setControl(containerLocation);

        LabelFactory.createLabel(containerLocation, "Owner:");

        // create owner combo
        ComboViewer cvOwnerName = new ComboViewerWithFiltering(containerLocation, SWT.READ_ONLY);
        cvOwnerName.setComparator(new ViewerComparator());
        cOwnerName = cvOwnerName.getCombo();
        cOwnerName.setLayoutData(new GridData(4, 4, true, false, 1, 1));

        cvOwnerName.setContentProvider(ArrayContentProvider.getInstance());
        // The empty entry lets the owner be left unset. The ViewerComparator sorts all entries by
        // label, so the empty string comes first.
        cvOwnerName.add("");
        cvOwnerName.add(
            ((PgConnector)wizardStructure.getConnector()).getModel().getCollection(ModelType.ROLE).getModels().toArray());

        LabelFactory.createLabel(containerLocation, "Name:");
        txtName = new Text(containerLocation, SWT.BORDER);
        txtName.setLayoutData(new GridData(4, 4, true, false, 1, 1));

        LabelFactory.createLabel(containerLocation, "Comment:").setLayoutData(new GridData(4, 4, false, false, 1, 1));
        txtComment = new Text(containerLocation, SWT.BORDER | SWT.WRAP | SWT.V_SCROLL | SWT.MULTI);
        GridDataFactory.fillDefaults().grab(true, true).minSize(80, 82).applyTo(txtComment);

        initDataBindings();
        // Created after the bindings exist, so it follows their validation status.
        WizardPageSupport.create(this, getBindingContext());

        txtName.setFocus();
    }

    /**
     * Only the name binding carries nameStrategy, so only the name is checked by the validator.
     * Owner and comment are bound without validation.
     */
    protected DataBindingContext initDataBindings()
    {
        DataBindingContext bindingContext = getBindingContext();

        // Validation and update strategy
        DataBindingFactory.bindText(bindingContext, cOwnerName, wizardStructure.getNewObject(), "ownerName");
        DataBindingFactory
            .bindTextModify(bindingContext, txtName, wizardStructure.getNewObject(), "name", nameStrategy, null);
        DataBindingFactory.bindTextModify(bindingContext, txtComment, wizardStructure.getNewObject(), "comment");
        return bindingContext;
    }

    @Override
    protected String getPageDescription()
    {
        return "Create a New Database";
    }
}
