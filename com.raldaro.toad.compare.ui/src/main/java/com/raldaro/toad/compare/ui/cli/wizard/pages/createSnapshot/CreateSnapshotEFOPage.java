package com.raldaro.toad.compare.ui.cli.wizard.pages.createSnapshot;

import com.raldaro.toad.compare.ui.cli.wizard.CLIBuildStep;
import com.raldaro.toad.compare.ui.cli.wizard.pages.AbstractExportFilesOptionsPage;
import com.raldaro.toad.compare.ui.cli.wizard.structure.CLIStructure;

/**
 * Represents export files options page of create snapshot CLI wizard.
 *
 */
public final class CreateSnapshotEFOPage extends AbstractExportFilesOptionsPage {

	/**
	 * Default constructor of this page.
	 * 
	 * @param structure {@link CLIStructure} wizard structure. Cannot be null.
	 */
	public CreateSnapshotEFOPage(final CLIStructure structure) {
		// Shares the build step with the create snapshot parameters page.
		super(structure, CLIBuildStep.CREATE_SNAPSHOT);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.wizard.WizardPage#getTitle()
	 */
	@Override
	public String getTitle() {
		
		return "Create Snapshot";
	}

}
