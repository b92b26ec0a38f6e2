/*
 * Builds the wizard page where the user sets the command line parameters for creating a baseline
 * snapshot: a connection section for the input and a baseline file name for the output. The file
 * name box is bound to the baselineSnapshotFileName property of the shared CLIStructure, and a
 * blank name is reported as an error. One property key ties together three things: the history
 * list loaded in the constructor, the history shown by the text box, and the write-back in
 * saveValues.
 */
package com.raldaro.toad.compare.ui.cli.wizard.pages.createBaselineSnapshot;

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
 * Represents command line parameters page of create baseline snapshot CLI
 * wizard.
 *
 */
public class CreateBaselineSnapshotCLPPage extends AbstractComandLineParametersPage {
  
	/**
	 * History of earlier baseline file names. It is loaded once per page instance, given to the
	 * output text box as its history, and passed back to addAndSaveValues under the same key.
	 */
	private final List<String> values;
	
	/**
	 * Default constructor of this page.
	 * 
	 * @param structure {@link CLIStructure} wizard structure. Cannot be null.
	 * @param featureSupport {@link FeatureSupport} is feature is supported.
	 */
	public CreateBaselineSnapshotCLPPage(final CLIStructure structure, FeatureSupport featureSupport) {
		super(structure, CLIBuildStep.CREATE_BASELINE_SNAPSHOT, featureSupport);
		
		values = loadValues("baselineSnapshotFileName");		
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.raldaro.toad.compare.ui.cli.wizard.pages.AbstractComandLineParametersPage#
	 * saveValues()
	 */
  @Override
  protected void saveValues() {
  	  
  	// The base page saves its own values first. This override only adds the baseline file name
  	// history after them.
  	super.saveValues();
  	addAndSaveValues(structure, "baselineSnapshotFileName", this.values);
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
	    
	    // Two columns, so each row holds a label and its field. The connection fields get the -in
	    // prefix.
	    Group inputGroup = createGroup(mainComposite, "Connection", 2);
			this.createConnectionSchemaSection(inputGroup, "-in");
		
	    Group outputGroup = createGroup(mainComposite, "Output", 2);
				
			// The -out prefix and the loaded history are attached to the output box. The key that
			// the history was loaded under matches the property bound just below.
			Text resultFileNameText = DialogWidgetBuilder.<Text>text(outputGroup)
				    .label("Baseline File Name")
				    .style(SWT.BORDER)
				    .layoutData(GridDataFactory.fillDefaults()
				        .grab(true, false)
				        ).prefix("-out").history(this.values).build();
			
			DataBindingFactory.<String>bindTextModify(getBindingContext(), 
					resultFileNameText, 
					this.structure, 
					"baselineSnapshotFileName",
			    (IValidator<String>) value -> {
			        // A value that Str.isBlank reports as blank produces an error status. Any
			        // other text is accepted, with no check that it is a usable path.
			        return Str.isBlank(value)
			            ? ValidationStatus.error("Set Baseline File Name.") : ValidationStatus.ok();
	        });			
		
			createPasswordWarningLabel(mainComposite);
			setControl(mainComposite);
		
			// Links the binding context's validation status to this page, so a blank file name
			// appears as the page's error message.
			WizardPageSupport.create(this, getBindingContext());
	}	

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.wizard.WizardPage#getTitle()
	 */
	public String getTitle() {
		
		return "Create Baseline Snapshot";
	}	

}
