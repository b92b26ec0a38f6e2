package com.raldaro.toad.model.options;

/**
 * Marker interface for constraint options.
 */
public interface IConstraintOption extends IModelOption
{
}
