package com.raldaro.toad.model;

/*******************************************************************************
 * The ICollection
 *
 *
 *******************************************************************************/
public interface ICollection extends IDbo
{
}
