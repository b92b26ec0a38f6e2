/*
 * Visit callback a visitor implements to receive container-database hosts.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.IDboContainerDatabase;

public interface IDboContainerDatabaseVisitor {

    void visit(IDboContainerDatabase host);

}
