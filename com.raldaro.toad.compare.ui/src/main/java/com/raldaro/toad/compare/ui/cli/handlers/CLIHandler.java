/*
 * Opens the CI/CD command-line wizard after a license check for continuous integration. One
 * CLIStructure, built from the feature support and active connection, is shared by the wizard, the
 * script generator and the command generator chosen for the connection's database system. An open
 * event is posted before the dialog and a close event carrying the dialog's return code after it,
 * both tagged with the connection UUID.
 */
package com.raldaro.toad.compare.ui.cli.handlers;

import com.raldaro.toad.compare.ui.cli.factory.CiCdFactories;
import com.raldaro.toad.compare.ui.cli.wizard.CLIWizard;
import com.raldaro.toad.compare.ui.cli.wizard.CLIWizardDialog;
import com.raldaro.toad.compare.ui.cli.wizard.generators.CLIScriptGenerator;
import com.raldaro.toad.compare.ui.cli.wizard.structure.CLIStructure;
import com.raldaro.toad.core.license.feature.Feature;
import com.raldaro.toad.core.license.feature.FeatureContext;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.builder.CICDWizardCloseEventBuilder;
import com.raldaro.toad.event.specific.reactive.builder.CICDWizardOpenEventBuilder;
import com.raldaro.toad.ui.services.e4.ActiveConnectionService;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.swt.widgets.Shell;

public class CLIHandler
{
    @Inject
    private IEclipseContext context;

	@Execute
	public void execute(@Named(IServiceConstants.ACTIVE_SHELL) Shell shell, FeatureSupport featureSupport, ActiveConnectionService acs)
	{
	    // When the feature is unavailable the method returns before any event is posted or dialog
	    // built.
	    if (!featureSupport.ensureFeatureAvailable(new FeatureContext(Feature.CONTINUOUS_INTEGRATION))) {
	        return;
	    }

	    CLIStructure structure = new CLIStructure(featureSupport, acs);

	    // With no connector the id is null, both events carry that null, and the factory lookup
	    // falls back to the EmptyConnector.
	    String connectionId = structure.getConnector() != null ? structure.getConnector().getUUID().toString() :  null;
	    publishWizarOpenEvent(connectionId);

	    CLIWizard wizard = new CLIWizard(structure, featureSupport, context);
        // Fills the wizard's injectable members from the Eclipse context before the dialog uses
        // it.
        ContextInjectionFactory.inject(wizard, context);
        CLIWizardDialog dialog = new CLIWizardDialog(shell, wizard,
                new CLIScriptGenerator(structure),
                CiCdFactories.getFactory(structure.getConnector()).createCommandGenerator(structure),
                structure);

        // The value returned by open is forwarded unchanged as the close event's result.
        int result = dialog.open();
        publishWizarCloseEvent(connectionId, result);
	}

    private void publishWizarOpenEvent(final String cn) {
        EventBroker.getInstance().post(new CICDWizardOpenEventBuilder()
                        .connectionId(cn)
                        .build());
    }

    private void publishWizarCloseEvent(final String cn, final int result) {
        CICDWizardCloseEventBuilder builder = new CICDWizardCloseEventBuilder();
        builder.connectionId(cn);
        builder.result(result);
        EventBroker.getInstance().post(builder.build());
    }

}
