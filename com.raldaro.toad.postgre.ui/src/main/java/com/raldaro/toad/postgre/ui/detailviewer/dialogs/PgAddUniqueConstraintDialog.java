/*
 * Adds a unique constraint to a PostgreSQL table and also serves as the base of the primary key
 * dialog. On top of the inherited column selection it adds a Constraint State group with a combo
 * of Deferrable values. That combo feeds both the generated script and the code preview. getScript
 * joins the chosen column names, reads the combo on the UI thread and asks the PostgreSQL
 * constraint generator for the ADD UNIQUE statement. Names are validated with constraint naming
 * rules within the table's parent.
 */
package com.raldaro.toad.postgre.ui.detailviewer.dialogs;

import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.ModelDefinitionFactory;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.model.PgTable;
import com.raldaro.toad.postgre.model.generators.PgConstraintSqlScriptGenerator;
import com.raldaro.toad.postgre.model.options.Deferrable;
import com.raldaro.toad.ui.dialogs.AddUniqueConstraintDialog;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.util.CheckedWidgetRunnable;
import com.raldaro.toad.ui.util.widget.factory.ComboFactory;
import com.raldaro.toad.ui.wizards.model.validators.IObjectNameValidator;
import com.raldaro.toad.ui.wizards.model.validators.WizardValidatorPreloadingWrapper;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog for unique constraints; also the base of the primary key constraint dialog.
 */
@SuppressWarnings("restriction")
public class PgAddUniqueConstraintDialog extends AddUniqueConstraintDialog {
	/**
	 * Assigned only in addConstraintState, while getScript and getCodePreviewObservableValues
	 * dereference it, so addConstraintState must run before either of them.
	 */
	protected ComboViewer cbDefferrable;

	public PgAddUniqueConstraintDialog(Shell parentShell, IDbo dbo) {
		super(parentShell, dbo);
	}

	protected void setNameValidator() {
	    IObjectNameValidator nameValidator = DatabaseSystemUIFactories.getFactory(dbo.getConnector()).getValidatorFactory().getNameValidator(ModelType.CONSTRAINT);
	    // The model definition comes from the table's parent, so the constraint name is checked
	    // within that scope rather than within the table.
	    nameUpdater.setAfterConvertValidator(new WizardValidatorPreloadingWrapper(nameValidator,
	    		() -> ModelDefinitionFactory.create(dbo.getParent()), dbo.getConnector(), getRunnableContext()));
	}

	@Override
	protected SqlScript getScript() {
		
		SqlScript sqlScript = new SqlScript();

		final List<String> columns = new ArrayList<String>();

		// Script names are joined with commas in getNewColumns order, e.g. columns a and b become
		// "a,b".
		for (ISqlColumn col : uniqueConstraint.getNewColumns()) {
			columns.add(col.getScriptName(false));
		}
		
		// This holder carries the selection out of the UI-thread runnable; def.get() is read only
		// after syncExec returns, and syncExec waits for the runnable to finish.
		AtomicReference<Deferrable> def = new AtomicReference<>();
		// SWT widgets may only be read on the UI thread, so the first selected Deferrable is taken
		// inside syncExec.
		E4Services.getUISynchronize().syncExec(new CheckedWidgetRunnable(
				cbDefferrable.getCombo(), c -> def.set((Deferrable) ((StructuredSelection) cbDefferrable.getSelection()).getFirstElement())));
		
		sqlScript.append(PgConstraintSqlScriptGenerator.getAddUniqueScript((PgTable) dbo, true, getNewSqlName(uniqueConstraint.getName()), Str.join(",", columns), def.get()));
		
		return sqlScript;
	}

	/**
	 * Adds the group for changing the constraint state (deferrable).
	 * 
	 * @param composite
	 *            parent composite
	 */
	protected void addConstraintState(Composite composite) {
		Group groupState = new Group(composite, SWT.NONE);
		groupState.setText("Constraint State");
		// The group fills one grid column and grows horizontally but not vertically.
		groupState.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		groupState.setLayout(new GridLayout(1, false));

		Composite stateComposite = new Composite(groupState, SWT.NONE);
		stateComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		// Two columns put the label beside the combo, with no margins and a 42-pixel horizontal
		// gap.
		GridLayout gl_stateComposite = new GridLayout(2, false);
		gl_stateComposite.marginWidth = 0;
		gl_stateComposite.verticalSpacing = 5;
		gl_stateComposite.horizontalSpacing = 42;
		gl_stateComposite.marginHeight = 0;
		stateComposite.setLayout(gl_stateComposite);

		Label deferrabilityLabel = new Label(stateComposite, SWT.NONE);
		deferrabilityLabel.setText("Deferrable:");

		// The combo offers every Deferrable constant.
		cbDefferrable = ComboFactory.createComboWithEnumValues(stateComposite, Deferrable.values());
		cbDefferrable.getCombo().setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
	}
	
	@Override
	public List<IObservable> getCodePreviewObservableValues() {
	    List<IObservable> codePreviewObservableValues = super.getCodePreviewObservableValues();
	    // Adding the combo's selection to the inherited list makes a change of deferrable option
	    // one of the values the code preview observes.
	    codePreviewObservableValues.add(WidgetProperties.selection().observe(cbDefferrable.getCombo()));
	    return codePreviewObservableValues;
	}
}
