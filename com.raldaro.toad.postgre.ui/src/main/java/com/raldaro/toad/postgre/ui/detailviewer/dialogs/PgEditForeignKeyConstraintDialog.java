/*
 * Edits a PostgreSQL foreign key's deferrable, on-delete and on-update settings. createFkStructure
 * seeds the editable new object from the existing key, and the composite edits that object.
 * getScript then builds a change statement for the owning table from the key's name and the three
 * edited values.
 */
package com.raldaro.toad.postgre.ui.detailviewer.dialogs;

import com.raldaro.toad.core.OwnerableHelper;
import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.model.IForeignKey;
import com.raldaro.toad.model.IOwnerable;
import com.raldaro.toad.postgre.model.PgForeignKey;
import com.raldaro.toad.postgre.ui.script.PgScriptCreator;
import com.raldaro.toad.postgre.ui.widgets.PgFKConstraintComposite;
import com.raldaro.toad.postgre.ui.wizards.model.PgForeignKeyColumnsStructure;
import com.raldaro.toad.postgre.ui.wizards.model.PgWDbForeignKeyConstraint;
import com.raldaro.toad.ui.dialogs.EditForeignKeyConstraintDialog;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class PgEditForeignKeyConstraintDialog extends EditForeignKeyConstraintDialog {

    public PgEditForeignKeyConstraintDialog(Shell parentShell, IForeignKey dbo) {
        super(parentShell, dbo);
    }

    @Override
    protected PgFKConstraintComposite createFkComposite(Composite area) {
        return new PgFKConstraintComposite(area, getBindingContext(), ((PgForeignKey) dbo), (PgForeignKeyColumnsStructure) fkStructure);
    }

    @Override
    protected PgForeignKeyColumnsStructure createFkStructure() {
        PgForeignKeyColumnsStructure fkStructure = new PgForeignKeyColumnsStructure(this);
        // Defaults are loaded first so the key's own settings, copied next, overwrite them.
        fkStructure.loadDefaults();
        fkStructure.getNewObject().setOnDelete(((PgForeignKey) dbo).getOnDelete());
        fkStructure.getNewObject().setOnUpdate(((PgForeignKey) dbo).getOnUpdate());
        fkStructure.getNewObject().setDeferrable(((PgForeignKey) dbo).getDeferrable());
        return fkStructure;
    }

    @Override
    public SqlScript getScript() {
        SqlScript script = new SqlScript();
        PgWDbForeignKeyConstraint newObject = ((PgForeignKeyColumnsStructure) fkStructure).getNewObject();
        // When no owner table is found the returned script is empty.
        OwnerableHelper.findOwner((IOwnerable) dbo).ifPresent(table -> script.append(PgScriptCreator.getInstance().changeFk(table, dbo.getName(),
                newObject.getDeferrable(), newObject.getOnDelete(), newObject.getOnUpdate())));
        return script;
    }
}
