/*
 * Callback contract receiving one IMySqlColumn per visit call.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql.column;

public interface ICMySqlColumnVisitor {
    void visit(final IMySqlColumn column);
}
