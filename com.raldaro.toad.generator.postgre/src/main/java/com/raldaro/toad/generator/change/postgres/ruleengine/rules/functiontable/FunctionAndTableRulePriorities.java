/*
 * Fixes one execution order for the table and function change rules as a static list, where a rule
 * class's position is its priority.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.rules.functiontable;

import com.raldaro.toad.generator.change.postgres.ruleengine.IRulePriorities;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.CreateFunctionRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.CreateOrReplaceFunctionRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.DropFunctionRule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FunctionAndTableRulePriorities implements IRulePriorities {
	
	/**
	 * Table rules precede function rules, and each table rule is followed by its foreign-table
	 * counterpart.
	 */
	private static List<Class> rulePriorities = Arrays.asList(
			CreateTableRule.class, 
			CreateForeignTableRule.class,
			DropAndRecreateTableRule.class, 
			DropAndRecreateForeignTableRule.class,
			AlterTableRule.class, 
			AlterForeignTableRule.class,
			CreateFunctionRule.class, 
			CreateOrReplaceFunctionRule.class, 
			DropFunctionRule.class);
	
	@Override
	public int getPriority(Class clazz){
		// The index in the list, so CreateTableRule gives 0, DropFunctionRule 8 and an unlisted
		// class -1.
		return rulePriorities.indexOf(clazz);
	}

	@Override
	public List<Class> getOrderedRuleClasses() {
		// Returns a new list so callers cannot change the shared static order.
		return new ArrayList<>(rulePriorities);
	}
}
