/*
 * Single-method visitor contract for handling an IPgDatabase model object.
 */
package com.raldaro.toad.postgre.model.visitor;

import com.raldaro.toad.postgre.model.IPgDatabase;

public interface IPgDatabaseVisitor {

    public void visit(IPgDatabase pgDatabases);
}
