/*
 * Visit callback for triggers; the parameter is named triggerHost.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.ITrigger;

public interface ITriggerVisitor {

	void visit(ITrigger triggerHost);

}
