/*
 * Provides the single wizard page where the user types a database wildcard pattern. The text field
 * is bound both ways to the wizard's pattern property, and each edit is converted and then
 * validated before it reaches the wizard. WizardPageSupport shows the binding status on the page,
 * so an invalid pattern shows an error and keeps the page incomplete.
 */
package com.raldaro.toad.mysql.ui.wizards;

import com.raldaro.toad.dbmodel.mysql.impl.mysql.MySqlUserUtils;
import com.raldaro.toad.ui.wizards.AbstractCodePreviewWizardPage;
import com.raldaro.toad.ui.wizards.model.databinding.NewNameConverter;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class MySqlAddWildcardPatternPrivilegeDefinitionPage extends AbstractCodePreviewWizardPage {

    /**
     * Bean property name observed on the wizard through PojoProperties, so the wizard needs a
     * matching getter and setter.
     */
    private static final String PATTERN = "pattern";
    private final MySqlAddWildcardPatternPrivilegeWizard wizard;

    private Text patternText;
    
    public MySqlAddWildcardPatternPrivilegeDefinitionPage(MySqlAddWildcardPatternPrivilegeWizard wizard) {
        super("Wildcard Pattern");
        setTitle("Wildcard Pattern");
        setDescription("Specify the database wildcard pattern. The wildcard characters are '%', '_' and escape character is '\\'.");
        this.wizard = wizard;
    }
    
    @Override
    public void createControl(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout(2, false));
        GridData compositeLayoutData = new GridData(GridData.FILL_BOTH);
        compositeLayoutData.grabExcessHorizontalSpace = true;
        compositeLayoutData.grabExcessVerticalSpace = true;
        composite.setLayoutData(compositeLayoutData);

        Label label = new Label(composite, SWT.NONE);
        label.setText("New Database Wildcard Pattern:");
        label.setLayoutData(new GridData());

        this.patternText = new Text(composite, SWT.BORDER);
        GridData textLayoutData = new GridData(GridData.FILL_HORIZONTAL);
        this.patternText.setLayoutData(textLayoutData);
        this.patternText.selectAll();

        // Binds the field before the control is set and before WizardPageSupport attaches to the
        // same binding context.
        initDataBinding();
        setControl(composite);

        WizardPageSupport.create(this, getBindingContext());
    }
    
    private DataBindingContext initDataBinding() {
        DataBindingContext bindingContext = getBindingContext();
        IObservableValue<?> nameModel = PojoProperties.value(PATTERN).observe(wizard);
        IObservableValue<?> targetInput = WidgetProperties.text(SWT.Modify).observe(
                patternText);

        // With SWT.Modify, every keystroke pushes the text through NewNameConverter and then
        // PatternValidator, and a value that fails is not written to the wizard. The null
        // model-to-target strategy means defaults, so the wizard's current pattern fills the field
        // at bind time.
        UpdateValueStrategy strategy = new UpdateValueStrategy();
        strategy.setBeforeSetValidator(new PatternValidator());
        strategy.setConverter(new NewNameConverter());
        getBindingContext().bindValue(targetInput, nameModel, strategy, null);
        return bindingContext;
    }
    
    /**
     * Runs on the converted value, which it casts to String; the emptiness check comes first, so a
     * blank field gets its own message instead of the wildcard one.
     */
    private class PatternValidator implements IValidator {

        @Override
        public IStatus validate(Object value) {
            String newName = (String)value;
            if (newName.length() == 0) {
                return ValidationStatus.error("The expression must not be empty. ");
            }
            // The pattern rules themselves are left to MySqlUserUtils.isWildcard; the error text
            // explains them to the user.
            if (!MySqlUserUtils.isWildcard(newName)) {
                return ValidationStatus.error("The expression is not wildcard pattern. "
                        + "Wildcard pattern must contain at least one wildcard character ('%', '_') "
                        + "that is not escaped by '\\'.  ");
            }
            return ValidationStatus.ok();
        }
    }
}
