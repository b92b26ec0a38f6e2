/*
 * Builds the script that changes a MySQL column's comment by reusing the inherited difference
 * machinery with MySQL compare settings. The owning table's detail is wrapped twice: one result is
 * kept as the source, and the other has the matching column's comment replaced and serves as the
 * target. Both are handed to `createDifferenceScript`.
 */
package com.raldaro.toad.mysql.ui.script;

import com.raldaro.toad.core.OwnerableHelper;
import com.raldaro.toad.dbmodel.api.wrappers.IObjectWrapper;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable;
import com.raldaro.toad.dbmodel.mysql.compare.settings.MySqlCompareSettings;
import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.mysql.model.IMySqlColumn;
import com.raldaro.toad.mysql.model.visitor.IMySqlColumnVisitor;
import com.raldaro.toad.ui.script.DboCommentScriptVisitor;

public class MySqlCommentScriptVisitor extends DboCommentScriptVisitor implements IMySqlColumnVisitor {
    public MySqlCommentScriptVisitor(String newComment) {
        super(newComment);
    }

    @Override
    protected CompareSettings createCompareSettings() {
        return new MySqlCompareSettings();
    }

    @Override
    public void visit(IMySqlColumn column) {
        script = new SqlScript();
        // If the new comment equals the current one, the visit ends with an empty script.
        if (newComment.equals(column.getComment())) return;

        IDbo owner = OwnerableHelper.findOwner(column).map(IDbo.class::cast).orElse(null);
        IObjectWrapper detail = (IObjectWrapper)owner.getDetail();
        Object wrapped = detail.createWrapped();
        if(wrapped instanceof IMySqlTable) {
            IMySqlTable sourceObject = (IMySqlTable)wrapped;
            // `createWrapped` is called a second time, so edits to this target are separate from
            // the source object passed alongside it.
            IMySqlTable targetObject = (IMySqlTable)detail.createWrapped();

            script = new SqlScript();
            targetObject.getColumns().stream().filter(c -> c.getName().equals(column.getName())).findFirst().ifPresent(c -> c.setComment(newComment));

            createDifferenceScript(sourceObject, targetObject);
        }
    }
}
