/*
 * Builds the wizard page for comparing a database schema against a snapshot file. The source comes
 * from the shared connection-and-schema section. The target is a single text field bound to
 * compareTargetSnapshotFileName and checked with a PathValidator. The same list loaded for that
 * property serves as the field's history and is passed to addAndSaveValues when saveValues runs.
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
 * Wizard page for schema - snapshot compare
 */
public class SchemaSnapshotCLPDefinitionPage extends AbstractCompareCLPDefinitionPage {

	/**
	 * Filled by loadValues during field initialization, which runs after the superclass
	 * constructor. The target field's history and saveValues both use this list.
	 */
	private final List<String> targetValues = loadValues("compareTargetSnapshotFileName");
	
	public SchemaSnapshotCLPDefinitionPage(CLIStructure structure, FeatureSupport featureSupport) {
		super(structure, IOType.SCHEMA, IOType.SNAPSHOT, featureSupport);
	}

	@Override
	protected void saveValues() {
		super.saveValues();
		addAndSaveValues(structure, "compareTargetSnapshotFileName", targetValues);
	}

	@Override
	protected void fillInputGroup(Group inputGroup) {
		createConnectionSchemaSection(inputGroup, "-in_source", "compareSourceConnector", "compareSourceContainer",
				"compareSourceConnectionFileName", "Source Connection:", "Set source connection.",
				"Source Connection String:", "Source Schema:", "Select source schema.",
				"Source Connection File Name:", "Set source connection file name.");

		// separator
		LabelFactory.createHorizontalSeparator(inputGroup, 2);

		// target snapshot widget
		final Text targetText = DialogWidgetBuilder.text(inputGroup)
				.style(SWT.BORDER)
				.history(targetValues)
				.layoutData(GridDataFactory.swtDefaults()
						.align(SWT.FILL, SWT.CENTER)
						.grab(true, false))
				.label("Target Snapshot File Name:")
				.prefix("-in_target")
				.build();
		
		DataBindingFactory.bindTextModify(getBindingContext(), targetText, structure, "compareTargetSnapshotFileName",
				new PathValidator("Set target snapshot file name.", false));
	}
	
	@Override
	protected void fillFooter(Composite mainComposite) {
		super.fillFooter(mainComposite);
		
		createPasswordWarningLabel(mainComposite);
	}
}
