/*
 * Builds the wizard page for comparing a database schema against a model stored in a repository
 * folder. The source side comes from the shared connection-and-schema section. The target side is
 * one history-backed text field bound to the structure's compareTargetModelFolderPath property.
 * The list from loadValues feeds both the field's history and saveValues, so the entries offered
 * in the field and the ones passed to addAndSaveValues are the same list.
 */
package com.raldaro.toad.compare.ui.cli.wizard.pages.compareschemas;

import com.raldaro.toad.compare.ui.cli.wizard.IOType;
import com.raldaro.toad.compare.ui.cli.wizard.structure.CLIStructure;
import com.raldaro.toad.compare.ui.cli.wizard.validators.PathValidator;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.ui.builders.DialogWidgetBuilder;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;

import java.util.List;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

/**
 * Wizard page for schema - model compare
 */
public class SchemaModelCLPDefinitionPage extends AbstractCompareCLPDefinitionPage {

	/**
	 * Instance fields are initialized after the superclass constructor returns, so this list does
	 * not exist yet while that constructor runs.
	 */
	private final List<String> targetValues = loadValues("compareTargetModelFolderPath");
	
	public SchemaModelCLPDefinitionPage(CLIStructure structure, FeatureSupport featureSupport) {
		super(structure, IOType.SCHEMA, IOType.MODEL, featureSupport);
	}

	@Override
	protected void saveValues() {
		// The superclass call comes first, so its own values are handled before this page adds the
		// target folder path.
		super.saveValues();
		addAndSaveValues(structure, "compareTargetModelFolderPath", targetValues);
	}
	
	@Override
	protected void fillInputGroup(Group inputGroup) {
		createConnectionSchemaSection(inputGroup, "-in_source", "compareSourceConnector", "compareSourceContainer",
				"compareSourceConnectionFileName", "Source Connection:", "Set source connection.",
				"Source Connection String:", "Source Schema:", "Select source schema.",
				"Source Connection File Name:", "Set source connection file name.");

		// separator
		LabelFactory.createHorizontalSeparator(inputGroup, 2);

		// target folder path widget
		final Text targetText = DialogWidgetBuilder.text(inputGroup)
				.style(SWT.BORDER)
				.history(targetValues)
				.layoutData(GridDataFactory.swtDefaults()
						.align(SWT.FILL, SWT.CENTER)
						.grab(true, false))
				.label("Target Repository Folder Path:")
				.prefix("-in_target")
				.build();
		
		DataBindingFactory.bindTextModify(getBindingContext(), targetText, structure, "compareTargetModelFolderPath",
				new PathValidator("Set target repository folder path.", false));
	}
	
	@Override
	protected void fillFooter(Composite mainComposite) {
		super.fillFooter(mainComposite);
		
		// The warning label is created after whatever super.fillFooter builds, so it follows the
		// base footer content.
		createPasswordWarningLabel(mainComposite);
	}
}
