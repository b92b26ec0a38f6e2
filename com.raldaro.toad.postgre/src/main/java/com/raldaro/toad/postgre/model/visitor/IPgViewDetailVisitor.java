/*
 * Single-method visitor contract for handling a PgViewDetail model object.
 */
package com.raldaro.toad.postgre.model.visitor;

import com.raldaro.toad.postgre.model.detail.PgViewDetail;

public interface IPgViewDetailVisitor {

    public void visit(PgViewDetail viewDetail);
}
