/*
 * Builds the connection-detail panel of the Redshift connection wizard. It reuses the inherited
 * composite unchanged, except that the auto-commit button step is overridden with an empty body,
 * so no such control is added.
 */
package com.raldaro.toad.redshift.ui.connection.wizard;

import com.raldaro.toad.ui.connection.wizards.ConnectionBean;
import com.raldaro.toad.ui.connection.wizards.ConnectionDetailComposite;
import com.raldaro.toad.ui.connection.wizards.IConnectionWizardContainer;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.swt.widgets.Composite;

public class RedshiftConnectionDetailComposite extends ConnectionDetailComposite {

    /**
     * Passes all arguments unchanged to the inherited constructor. The subclass adds no state of
     * its own.
     */
    public RedshiftConnectionDetailComposite(Composite parent, DataBindingContext dbc, ConnectionBean cBean,
            IConnectionWizardContainer wizardContainer, IValidator wizardNameValidator) {
        super(parent, dbc, cBean,
                wizardContainer,
                wizardNameValidator);
    }

    /** Redshift connections get no auto-commit button.
     * */
    @Override
    protected void createAutoCommitBtn(Composite parent, DataBindingContext dbc, ConnectionBean cBean) {
    }
}
