/*
 * Models a MySQL stored procedure as a routine node of type PROCEDURE. Its detail is a
 * `MySqlDetail` tagged with the PROCEDURE database object type. Visitors are dispatched from the
 * MySQL-specific interface down to the generic one, and then to the base class.
 */
package com.raldaro.toad.mysql.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboDetail;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.IProcedureVisitor;
import com.raldaro.toad.mysql.model.detail.MySqlDetail;
import com.raldaro.toad.mysql.model.visitor.IMySqlProcedureVisitor;

public class MySqlProcedure extends AbstractMySqlRoutine implements IMySqlProcedure {
    public MySqlProcedure(IDbo parent, IDbStructDef dbStructDef, String name) {
        super(parent, dbStructDef, name, ModelType.PROCEDURE);
    }

    /**
     * The base class calls this to build the detail. The object type given here decides how that
     * detail treats this routine.
     */
    protected IDboDetail createDetail() {
        return new MySqlDetail(this, DatabaseObjectType.PROCEDURE);
    }

    public void accept(IDboVisitor visitor) {
        // Checks the MySQL procedure visitor before the generic one, so a visitor implementing
        // both gets only the MySQL `visit`.
        if(visitor instanceof IMySqlProcedureVisitor) {
            ((IMySqlProcedureVisitor)visitor).visit(this);
        } else if(visitor instanceof IProcedureVisitor) {
            ((IProcedureVisitor)visitor).visit(this);
        } else {
            super.accept(visitor);
        }
    }
}
