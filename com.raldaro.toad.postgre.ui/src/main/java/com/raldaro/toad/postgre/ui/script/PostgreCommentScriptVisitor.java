/*
 * Builds the script that changes a PostgreSQL column's comment, leaving other object kinds to the
 * inherited comment visitor. The column's owner is wrapped twice into model objects, the new
 * comment is set on the matching column of the second one, and the two are diffed with the
 * inherited difference-script logic. PostgreSQL-specific compare settings are supplied through the
 * overridden factory method.
 */
package com.raldaro.toad.postgre.ui.script;

import com.raldaro.toad.core.OwnerableHelper;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.wrappers.IObjectWrapper;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.postgre.api.postgre.foreigntable.IPostgreQueryable;
import com.raldaro.toad.dbmodel.postgre.compare.settings.PostgreCompareSettings;
import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.postgre.model.IPgColumn;
import com.raldaro.toad.postgre.model.visitor.IPgColumnVisitor;
import com.raldaro.toad.ui.script.DboCommentScriptVisitor;

public class PostgreCommentScriptVisitor extends DboCommentScriptVisitor implements IPgColumnVisitor {

    public PostgreCommentScriptVisitor(String newComment) {
        super(newComment);
    }

    @Override
    protected CompareSettings createCompareSettings() {
        return new PostgreCompareSettings();
    }

    @Override
    public void visit(IPgColumn column) {
        script = new SqlScript();

        // The script is reset before this check, so an unchanged comment leaves an empty script.
        // newComment must be non-null here, since equals is called on it.
        if (newComment.equals(column.getComment())) {
            return;
        }

        OwnerableHelper.findOwner(column)
                       .ifPresent(owner -> {
                           IObjectWrapper detail = (IObjectWrapper) owner.getDetail();
                           final Object wrapped = detail.createWrapped();
                           // Both types are required: columns are read through IPostgreQueryable,
                           // and the diff takes IContainedObjects. Any other owner leaves the
                           // script empty.
                           if (wrapped instanceof IPostgreQueryable && wrapped instanceof IContainedObject) {
                               final IPostgreQueryable sourceObject = (IPostgreQueryable) wrapped;
                               // A second createWrapped call gives the object whose column is
                               // edited, while the first stays as the unmodified source.
                               final IPostgreQueryable targetObject = (IPostgreQueryable) detail.createWrapped();

                               // Collect differences for script
                               script = new SqlScript();
                               // Only the first column with exactly the same name gets the
                               // comment; with no match the target is unchanged.
                               targetObject.getColumns().stream().filter(c -> c.getName().equals(column.getName()))
                                           .findFirst().ifPresent(c -> c.setComment(
                                       newComment));
                               createDifferenceScript((IContainedObject) sourceObject,
                                                      (IContainedObject) targetObject);
                           }
                       });
    }

}
