/*
 * Visitor callback that receives one IMySqlIndex model object to process.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql.index;

/**
* MySqlIndex visitor.
*/
public interface ICMySqlIndexVisitor
{
    public void visit(IMySqlIndex index);
}
