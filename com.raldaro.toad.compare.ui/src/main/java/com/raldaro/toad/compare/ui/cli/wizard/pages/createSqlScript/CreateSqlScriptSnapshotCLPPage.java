/*
 * Builds the command line parameters page for generating a create SQL script from a saved
 * snapshot. The input is a snapshot file name and the output is an SQL result file name. The input
 * box is bound to the snapshotFileName property of the shared CLIStructure, and the output box to
 * sqlFile. Each box has a history list that the constructor loads and saveValues stores under the
 * matching key. The page's checks are active only when the input type is SNAPSHOT.
 */
package com.raldaro.toad.compare.ui.cli.wizard.pages.createSqlScript;

import com.raldaro.toad.compare.ui.cli.wizard.CLIBuildStep;
import com.raldaro.toad.compare.ui.cli.wizard.IOType;
import com.raldaro.toad.compare.ui.cli.wizard.pages.AbstractComandLineParametersPage;
import com.raldaro.toad.compare.ui.cli.wizard.structure.CLIStructure;
import com.raldaro.toad.compare.ui.cli.wizard.validators.PathValidator;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.ui.builders.DialogWidgetBuilder;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.util.string.Str;

import java.util.List;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

/**
 * Represents the command line parameters page of the create SQL script from
 * snapshot CLI wizard.
 *
 */
public class CreateSqlScriptSnapshotCLPPage extends AbstractComandLineParametersPage {

	/**
	 * History for the result file name, keyed sqlFile and shared with the other create SQL script
	 * pages.
	 */
	private final List<String> sqlFileValues;

	/**
	 * History for the snapshot file name. It uses the snapshotFileName key, the same key the
	 * create snapshot page saves under.
	 */
	private final List<String> snapshotValues;

	/**
	 * Default constructor of this page.
	 * 
	 * @param structure {@link CLIStructure} wizard structure. Cannot be null.
	 * @param featureSupport {@link FeatureSupport} is feature is supported.
	 */
	public CreateSqlScriptSnapshotCLPPage(final CLIStructure structure, FeatureSupport featureSupport) {
		super(structure, CLIBuildStep.GENERATE_CREATE_SCRIPT, featureSupport);
		
		sqlFileValues = loadValues("sqlFile");
		snapshotValues = loadValues("snapshotFileName");
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.raldaro.toad.compare.ui.cli.wizard.pages.AbstractComandLineParametersPage#
	 * saveValues()
	 */
  @Override
  protected void saveValues() {
  	  
  	// Base values are saved first, then each history under the key it was loaded with.
  	super.saveValues();
  	addAndSaveValues(structure, "sqlFile", this.sqlFileValues);
  	addAndSaveValues(structure, "snapshotFileName", this.snapshotValues);
  }
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.IDialogPage#
	 * createControl(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public final void createControl(final Composite parent) {

		Composite mainComposite = new Composite(parent, SWT.NONE);
		mainComposite.setLayout(new GridLayout(1, false));
		mainComposite.setLayoutData(GridDataFactory.swtDefaults().grab(true, true)
		    .align(SWT.FILL, SWT.FILL).create());

		// There is no connection section on this page. The single input field, with the -in
		// prefix, names the snapshot file to read.
		Group inputGroup = createGroup(mainComposite, "Input", 2);
		
		Text modelFolderPathText = DialogWidgetBuilder.<Text>text(inputGroup)
		    .label("Snapshot File Name:")
		    .style(SWT.BORDER)
		    .layoutData(GridDataFactory.fillDefaults()
		        .grab(true, false)
		        ).prefix("-in").history(this.snapshotValues).build();
		
		// This box is bound to snapshotFileName, and its text is checked by a PathValidator
		// carrying the snapshot message.
		DataBindingFactory.<String>bindTextModify(getBindingContext(), 
				modelFolderPathText, 
				this.structure, 
				"snapshotFileName",
		    new PathValidator("Set snapshot file name.", false));

		Group outputGroup = createGroup(mainComposite, "Output", 2);
		
		Text resultFileNameText = DialogWidgetBuilder.<Text>text(outputGroup)
		    .label("Result File Name:")
		    .style(SWT.BORDER)
		    .layoutData(GridDataFactory.fillDefaults()
		        .grab(true, false)
		        ).prefix("-out").history(this.sqlFileValues).build();

		// The output name only has to be non-blank. It gets no path check, unlike the input above.
		DataBindingFactory.<String>bindTextModify(getBindingContext(), 
				resultFileNameText, 
				this.structure, 
				"sqlFile", (IValidator<String>) value -> {
		        return Str.isBlank(value)
		            ? ValidationStatus.error("Set result file name.") : ValidationStatus.ok();
        });		
		
		// No password warning label is added here, only the two groups.
		setControl(mainComposite);

		WizardPageSupport.create(this, getBindingContext());
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.IDialogPage#getDescription()
	 */
	@Override
	public String getDescription() {
		return "Command line parameters definition.";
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
	 * com.raldaro.toad.compare.ui.cli.wizard.pages.AbstractComandLineParametersPage
	 * #skipValidation()
	 */
	@Override
	protected boolean skipValidation() {

		// Returns true when any input type other than SNAPSHOT is chosen, for example SCHEMA, or
		// when the base page skips validation. This page's bindings matter only for a snapshot
		// source.
		return (super.skipValidation() || structure.getInputType() != IOType.SNAPSHOT);
	}
}
