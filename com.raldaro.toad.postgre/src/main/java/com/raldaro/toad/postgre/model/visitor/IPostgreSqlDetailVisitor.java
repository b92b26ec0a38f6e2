/*
 * Single-method visitor contract for handling an IPostgreSqlDetail model object.
 */
package com.raldaro.toad.postgre.model.visitor;

import com.raldaro.toad.postgre.model.detail.IPostgreSqlDetail;

public interface IPostgreSqlDetailVisitor {

    public void visit(IPostgreSqlDetail postgreSqlDetail);
}
