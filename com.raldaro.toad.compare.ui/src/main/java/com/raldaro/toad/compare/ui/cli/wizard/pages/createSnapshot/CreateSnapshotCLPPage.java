/*
 * Builds the command line parameters page for creating a snapshot. An input group holds the
 * connection and schema fields, and an output group holds the result snapshot file name. The file
 * name box is bound to the snapshotFileName property of the shared CLIStructure and rejects a
 * blank value. Its history comes from the list loaded under the same key in the constructor, and
 * saveValues stores that list again.
 */
package com.raldaro.toad.compare.ui.cli.wizard.pages.createSnapshot;

import com.raldaro.toad.compare.ui.cli.wizard.CLIBuildStep;
import com.raldaro.toad.compare.ui.cli.wizard.pages.AbstractComandLineParametersPage;
import com.raldaro.toad.compare.ui.cli.wizard.structure.CLIStructure;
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
 * Represents command line parameters page of create snapshot CLI wizard.
 *
 */
public class CreateSnapshotCLPPage extends AbstractComandLineParametersPage {

	/**
	 * Earlier snapshot file names kept under the snapshotFileName key. The constructor fills the
	 * list, the output box shows it, and saveValues passes it back for saving.
	 */
	private final List<String> values;

	/**
	 * Default constructor of this page.
	 * 
	 * @param structure {@link CLIStructure} wizard structure. Cannot be null.
	 * @param featureSupport {@link FeatureSupport} is feature is supported.
	 */
	public CreateSnapshotCLPPage(final CLIStructure structure, FeatureSupport featureSupport) {
		super(structure, CLIBuildStep.CREATE_SNAPSHOT, featureSupport);
		
		values = loadValues("snapshotFileName");		
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.raldaro.toad.compare.ui.cli.wizard.pages.AbstractComandLineParametersPage#
	 * saveValues()
	 */
  @Override
  protected void saveValues() {
  	  
  	// Calls the base save first so the values it handles are kept, then adds the snapshot file
  	// name history.
  	super.saveValues();
  	addAndSaveValues(structure, "snapshotFileName", this.values);
  }
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.IDialogPage#
	 * createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(final Composite parent) {		

	    Composite mainComposite = new Composite(parent, SWT.NONE);
	    mainComposite.setLayout(new GridLayout(1, false));
	    mainComposite.setLayoutData(GridDataFactory.swtDefaults().grab(true, true)
	        .align(SWT.FILL, SWT.FILL).create());

	    // The input group is titled Input here, while the baseline page titles the same section
	    // Connection. Both pass -in as the prefix.
	    Group inputGroup = createGroup(mainComposite, "Input", 2);
			this.createConnectionSchemaSection(inputGroup, "-in");
		
	    Group outputGroup = createGroup(mainComposite, "Output", 2);
			Text resultFileNameText = DialogWidgetBuilder.<Text>text(outputGroup)
				    .label("Result Snapshot File Name:")
				    .style(SWT.BORDER)
				    .layoutData(GridDataFactory.fillDefaults()
				        .grab(true, false)
				        ).prefix("-out").history(this.values).build();
			
			// Binds the box to the structure's snapshotFileName property. The validator turns a
			// blank value into the error shown on the page.
			DataBindingFactory.<String>bindTextModify(getBindingContext(), 
					resultFileNameText, 
					this.structure, 
					"snapshotFileName",
			    (IValidator<String>) value -> {
			        return Str.isBlank(value)
			            ? ValidationStatus.error("Set result snapshot file name.") : ValidationStatus.ok();
	        });
			
			createPasswordWarningLabel(mainComposite);
			// The page's whole content is this top composite, so it is what must be handed to
			// setControl.
			setControl(mainComposite);
			// Created after every binding is added, so the page's message and completion follow
			// the binding context's validation status.
			WizardPageSupport.create(this, getBindingContext());
	}	

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.wizard.WizardPage#getTitle()
	 */
	public String getTitle() {
		
		return "Create Snapshot";
	}	

}
