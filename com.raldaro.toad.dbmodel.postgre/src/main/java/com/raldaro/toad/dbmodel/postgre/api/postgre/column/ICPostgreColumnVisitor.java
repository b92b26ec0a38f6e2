/*
 * Callback that receives a column through its single visit method.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.column;

public interface ICPostgreColumnVisitor
{
    void visit(IPostgreColumn column);
}
