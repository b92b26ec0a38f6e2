/*
 * Builds the input and output types page for generating a create SQL script. The output side is
 * fixed: a read-only box always shows the SQL file type. The input side is a read-only combo
 * offering schema, model and snapshot sources, and its selection is bound to the inputType
 * property of the shared CLIStructure. That property decides which command line parameters page of
 * this wizard keeps its validation active, because the connection, model and snapshot pages each
 * skip validation for every other input type.
 */
package com.raldaro.toad.compare.ui.cli.wizard.pages.createSqlScript;

import com.raldaro.toad.compare.ui.cli.wizard.CLIBuildStep;
import com.raldaro.toad.compare.ui.cli.wizard.IOType;
import com.raldaro.toad.compare.ui.cli.wizard.pages.AbstractIOTypesPage;
import com.raldaro.toad.compare.ui.cli.wizard.structure.CLIStructure;
import com.raldaro.toad.ui.builders.DialogWidgetBuilder;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

/**
 * Represents input and output types page of create sql script CLI wizard.
 *
 */
public class CreateSqlScriptIOTypesPage extends AbstractIOTypesPage {

	/**
	 * Default constructor of this page.
	 * 
	 * @param structure {@link CLIStructure}. Cannot be null.
	 */
	public CreateSqlScriptIOTypesPage(final CLIStructure structure) {
		super(structure, CLIBuildStep.GENERATE_CREATE_SCRIPT);
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.wizard.WizardPage#getTitle()
	 */
	public String getTitle() {
		
		return "Generate Create SQL Script";
	}

	/*
	 * (non-Javadoc)
	 * @see com.raldaro.toad.compare.ui.cli.wizard.pages.AbstractIOTypesPage#
	 * fillOutputGroup(org.eclipse.swt.widgets.Group)
	 */
	protected void fillOutputGroup(final Group outputGroup) {

		// The target is display only. The box is read-only and is not bound to the structure, so
		// nothing the user does here changes the output type.
		Text target = DialogWidgetBuilder.<Text>text(outputGroup)
		    .label("Target:")
		    .style(SWT.BORDER | SWT.READ_ONLY).layoutData(GridDataFactory.fillDefaults()
		        .grab(true, false).align(SWT.FILL, SWT.CENTER)).build();
		target.setText(IOType.SQL_FILE.getDesription());
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.raldaro.toad.compare.ui.cli.wizard.pages.AbstractIOTypesPage#fillInputGroup
	 * (org.eclipse.swt.widgets.Group)
	 */
	@Override
	protected void fillInputGroup(final Group inputGroup) {

		LabelFactory.createLabel(inputGroup, "Source:");
		
		ComboViewer cmbViewerInput = new ComboViewer(inputGroup, SWT.BORDER | SWT.READ_ONLY);
		// A default ViewerComparator sorts the entries by the text the label provider returns. The
		// order the user sees therefore need not follow the array order given below.
		cmbViewerInput.setComparator(new ViewerComparator());
		Combo cmbInput = cmbViewerInput.getCombo();
		cmbInput.setLayoutData(GridDataFactory.swtDefaults().grab(true, false)
		    .align(SWT.FILL, SWT.CENTER).create());

		// The texts this provider returns are both what the combo shows and what the comparator
		// sorts on.
		cmbViewerInput.setLabelProvider(new IOTypeLabelProvider());

		// Only these three sources are offered. Every other IOType value cannot be selected here.
		IObservableList<IOType> connectionsStructureObserveList = DataBindingFactory.<IOType>createList(new IOType[] {
		    IOType.SCHEMA, IOType.MODEL, IOType.SNAPSHOT
		});
		cmbViewerInput.setContentProvider(new ObservableListContentProvider());
		cmbViewerInput.setInput(connectionsStructureObserveList);
				
		DataBindingFactory.bindComboSelection(getBindingContext(),
		    cmbViewerInput,
		    this.structure, "inputType", (IValidator<IOType>) value -> {
			    // While nothing is selected the value is null, and the page shows an error until a
			    // source is chosen.
			    return value == null
			        ? ValidationStatus.error("Select input type.") : ValidationStatus.ok();
		    });
	}	
}
