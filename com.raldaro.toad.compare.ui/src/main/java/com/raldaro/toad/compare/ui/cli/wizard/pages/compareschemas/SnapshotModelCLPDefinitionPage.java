/*
 * Builds the wizard page for comparing a snapshot file with a model in a repository folder. Both
 * sides are plain text fields, so no connection section is built. Each field has its own history
 * list from loadValues and is bound to its structure property with a PathValidator, and saveValues
 * passes the same list to addAndSaveValues. This class has no fillFooter override, so unlike the
 * pages that take a connection it adds no password warning label.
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
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

/**
 * Wizard page for snapshot - model compare
 */
public class SnapshotModelCLPDefinitionPage extends AbstractCompareCLPDefinitionPage {

	private final List<String> sourceValues = loadValues("compareSourceSnapshotFileName");
	private final List<String> targetValues = loadValues("compareTargetModelFolderPath");
	
	public SnapshotModelCLPDefinitionPage(CLIStructure structure, FeatureSupport featureSupport) {
		super(structure, IOType.SNAPSHOT, IOType.MODEL, featureSupport);
	}
	
	@Override
	protected void saveValues() {
		// The superclass values are handled first, then the source entries and then the target
		// entries, matching the order in which the fields appear.
		super.saveValues();
		addAndSaveValues(structure, "compareSourceSnapshotFileName", sourceValues);
		addAndSaveValues(structure, "compareTargetModelFolderPath", targetValues);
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
		
		// Both fields are bound into the one context returned by getBindingContext, so each
		// field's PathValidator result is tracked in the same place.
		DataBindingFactory.bindTextModify(getBindingContext(), sourceText, structure, "compareSourceSnapshotFileName",
				new PathValidator("Set source snapshot file name.", false));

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
}
