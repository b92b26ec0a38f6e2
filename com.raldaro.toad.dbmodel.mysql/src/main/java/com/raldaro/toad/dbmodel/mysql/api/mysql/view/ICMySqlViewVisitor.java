/*
 * Callback contract for code that handles one MySQL view handed to it.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql.view;

public interface ICMySqlViewVisitor {
    void visit(IMySqlView mySqlView);
}
