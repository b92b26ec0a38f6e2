/*
 * Visit callback for databases; the default script-name visitor implements it.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.IDatabase;

public interface IDatabaseVisitor {

    void visit(IDatabase host);

}
