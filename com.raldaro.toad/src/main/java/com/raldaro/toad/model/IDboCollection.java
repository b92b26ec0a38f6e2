package com.raldaro.toad.model;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.loader.IDboListLoader;

/**
 *
 * A collection of {@link IDbo}. This represents the <b>tree structure</b>.
 * The data in this collection may or may<b>not</b> have already been loaded from the database.
 *
 */
public interface IDboCollection<M extends IDbo> extends IModelCollection<M>, ILoadable
{
	/**
	 * Loader filling this collection; a filtered view returns null.
	 */
	public IDboListLoader<M> getLoader();

	/**
	 * Current load state of the collection.
	 */
	public CurrentStatus getStatus();

	/**
	 * Reload started with higher priority than reloadAsync; true when it was started.
	 */
	public boolean reloadAsyncCritical();

	/**
	 * True for the placeholder empty collection, not for a loaded collection with no models.
	 */
	public boolean isEmptyObject();

	/**
	 * Object owning this collection.
	 */
	public IDbo getParent();

	/**
	 * Stops a load in progress.
	 */
	public void cancelLoading();

	/**
	 * Starts loading in the background; true when it was started.
	 */
	public boolean reloadAsync();

	/**
	 * Gets the connector to the database
	 * @return
	 */
	public IConnector getConnector();

	/**
	 * Structure definition of the database used for this collection.
	 */
	public IDbStructDef getDbStructDef();

	/**
	 * Sets this collection into a loaded state. If this collection
	 * already has listeners the listeners may get LOAD events. No
	 * Exception is thrown but the sync/load model has to take
	 * care that the collection models are actual.
	 */
	public void forceLoadedState();
}
