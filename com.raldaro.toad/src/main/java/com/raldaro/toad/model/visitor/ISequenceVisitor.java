/*
 * Visit callback a visitor implements to receive sequence hosts.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.ISequence;

public interface ISequenceVisitor {

    void visit(ISequence host);

}
