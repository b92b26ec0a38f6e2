/*
 * Visit callback for schemas; the default script-name visitor implements it.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.ISchema;

public interface ISchemaVisitor {

    void visit(ISchema host);

}
