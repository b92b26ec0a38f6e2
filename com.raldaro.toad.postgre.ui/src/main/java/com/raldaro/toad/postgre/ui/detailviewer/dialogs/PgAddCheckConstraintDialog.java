/*
 * Adds a check constraint to a PostgreSQL table through the shared add-check-constraint dialog.
 * getScript passes the dialog's constraint name and condition to the PostgreSQL constraint
 * generator. setNameValidator checks the typed name against the connector's constraint naming
 * rules. createSourceViewer supplies a PostgreSQL SQL editor. The inherited dbo, checkConstraint
 * and nameUpdater fields are read here, so the parent must have set them before these overrides
 * run.
 */
package com.raldaro.toad.postgre.ui.detailviewer.dialogs;

import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ModelDefinitionFactory;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.core.PgTextHelper;
import com.raldaro.toad.postgre.model.AbstractPgTable;
import com.raldaro.toad.postgre.model.generators.PgConstraintSqlScriptGenerator;
import com.raldaro.toad.postgre.ui.viewer.PgSqlSourceViewer;
import com.raldaro.toad.ui.dialogs.AddCheckConstraintDialog;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.wizards.model.validators.IObjectNameValidator;
import com.raldaro.toad.ui.wizards.model.validators.WizardValidatorPreloadingWrapper;

import org.eclipse.jface.text.source.projection.ProjectionViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class PgAddCheckConstraintDialog extends AddCheckConstraintDialog {

    @Override
    protected SqlScript getScript() {
        SqlScript script = new SqlScript();
        // The cast requires dbo to be a PostgreSQL table. The name goes through makeScriptName
        // before it reaches the generator, while the condition is passed exactly as entered.
        script.append(PgConstraintSqlScriptGenerator.getAddCheckScript((AbstractPgTable) dbo, true, PgTextHelper.getInstance().makeScriptName(checkConstraint.getName()), checkConstraint.getCondition()));
        return script;
    }

    /**
     * Create a new check constraint dialog.
     *
     * @param parentShell Shell The shell.
     * @param dbo         IDbo The database object
     */
    public PgAddCheckConstraintDialog(Shell parentShell, IDbo dbo) {
        super(parentShell, dbo);
    }

    protected void setNameValidator() {
        // The validator factory is chosen by the connector's database system, and
        // ModelType.CONSTRAINT selects constraint naming rules rather than table or column ones.
        IObjectNameValidator nameValidator = DatabaseSystemUIFactories.getFactory(dbo.getConnector()).getValidatorFactory().getNameValidator(ModelType.CONSTRAINT);
        // The supplier builds the model definition of the table's parent, not of the table, so the
        // typed name is checked within the parent's scope.
        nameUpdater.setAfterConvertValidator(new WizardValidatorPreloadingWrapper(nameValidator, () -> {
        	return ModelDefinitionFactory.create(dbo.getParent()); }, dbo.getConnector(), getRunnableContext()));
    }
    
    protected ProjectionViewer createSourceViewer(Composite mainComposite) {
        return new PgSqlSourceViewer(mainComposite, false, false, true, SWT.BORDER | SWT.V_SCROLL, dbo.getConnector(), E4Services.getContext());
    }

}
