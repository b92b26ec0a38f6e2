/*
 * Provides the detailed-settings panel of the Redshift connection wizard. It differs from the
 * inherited composite only in that its auto-commit button step does nothing.
 */
package com.raldaro.toad.redshift.ui.factory;

import com.raldaro.toad.ui.connection.wizards.ConnectionBean;
import com.raldaro.toad.ui.connection.wizards.ConnectionDetailedSettingsComposite;
import com.raldaro.toad.ui.connection.wizards.IConnectionWizardContainer;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.swt.widgets.Composite;

public class RedshiftConnectionDetailedSettingsComposite extends ConnectionDetailedSettingsComposite {

    /**
     * Forwards every argument unchanged to the inherited constructor; the class keeps no fields.
     */
    public RedshiftConnectionDetailedSettingsComposite(Composite parent, DataBindingContext dbc,
            ConnectionBean cBean, IConnectionWizardContainer detailsModel) {
        super(parent, dbc, cBean, detailsModel);
    }

    /** Redshift connections get no auto-commit button.
     * */
    @Override
    protected void createAutoCommitBtn(Composite parent, DataBindingContext dbc, ConnectionBean cBean) {
    }
}
