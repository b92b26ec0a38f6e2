/*
 * Callback for a DbModelEvent, registered through IDbModel.addDbModelListener and removed through
 * removeDbModelListener.
 */
package com.raldaro.toad.core;

public interface IDbModelListener {

	public void modelChanged(DbModelEvent dbModelEvent);

}
