package com.raldaro.toad.model;

import com.raldaro.toad.util.filter.IFilter;

/*******************************************************************************
 * The {@link IModelFilter} filters {@link IDbo} models.
 *******************************************************************************/
public interface IModelFilter<M extends IDbo> extends IFilter<M>
{
}
