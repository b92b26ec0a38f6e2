/*
 * Callback contract that receives one IPostgreTrigger for each visit call.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.trigger;

public interface ICPostgreTriggerVisitor {
	void visit(IPostgreTrigger trigger);
}
