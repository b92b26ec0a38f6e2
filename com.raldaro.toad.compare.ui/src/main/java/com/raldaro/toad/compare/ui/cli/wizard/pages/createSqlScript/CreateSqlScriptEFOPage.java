package com.raldaro.toad.compare.ui.cli.wizard.pages.createSqlScript;

import com.raldaro.toad.compare.ui.cli.wizard.CLIBuildStep;
import com.raldaro.toad.compare.ui.cli.wizard.IOType;
import com.raldaro.toad.compare.ui.cli.wizard.pages.AbstractExportFilesOptionsPage;
import com.raldaro.toad.compare.ui.cli.wizard.structure.CLIStructure;

/**
 * Represents export files options page of create SQL script CLI wizard.
 *
 */
public final class CreateSqlScriptEFOPage extends AbstractExportFilesOptionsPage {

	/**
	 * Default constructor of this page.
	 * 
	 * @param structure {@link CLIStructure} wizard structure. Cannot be null.
	 */
	public CreateSqlScriptEFOPage(final CLIStructure structure) {
		// Shares the generate create script build step with the connection variant.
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

		// The inverse of the connection variant: skipped for schema input and validated for model
		// or snapshot input, so exactly one of the two export options pages counts.
		return (super.skipValidation() || structure.getInputType() == IOType.SCHEMA);
	}
}
