/*
 * Builds a text id for a database object by visiting it: each visit overload overwrites one field
 * with a name, a '#' and a type, and getId returns what the last visit stored.
 */
package com.raldaro.toad.team.mysql;

import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.mysql.model.IMySqlConstraint;
import com.raldaro.toad.mysql.model.IMySqlIndex;
import com.raldaro.toad.mysql.model.visitor.IMySqlConstraintVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlIndexVisitor;
import com.raldaro.toad.team.ui.versions.IObjectIdCreator;

public class MySqlObjectIdCreator implements IObjectIdCreator, IMySqlConstraintVisitor, IMySqlIndexVisitor {

    /**
     * Empty until a visit runs, and getId then returns the empty string.
     */
    String name = "";

    @Override
    public String getId() {
        return name;
    }

    @Override
    public void visit(IDbo dbo) {
        name = dbo.getName() + "#" + dbo.getType();
    }

    @Override
    public void visit(IObject object) {
        name = object.getFullName() + "#" + object.getDbModelType();
    }

    @Override
    public void visit(IMySqlIndex index) {
        // The index name is qualified by its parent, e.g. parent orders and index idx_a give
        // orders.idx_a# followed by the type.
        name = index.getParentName() + "." + index.getName() + "#" + index.getType();
    }

    @Override
    public void visit(IMySqlConstraint constraint) {
        name = constraint.getParentName() + "." + constraint.getName() + "#" + constraint.getType();
    }

}
