/*
 * Builds the command line parameters page for generating a create SQL script when the source is a
 * database connection. It has a connection section as input and an SQL file name as output. The
 * file name is bound to the sqlFile property of the shared CLIStructure and checked by a
 * PathValidator. This page's validation is skipped unless the structure's input type is SCHEMA,
 * which the IO types page of the same wizard sets from its Source combo, so the page's checks
 * apply only to that choice.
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

import java.util.List;

import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

/**
 * Represents the command line parameters page of the create SQL script from
 * connection CLI wizard.
 *
 */
public class CreateSqlScriptConnectionCLPPage extends AbstractComandLineParametersPage {

  /**
   * History for the SQL file name box, stored under the sqlFile key, which the model and snapshot
   * pages of this wizard also load and save.
   */
  private final List<String> sqlFileValues;

	/**
	 * Default constructor of this page.
	 * 
	 * @param structure {@link CLIStructure} wizard structure. Cannot be null.
	 * @param featureSupport {@link FeatureSupport} is feature is supported.
	 */
	public CreateSqlScriptConnectionCLPPage(final CLIStructure structure, FeatureSupport featureSupport) {
		super(structure, CLIBuildStep.GENERATE_CREATE_SCRIPT, featureSupport);
		
		sqlFileValues = loadValues("sqlFile");
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.raldaro.toad.compare.ui.cli.wizard.pages.AbstractComandLineParametersPage#
	 * saveValues()
	 */
  @Override
  protected void saveValues() {
  	  
  	// The base values are saved first, then the SQL file name history. The key must match the one
  	// used in the constructor and in the binding below, or the saved history would not be the one
  	// read back.
  	super.saveValues();
  	addAndSaveValues(structure, "sqlFile", this.sqlFileValues);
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

		Group inputGroup = createGroup(mainComposite, "Input", 2);
		this.createConnectionSchemaSection(inputGroup, "-in");

		// The output group has a single column. The nested composite below supplies the two
		// columns for the label and the text, and its fillDefaults layout adds no margins of its
		// own.
		Group outputGroup = createGroup(mainComposite, "Output", 1);
		Composite cmp = new Composite(outputGroup, SWT.NONE);
		cmp.setLayout(GridLayoutFactory.fillDefaults().numColumns(2).create());
		cmp.setLayoutData(GridDataFactory.fillDefaults()
			    .grab(true, false)
			    .align(SWT.FILL, SWT.FILL).create());
		Text sqlFileNameText = DialogWidgetBuilder.<Text>text(cmp)
		    .label("File Name:")
		    .style(SWT.BORDER)
		    .layoutData(GridDataFactory.fillDefaults()
		        .grab(true, false)
		        ).prefix("-out").history(this.sqlFileValues).build();

		// Unlike the other pages, which check only for a blank output name, this page checks its
		// output file name with a PathValidator.
		DataBindingFactory.<String>bindTextModify(getBindingContext(), 
				sqlFileNameText, 
				this.structure, 
				"sqlFile",
		    new PathValidator("Set file name", false));
		
		// This page adds the password warning label below both groups, as the snapshot pages with
		// a connection section do. The model and snapshot source pages do not add it.
		createPasswordWarningLabel(mainComposite);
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

		// Returns true when the base page already skips validation, or when any input type other
		// than SCHEMA is chosen. For example, with MODEL selected it returns true. Only a SCHEMA
		// source keeps this page's checks active.
		return (super.skipValidation() || structure.getInputType() != IOType.SCHEMA);
	}
}
