/*
 * Detects foreign keys: the IForeignKey visit stores the host, the generic visit clears it, and
 * getForeignKey returns null in every other case.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IForeignKey;

public class IsForeignKeyVisitor 
        implements IForeignKeyVisitor, IDboVisitor {

    private IForeignKey foreignKey = null;

    public IsForeignKeyVisitor() {}

    public void visit(IDbo database) {
        foreignKey = null;
    }

    public void visit(IForeignKey constraint) {
        foreignKey = constraint;
    }

    public IForeignKey getForeignKey() {
        return foreignKey;
    }

}
