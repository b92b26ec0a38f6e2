/*
 * Gives each rule class an integer priority and lists the rule classes in order.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine;

import java.util.List;

public interface IRulePriorities {
    int getPriority(Class ruleClass);
    List<Class> getOrderedRuleClasses();
}
