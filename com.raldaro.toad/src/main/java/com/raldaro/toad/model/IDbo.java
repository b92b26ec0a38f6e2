package com.raldaro.toad.model;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IDbModel;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.util.progress.ProgressWatcher;

import java.util.Collection;

/**
 * This is the base interface for all database relative objects.
 *
 * Every IDbo has a parent.
 *
 */
public interface IDbo extends IModel, ILoadable
{
	/**
	 * Lookup of loaded attribute values by key.
	 */
	public Object getData(final String key);

	/**
	 * Detail object grouping sub-data such as constraints or indexes.
	 */
	public IDboDetail getDetail();

	/**
	 * Every IDbo has a parent; the empty container returns the offline model.
	 */
	public IDbo getParent();

	/**
	 * full selects the qualified name form used in scripts.
	 */
	public String getScriptName(boolean full);

	public void accept(IDboVisitor visitor);

	/**
	 * The semantics are the same as for {@link #find(String, boolean, ModelType)}
	 * but additionally the {@link #find(String, boolean, ModelType)}
	 * shall search for the sub-tree for every defined {@link ModelType}
	 * in <code>types</code>. If no type is given the method has
	 * the same semantics as {@link #find(String, boolean)}.
	 * <br><br>
	 * Constraints on the object tree and its model types are the same as
	 * for {@link #find(String, boolean, ModelType)}
	 *
	 * @param name
	 * @param fq
	 * @param types
	 * @return <code>IDbo</code> object or <code>null</code> if nothing found
	 *
	 * @see #find(String, boolean, ModelType)
	 */
	public IDbo find(final String name, final boolean fq, final ModelType[] types);

	/**
	 * Searches for a sub-object of type <code>type</code> with name <code>name</code>.
	 * A fully-qualified name in Oracle is spelled Schema.Package.Method however
	 * given at the Tables the fully-qualified name may be Schema.Table for table
	 * columns. The method shall find sub-tree object until the type given. For instance
	 *
	 * <pre>
	 *     DatabaseModel db = ...;
	 *     IDbo sql = db.find("SCOTT.PCKG.METHODNAME(<OverLoadString>)", ModelType.METHOD);
	 * </pre>
	 * to find a method in package.
	 *
	 * <pre>
	 * 	DatabaseModel db = ...;
	 * 	IDbo sql = db.find("SCOTT.EMP.COL1", ModelType.TABLE_COLUMN);
	 * </pre>
	 * to find the first column of table named emp.
	 *
	 * <pre>
	 * DatabaseModel db = ...;
	 * IDbo sql = db.find("SCOTT", ModelType.SCHEMA);
	 * </pre>
	 * to get a specific schema.
	 *
	 * <pre>
	 * rootSource.find("emp.first_name", ModelType.COLUMN);
	 * </pre>
	 * finds a column in source area
	 *
	 * <pre>
	 * rootTarget.find("ALL_VIEW.COL1", ModelType.COLUMN);
	 * </pre>
	 * finds a column on a view, view has to be on target side to find depending on it.
	 *
	 * <pre>
	 * rootSource.find("target.emps", ModelType.TABLE)
	 * </pre>
	 * finds a target environment in a source environment
	 *
	 * <pre>
	 * rootTarget.find("target.emp", ModelType.TABLE)
	 * </pre>
	 * finds a source model in a target model.
	 *
	 * <br><b>Note:</b> you can not use find for the subtree
	 * (ModelType.SOURCE | ModelType.TARGET) on source and or target object. Search works
	 * deeper than this boundary. If you want to return to a source or target
	 * object you have to use the root object first.
	 *
	 * @param name to search for
	 * @param type to search for
	 * @return IDbo which is the last segment in name if type match or <code>null</code> if type does not match
	 */
	public IDbo find(final String name, final boolean fq, final ModelType type);

	/**
	 * Search without a type limit.
	 */
	public IDbo find(final String name, final boolean fq);

	/**
	 * Gets a collection of specific type of this DBO. This method is the base
	 * of loading with a load type specified by {@link #load(LoadType)}.
	 *
	 *
	 * @param type specific <code>ModelType</code> of collection required
	 * @return a loaded collection
	 */
	public <T extends IDbo> IDboCollection<T> getCollection(final ModelType type);

	/**
	 * This method is designed the parent is asked for a child. The
	 * child may be also an asynchronously loading collection. In this
	 * case this method shall only throw a loading event in other words
	 * a local model reload event. You can't wait here for the collection.
	 *
	 * @param type
	 * @return <code>ISqlCollection</code> or <code>ISqlCollection.EmptyCollection</code>
	 */
	public <T extends IDbo> IDboCollection<T> getCollectionAsync(final ModelType type);

	/**
	 * Gets the specific subnode collections. For containers this are table system views ...
	 * If a collection is not already loaded no collection is returned.
	 *
	 * @return List of <code>ISqlCollection</code> this <code>ISqlObject</code> has.
	 */
	public Collection<IDboCollection<IDbo>> getCollections();

	/**
	 * This method is designed if an Object depends on a collection to load
	 * itself. It loads a collection owned by itself. Collection has to be loaded
	 * via {@link #getCollection(ModelType)}
	 */
	public void loadOwnedChildren(LoadType loadRule, ProgressWatcher progressWatcher) throws InterruptedException;

	/**
	 * Model this object belongs to.
	 */
	public IDbModel getDbModel();

	/**
	 * Finds out a root. Determine the root by
	 * walking its way up to {@link IDatabaseModel}., {@link IOfflineSourceModel}
	 * and {@link IOfflineTargetModel}.
	 *
	 * @return the root of the subtree this IModel is in.
	 */
	public IDbo getRoot();

	/**
	 * Called once scriptLoadingFinished sets the loaded flag.
	 */
	public void addScriptLoadedListener(IScriptLoadedListener listener);

	/**
	 * Sets the script loaded flag to <code>true</code>
	 */
	public void scriptLoadingFinished();

	/**
	 * Stays false until scriptLoadingFinished or setIsScriptLoaded sets it.
	 */
	public boolean isScriptLoaded();

	public void setIsScriptLoaded(boolean isLoaded);

	/**
	 * Text helper with this object's vendor rules.
	 */
	public ITextHelper getTextHelper();

	/**
	 * Connector to reach the database.
	 */
	public IConnector getConnector();

	public String getInfo();

	/**
	 * Name of the parent object.
	 */
	public String getParentName();

	/**
	 * Narrowed to ModelType so callers can switch on the concrete types.
	 */
	@Override
	ModelType getType();

	/**
	 * true when a refresh was done; the empty container returns false.
	 */
	boolean refresh();

	/**
	 * Text put into transfers such as copy and drag.
	 */
	String getTextTransferData();

	/**
	 * Marks the data as stale so a later load brings it up to date.
	 */
	void invalidate();

	<T extends IDbo> T get(String dboName, ModelType type);

	/**
	 * Object that should be refreshed for this one; may be null, as in the empty container.
	 */
	IDbo getRefreshable();
}
