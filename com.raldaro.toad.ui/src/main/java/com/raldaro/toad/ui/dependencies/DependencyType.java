/*
 * The search direction; the declaration order fixes the preference index.
 */
package com.raldaro.toad.ui.dependencies;

public enum DependencyType
{

    USES, USED_BY;

}
