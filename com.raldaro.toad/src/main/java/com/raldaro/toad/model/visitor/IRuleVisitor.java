/*
 * Visit callback for rules; the default script-name visitor implements it.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.IRule;

public interface IRuleVisitor {

    void visit(IRule host);

}
