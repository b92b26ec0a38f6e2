/*
 * A model clause whose name may have been generated.
 */
package com.raldaro.toad.dbmodel.api;

public interface INameGenerable extends IModelClause {
    public boolean isGeneratedName();
    public String getName();
}
