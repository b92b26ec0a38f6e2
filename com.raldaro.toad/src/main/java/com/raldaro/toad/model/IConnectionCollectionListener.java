package com.raldaro.toad.model;

import com.raldaro.toad.model.events.ICollectionListener;

/*******************************************************************************
 * The IConnectionCollectionListener
 *
 *
 *******************************************************************************/
public interface IConnectionCollectionListener extends
		ICollectionListener
{
}
