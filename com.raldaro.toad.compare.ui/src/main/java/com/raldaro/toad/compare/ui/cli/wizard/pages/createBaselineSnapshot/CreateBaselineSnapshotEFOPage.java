package com.raldaro.toad.compare.ui.cli.wizard.pages.createBaselineSnapshot;

import com.raldaro.toad.compare.ui.cli.wizard.CLIBuildStep;
import com.raldaro.toad.compare.ui.cli.wizard.pages.AbstractExportFilesOptionsPage;
import com.raldaro.toad.compare.ui.cli.wizard.structure.CLIStructure;

/**
 * Represents export files options page of create baseline snapshot CLI wizard.
 *
 */
public final class CreateBaselineSnapshotEFOPage extends AbstractExportFilesOptionsPage {

	/**
	 * Default constructor of this page.
	 * 
	 * @param structure {@link CLIStructure} wizard structure. Cannot be null.
	 */
	public CreateBaselineSnapshotEFOPage(final CLIStructure structure) {
		// Registers this page under the same build step as the command line parameters page of
		// this wizard.
		super(structure, CLIBuildStep.CREATE_BASELINE_SNAPSHOT);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.wizard.WizardPage#getTitle()
	 */
	@Override
	public String getTitle() {
		
		// Same title as the parameters page so both pages read as one wizard.
		return "Create Baseline Snapshot";
	}

}
