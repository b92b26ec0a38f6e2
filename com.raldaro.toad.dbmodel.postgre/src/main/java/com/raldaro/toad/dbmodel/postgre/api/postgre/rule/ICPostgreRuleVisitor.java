/*
 * Callback contract that receives one IPostgreRule for each visit call.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.rule;

public interface ICPostgreRuleVisitor {
	void visit(IPostgreRule rule);
}
