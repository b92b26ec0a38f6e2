/*
 * Visit callback for synonyms; ObjectPathVisitor uses it for synonym paths.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.ISynonym;

public interface ISynonymVisitor {

    void visit(ISynonym host);

}
