package com.raldaro.toad.compare.ui.cli.wizard.pages.createSqlScript;

import com.raldaro.toad.compare.ui.cli.wizard.CLIBuildStep;
import com.raldaro.toad.compare.ui.cli.wizard.IOType;
import com.raldaro.toad.compare.ui.cli.wizard.pages.AbstractExportFilesOptionsPage;
import com.raldaro.toad.compare.ui.cli.wizard.structure.CLIStructure;

/**
 * Represents the export files options page of the create SQL script from
 * connection CLI wizard.
 *
 */
public final class CreateSqlScriptConnectionEFOPage extends AbstractExportFilesOptionsPage {

	/**
	 * Default constructor of this page.
	 * 
	 * @param structure {@link CLIStructure} wizard structure. Cannot be null.
	 */
	public CreateSqlScriptConnectionEFOPage(final CLIStructure structure) {
		// Uses the same build step as the other create script pages; which one applies depends on
		// the input type.
		super(structure, CLIBuildStep.GENERATE_CREATE_SCRIPT);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.wizard.WizardPage#getTitle()
	 */
	@Override
	public String getTitle() {
		
		return "Generate Create SQL Script";
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.raldaro.toad.compare.ui.cli.wizard.pages.AbstractExportFilesOptionsPage
	 * #skipValidation()
	 */
	@Override
	protected boolean skipValidation() {

		// Validated only for schema input, matching the connection parameters page.
		return (super.skipValidation() || structure.getInputType() != IOType.SCHEMA);
	}
}
