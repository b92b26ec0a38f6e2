/*
 * Visit callback a visitor implements to receive materialized view hosts.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.IMaterializedView;

public interface IMaterializedViewVisitor {

    void visit(IMaterializedView host);

}
