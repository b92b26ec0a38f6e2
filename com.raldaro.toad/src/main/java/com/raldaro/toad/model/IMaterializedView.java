package com.raldaro.toad.model;

/*******************************************************************************
 * The IMaterializedView
 *
 *
 *******************************************************************************/
public interface IMaterializedView extends IView
{
}
