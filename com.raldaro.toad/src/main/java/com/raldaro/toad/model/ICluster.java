package com.raldaro.toad.model;

/*******************************************************************************
 * The ICluster defines the interface for all clusters.
 *
 *
 *******************************************************************************/
public interface ICluster extends IDbo
{
}
