/*
 * Visit callback a visitor implements to receive IDboDetail hosts.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.IDboDetail;

public interface IDboDetailVisitor {

    void visit(IDboDetail host);

}
