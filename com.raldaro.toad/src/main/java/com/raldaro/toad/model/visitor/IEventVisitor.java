/*
 * Visit callback a visitor implements to receive event hosts.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.IEvent;

public interface IEventVisitor {

    void visit(IEvent host);

}
