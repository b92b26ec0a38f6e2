/*
 * Defines a container of database objects that can report whether it is the container currently
 * used to view objects, and provides EMPTY, a container that does nothing. EMPTY reports itself as
 * a SCHEMA. It returns empty strings for names and text, and null from lookups, getDetail and
 * getRefreshable. Its collections are empty, and loading, freeing and listener calls do nothing.
 * Its parent and database model are the offline model, and its connector is the empty connector.
 */
package com.raldaro.toad.model;

import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IDbModel;
import com.raldaro.toad.core.OfflineDbModel;
import com.raldaro.toad.core.parser.DefaultTextHelper;
import com.raldaro.toad.model.events.IObjectListener;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.util.progress.ProgressWatcher;

import java.util.Collection;
import java.util.Collections;

/*******************************************************************************
 * The container to hold elements
 *
 *
 *******************************************************************************/
public interface IDboContainer extends IDbo
{
	/**
	 * A shared instance for places where a container is required but none exists; callers can use
	 * the result of getCollection without a null check, though find, get, getDetail and
	 * getRefreshable still return null.
	 */
	public static final IDboContainer EMPTY = new IDboContainer()
	{
		@Override
		public void removeListener(final IObjectListener<? extends IModel> listener)
		{
		}

		@Override
		public ModelType getType()
		{
			// Reports SCHEMA even though no schema backs it, so type checks that compare against
			// SCHEMA will accept it.
			return ModelType.SCHEMA;
		}

		public String getScopeName()
		{
			return "";
		}

		@Override
		public String getName()
		{
			return "";
		}

		@Override
		public void free()
		{
		}

		@Override
		public void addListener(final IObjectListener<? extends IModel> listener)
		{
		}

		@Override
		public void setIsScriptLoaded(final boolean isLoaded)
		{
		}

		@Override
		public void scriptLoadingFinished()
		{
		}

		@Override
		public boolean refresh()
		{
			return false;
		}

		@Override
		public void loadOwnedChildren(final LoadType loadtype, final ProgressWatcher progressWatcher)
		{
		}

		@Override
		public void load(final LoadType loadRule)
		{
		}

		@Override
		public boolean isScriptLoaded()
		{
			return false;
		}

		@Override
		public boolean isLoaded()
		{
			return false;
		}

		@Override
		public void invalidate()
		{
		}

		@Override
		public String getTextTransferData()
		{
			return "";
		}

		@Override
		public ITextHelper getTextHelper()
		{
			return DefaultTextHelper.getInstance();
		}

		@Override
		public String getScriptName(final boolean full)
		{
			return "";
		}

		@Override
		public IDbo getRoot()
		{
			// getRoot returns this instance while getParent returns the offline model, so the two
			// ways up the tree lead to different objects.
			return this;
		}

		@Override
		public IDbo getRefreshable()
		{
			return null;
		}

		@Override
		public IDbo getParent()
		{
			return OfflineDbModel.getInstance();
		}

		@Override
		public String getParentName()
		{
			return "";
		}

		@Override
		public String getInfo()
		{
			return "";
		}

		@Override
		public IDboDetail getDetail()
		{
			return null;
		}

		@Override
		public IDbModel getDbModel()
		{
			return OfflineDbModel.getInstance();
		}

		@Override
		public Object getData(final String key)
		{
			// Returns a new non-null Object for any key, so two calls never return the same
			// instance.
			return new Object();
		}

		@Override
		public IConnector getConnector()
		{
			return EmptyConnector.getInstance();
		}

		@Override
		public Collection<IDboCollection<IDbo>> getCollections()
		{
			return Collections.emptyList();
		}

		@Override
		public <T extends IDbo> IDboCollection<T> getCollectionAsync(final ModelType type)
		{
			// Gives an empty collection instead of null, so callers can iterate the result
			// directly.
			return DboCollection.empty();
		}

		@Override
		public <T extends IDbo> IDboCollection<T> getCollection(final ModelType type)
		{
			return DboCollection.empty();
		}

		@Override
		public <T extends IDbo> T get(final String internalName, final ModelType type)
		{
			return null;
		}

		@Override
		public IDbo find(final String name, final boolean fq)
		{
			return null;
		}

		@Override
		public IDbo find(final String name, final boolean fq, final ModelType type)
		{
			return null;
		}

		@Override
		public IDbo find(final String name, final boolean fq, final ModelType[] types)
		{
			return null;
		}

		@Override
		public void addScriptLoadedListener(final IScriptLoadedListener listener)
		{
		}

		@Override
		public void accept(final IDboVisitor visitor)
		{
		}

		@Override
		public boolean isCurrentContainer()
		{
			// Never reports itself as the current container.
			return false;
		}

		@Override
		public void load(final LoadType loadRule, final ProgressWatcher progressWatcher)
		{
		}

		@Override
		public boolean isLoading()
		{
			return false;
		}
	};

	/**
	 * Whether this container is currently used as container to view objects.
	 * @return <code>true</code> if this is currently a container, otherwise <code>false</code>
	 */
	public boolean isCurrentContainer();

}
