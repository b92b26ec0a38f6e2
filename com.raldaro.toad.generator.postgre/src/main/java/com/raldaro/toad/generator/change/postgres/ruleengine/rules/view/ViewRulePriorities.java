/*
 * Ranks rule classes by their position in a fixed list: CreateViewRule gets 0, CreateMatViewRule
 * gets 1, and indexOf gives -1 for any class not listed. The ordered list is returned as a fresh
 * ArrayList, which callers may change without touching the shared static list.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.rules.view;

import com.raldaro.toad.generator.change.postgres.ruleengine.IRulePriorities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ViewRulePriorities implements IRulePriorities {

    private static List<Class> rulePriorities = Arrays.asList(
            CreateViewRule.class, CreateMatViewRule.class);

    @Override
    public int getPriority(Class clazz) {
        return rulePriorities.indexOf(clazz);
    }

    @Override
    public List<Class> getOrderedRuleClasses() {
        return new ArrayList<>(rulePriorities);
    }
}
