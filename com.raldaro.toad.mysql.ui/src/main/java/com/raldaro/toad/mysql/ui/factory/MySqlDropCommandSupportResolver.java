/*
 * Decides whether a drop command applies to the visited object: each visit overwrites one flag,
 * and supports() reads it. Generic objects always qualify and sub-columns never do. A column
 * qualifies only when its owner is a table that holds more than one column.
 */
package com.raldaro.toad.mysql.ui.factory;

import com.raldaro.toad.core.OwnerableHelper;
import com.raldaro.toad.model.IColumn;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ISubColumn;
import com.raldaro.toad.model.ITable;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.visitor.IColumnVisitor;
import com.raldaro.toad.model.visitor.ISubColumnVisitor;
import com.raldaro.toad.ui.factory.IDboCommandSupportResolver;
import com.raldaro.toad.util.functions.InstanceOfConditionResolver;

import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;

public class MySqlDropCommandSupportResolver implements IDboCommandSupportResolver, IColumnVisitor, ISubColumnVisitor {

    protected final AtomicBoolean supports = new AtomicBoolean(false);

    @Override
    public boolean supports() {
        return supports.get();
    }

    @Override
    public void visit(IDbo dbo) {
        supports.set(true);
    }

    @Override
    public void visit(IColumn column) {
        // Reset first, so a column with no owner, or whose owner is not handed to the isInstanceOf
        // callback as a table, stays unsupported.
        supports.set(false);

        Optional<IDbo> owner = OwnerableHelper.findOwner(column);
        owner.ifPresent(o -> InstanceOfConditionResolver.of(o, ITable.class)
                .isInstanceOf(t -> {
                    // A table with exactly one column gives size 1, which is not > 1, so dropping
                    // that last column is refused. With 2 columns the drop is allowed.
                    supports.set(t.getCollection(ModelType.COLUMN).size() > 1);
                }));
    }

    @Override
    public void visit(ISubColumn subColumn) {
        supports.set(false);
    }

}
