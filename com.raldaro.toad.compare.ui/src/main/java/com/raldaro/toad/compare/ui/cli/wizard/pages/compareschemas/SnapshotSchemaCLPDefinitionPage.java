/*
 * Builds the wizard page for comparing a snapshot file with a database schema, the reverse of the
 * schema-to-snapshot page. The source is a history-backed text field bound to
 * compareSourceSnapshotFileName. The target is chosen through the shared connection-and-schema
 * section under the -in_target prefix. saveValues adds only the source snapshot list, since this
 * page loads no list for the target side.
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
 * Wizard page for snapshot - schema compare
 */
public class SnapshotSchemaCLPDefinitionPage extends AbstractCompareCLPDefinitionPage {

	/**
	 * Set up after the superclass constructor runs. The text field's history and saveValues both
	 * use this same list.
	 */
	private final List<String> sourceValues = loadValues("compareSourceSnapshotFileName");
	
	public SnapshotSchemaCLPDefinitionPage(CLIStructure structure, FeatureSupport featureSupport) {
		super(structure, IOType.SNAPSHOT, IOType.SCHEMA, featureSupport);
	}

	@Override
	protected void saveValues() {
		super.saveValues();
		addAndSaveValues(structure, "compareSourceSnapshotFileName", sourceValues);
	}

	@Override
	protected void fillInputGroup(Group inputGroup) {
		final Text sourceText = DialogWidgetBuilder.text(inputGroup)
				.style(SWT.BORDER)
				.history(sourceValues)
				.layoutData(GridDataFactory.swtDefaults()
						.align(SWT.FILL, SWT.CENTER)
						.grab(true, false))
				.label("Source Snapshot File Name:")
				.prefix("-in_source")
				.build();
		
		DataBindingFactory.bindTextModify(getBindingContext(), sourceText, structure, "compareSourceSnapshotFileName",
				new PathValidator("Set source snapshot file name.", false));

		// separator
		LabelFactory.createHorizontalSeparator(inputGroup, 2);
		
		// The target side uses the same compareTarget properties and labels that the
		// schema-to-schema page uses for its target.
		createConnectionSchemaSection(inputGroup, "-in_target", "compareTargetConnector", "compareTargetContainer",
				"compareTargetConnectionFileName", "Target Connection:", "Set target connection.",
				"Target Connection String:", "Target Schema:", "Select target schema.",
				"Target Connection File Name:", "Set target connection file name.");
	}
	
	@Override
	protected void fillFooter(Composite mainComposite) {
		super.fillFooter(mainComposite);
		
		// Like the other pages with a connection section, this one adds the warning after the base
		// footer content.
		createPasswordWarningLabel(mainComposite);
	}
}
