package com.raldaro.toad.model;

/*******************************************************************************
 * The IAggregate defines the interface for a database/schema relative
 * container.
 *
 *
 *******************************************************************************/
public interface IAggregate extends IDbo
{
}
