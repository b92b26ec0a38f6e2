/*
 * Decides whether a drop command applies to a visited object and records the answer in an
 * AtomicBoolean that supports() reads afterwards. Any object is supported by default, while a
 * column is supported only when its owner is a PostgreSQL table without a type-table extension.
 */
package com.raldaro.toad.postgre.ui.factory;

import com.raldaro.toad.core.OwnerObjectNotFoundException;
import com.raldaro.toad.core.OwnerableHelper;
import com.raldaro.toad.model.IColumn;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.visitor.IColumnVisitor;
import com.raldaro.toad.postgre.model.IPgTable;
import com.raldaro.toad.postgre.model.extensions.IPgTypeTable;
import com.raldaro.toad.ui.factory.IDboCommandSupportResolver;
import com.raldaro.toad.util.functions.InstanceOfConditionResolver;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public class PgDropDboCommandSupportResolver implements IDboCommandSupportResolver, IColumnVisitor {

    /**
     * Starts false, so supports() before any visit answers no; each visit overwrites the value
     * rather than resetting it.
     */
    protected final AtomicBoolean supports = new AtomicBoolean(false);

    @Override
    public boolean supports() {
        return supports.get();
    }

    @Override
    public void visit(IDbo dbo) { supports.set(true); }

    @Override
    public void visit(IColumn column) {
        // Cleared first, so a column whose owner cannot be found or is not a PostgreSQL table
        // stays unsupported.
        supports.set(false);
        try {
            IDbo owner = OwnerableHelper.getOwner(column);

            // Sets the flag only when the owner is an IPgTable, true when it has no type-table
            // extension; an owner lookup failure is caught and leaves the flag false.
            InstanceOfConditionResolver.of(owner, IPgTable.class)
                    .isInstanceOf(t -> supports.set(Objects.isNull(t.getExtension(IPgTypeTable.class))));
        } catch (OwnerObjectNotFoundException e) {
        }
    }
}
