package com.raldaro.toad.model;

/*******************************************************************************
 * This is the interface that editable DBO objects implement
 *
 *
 *******************************************************************************/
public interface IEditableDBO extends IDbo
{
}
