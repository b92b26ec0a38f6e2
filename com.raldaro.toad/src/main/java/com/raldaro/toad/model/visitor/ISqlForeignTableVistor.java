/*
 * Visit callback for SQL foreign tables; the parameter is named destination.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.ISqlForeignTable;

public interface ISqlForeignTableVistor {

    void visit(ISqlForeignTable destination);

}
