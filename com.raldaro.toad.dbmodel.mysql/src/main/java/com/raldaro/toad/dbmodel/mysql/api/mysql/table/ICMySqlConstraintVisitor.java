/*
 * Visitor callback taking an IMySqlConstraint; check, unique, primary and foreign keys all
 * qualify.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql.table;

public interface ICMySqlConstraintVisitor
{
    void visit(IMySqlConstraint constraint);
}
