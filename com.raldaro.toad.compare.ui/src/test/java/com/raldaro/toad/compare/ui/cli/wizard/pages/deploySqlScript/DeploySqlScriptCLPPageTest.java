/*
 * Builds the deploy-SQL-script page inside a real wizard dialog and checks that it stays
 * incomplete while the script file name is empty. The page reads its values from a CLIStructure
 * filled in beforehand, and a stub wizard supplies just enough for the dialog to be created. The
 * static connector helper makes a proxy IConnector for a named database, which the snapshot tests
 * also use.
 */
package com.raldaro.toad.compare.ui.cli.wizard.pages.deploySqlScript;

import static org.junit.jupiter.api.Assertions.assertFalse;

import com.raldaro.toad.LiveRuntime;
import com.raldaro.toad.compare.ui.CompareUiPlugin;
import com.raldaro.toad.compare.ui.cli.wizard.CLIBuildStep;
import com.raldaro.toad.compare.ui.cli.wizard.ContainerWrapper;
import com.raldaro.toad.compare.ui.cli.wizard.structure.CLIStructure;
import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.connector.ConnectorProperties;
import com.raldaro.toad.core.license.feature.Feature;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.ui.services.e4.ActiveConnectionService;
import com.raldaro.toad.ui.wizards.CodePreviewWizard;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.UUID;

import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.e4.ui.internal.workbench.swt.DialogSettingsProviderService;
import org.eclipse.jface.databinding.swt.DisplayRealm;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

public class DeploySqlScriptCLPPageTest {

	/**
	 * The script to deploy is required: with its file name left empty the page is not complete, so no deploy command
	 * without an input file is made.
	 */
	@Test
	void emptyScriptFileNameLeavesPageIncomplete() throws Exception {
		// The compare UI plugin and the dialog settings service are started before any widget or
		// page is made.
		LiveRuntime.start(CompareUiPlugin.class, DialogSettingsProviderService.class);
		Display display = Display.getDefault();
		// Data binding needs a default realm, so every widget and page is built and checked inside
		// this display realm.
		Realm.runWithDefault(DisplayRealm.getRealm(display), () -> {
			// The structure's active connection service always answers with the empty connector,
			// so nothing depends on a real active connection.
			CLIStructure structure = new CLIStructure(null, new ActiveConnectionService() {
				@Override
				public IConnector getConnector() {
					return EmptyConnector.getInstance();
				}
			});
			structure.setBuildStep(CLIBuildStep.DEPLOY_SQL_SCRIPT);
			IConnector hr = connector("hr");
			structure.setConnector(hr);
			structure.setContainer(new ContainerWrapper("hr"));
			structure.setConnectionFileName("./connection_hr.xml");
			// Step, connector, container and connection file are all set, which leaves the empty
			// script file name as the one missing value the page can reject.
			structure.setSqlFile("");
			// The feature support offers only the hr connector, the same object already set on the
			// structure.
			DeploySqlScriptCLPPage page = new DeploySqlScriptCLPPage(structure, new FeatureSupport() {
				@Override
				public List<IConnector> getConnectionsForFeature(Feature feature) {
					return List.of(hr);
				}
			});
			// A minimal wizard: finishing always succeeds, it has no connector of its own and its
			// code preview is empty.
			CodePreviewWizard wizard = new CodePreviewWizard() {
				@Override
				public boolean performFinish() {
					return true;
				}

				@Override
				public IConnector getConnector() {
					return null;
				}

				@Override
				public String generateCodePreview() {
					return "";
				}
			};
			wizard.addPage(page);
			Shell shell = new Shell(display);
			WizardDialog dialog = new WizardDialog(shell, wizard);
			try {
				// create() builds the page controls, so the page's completeness is read only after
				// its fields exist.
				dialog.create();
				assertFalse(page.isPageComplete());
			} finally {
				// The dialog is closed and the shell disposed even when the assertion fails, so no
				// open window is left on the shared display.
				dialog.close();
				shell.dispose();
			}
		});
	}

	/** A connector to the database db, answering only what the compare wizard reads. */
	public static IConnector connector(String db) {
		ConnectorProperties properties = new ConnectorProperties() {};
		properties.setContainer(db);
		// Each call gets its own random UUID, so two connectors made for the same database name
		// still report different UUIDs.
		UUID uuid = UUID.randomUUID();
		return (IConnector) Proxy.newProxyInstance(IConnector.class.getClassLoader(), new Class<?>[] {IConnector.class},
				(p, m, a) -> switch (m.getName()) {
					case "getProperties" -> properties;
					case "getUUID" -> uuid;
					case "getName", "toString" -> db;
					// hashCode and equals go by identity: connector("hr") called twice gives two
					// connectors that are not equal.
					case "hashCode" -> System.identityHashCode(p);
					case "equals" -> p == a[0];
					// The connection string is a fixed JDBC prefix with the database name
					// appended.
					case "getConnectionString" -> "jdbc:mariadb://127.0.0.1:3306/" + db;
					// Only boolean methods get a primitive default of false; every other method
					// not listed returns null.
					default -> m.getReturnType() == boolean.class ? false : null;
				});
	}
}
