package com.raldaro.toad.compare.rule;

import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;

import org.eclipse.core.runtime.IStatus;

/**
 * Rule, which determines point for comparing of two objects.
 */
public interface ICompareRule {
    
    /**
     * Difference type this rule is indexed under in PlatformRules.
     */
    DifferenceType getType();
    
    /**
     * Return Status.OK_STATUS when nothing is to be reported.
     */
    IStatus apply(IModelDifferenceItem item, boolean left);

}
