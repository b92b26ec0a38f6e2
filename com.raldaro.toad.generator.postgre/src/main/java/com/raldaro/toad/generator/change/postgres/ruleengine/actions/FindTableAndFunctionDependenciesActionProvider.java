/*
 * Supplies a FindTableAndFunctionDependenciesAction to code that needs one.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.actions;

public interface FindTableAndFunctionDependenciesActionProvider {
    FindTableAndFunctionDependenciesAction getAction();
}
