/*
 * Edits an existing MySQL foreign key by replacing it. The structure built in createFkStructure
 * starts from the key's current ON DELETE and ON UPDATE actions, and the composite edits that same
 * structure. getScript then turns the result into a drop of the old key followed by an add of the
 * new one. Both createFkComposite and getScript cast fkStructure and dbo to their MySQL types, so
 * they rely on the structure coming from createFkStructure and on dbo being a MySqlForeignKey.
 */
package com.raldaro.toad.mysql.ui.dialogs;

import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.model.IForeignKey;
import com.raldaro.toad.mysql.model.MySqlForeignKey;
import com.raldaro.toad.mysql.model.generators.MySqlConstraintSqlScriptGenerator;
import com.raldaro.toad.mysql.ui.script.MySqlDropScriptVisitor;
import com.raldaro.toad.mysql.ui.widgets.MySqlFKConstraintComposite;
import com.raldaro.toad.mysql.ui.wizards.model.MySqlForeignKeyColumnsStructure;
import com.raldaro.toad.mysql.ui.wizards.model.MySqlWbForeignKeyConstraint;
import com.raldaro.toad.ui.dialogs.EditForeignKeyConstraintDialog;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class MySqlEditForeignKeyConstraintDialog extends EditForeignKeyConstraintDialog
{

    public MySqlEditForeignKeyConstraintDialog(Shell parentShell, IForeignKey dbo)
    {
        super(parentShell, dbo);
    }

    @Override
    public SqlScript getScript()
    {
        // The drop statement for the current key goes in first, so the add that follows can use
        // the same constraint name.
        SqlScript script = new SqlScript();
        MySqlDropScriptVisitor visitor = new MySqlDropScriptVisitor(false);
        dbo.accept(visitor);
        script.append(visitor.getScript());
        // Only the referential actions come from the edited object: the name and the referenced
        // schema and table come from the existing key, and the column lists come from the
        // inherited getters.
        MySqlWbForeignKeyConstraint newObject = ((MySqlForeignKeyColumnsStructure) fkStructure).getNewObject();
        script.append(MySqlConstraintSqlScriptGenerator.getAddForeignKeyScript(((IForeignKey) dbo).getQueryable(), true,
                dbo.getScriptName(false), getColumnNames(), ((IForeignKey) dbo).getReferencedTable().getParent().getScriptName(false),
                ((IForeignKey) dbo).getReferencedTable().getScriptName(false), getReferencedColumnNames(), newObject.getOnDelete(),
                newObject.getOnUpdate()));
        return script;
    }

    @Override
    protected MySqlFKConstraintComposite createFkComposite(Composite area)
    {
        return new MySqlFKConstraintComposite(area, getBindingContext(),
                (MySqlForeignKey) dbo, (MySqlForeignKeyColumnsStructure) fkStructure);
    }

    @Override
    protected MySqlForeignKeyColumnsStructure createFkStructure()
    {
        MySqlForeignKeyColumnsStructure fkStructure = new MySqlForeignKeyColumnsStructure(this);
        fkStructure.loadDefaults();
        // These are copied after loadDefaults, so the existing key's actions, not the defaults,
        // are the values the dialog starts with.
        fkStructure.getNewObject().setOnDelete(((MySqlForeignKey) dbo).getOnDelete());
        fkStructure.getNewObject().setOnUpdate(((MySqlForeignKey) dbo).getOnUpdate());
        return fkStructure;
    }

}
