/*
 * Single-method visitor contract for handling a PgMViewDetail model object.
 */
package com.raldaro.toad.postgre.model.visitor;

import com.raldaro.toad.postgre.model.detail.PgMViewDetail;

public interface IPgMViewDetailVisitor {

    public void visit(PgMViewDetail mViewDetail);
}
