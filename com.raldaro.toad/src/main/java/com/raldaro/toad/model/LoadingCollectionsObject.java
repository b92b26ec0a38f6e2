/*
 * Stands in as a placeholder IDbo named "Loading..." while DBO collections reload, then reports
 * the DBO with the awaited name once they have resolved. With loadAsync set, the constructor
 * attaches a resolve listener to each not-loaded collection and starts its async reload. Each
 * resolve event records its collection in resolvedCollections; when that count reaches the
 * not-loaded count, findModel searches the loaded collections by name and notifyModel hands the
 * result to every ICollectionsLoadedListener. Most other IDbo overrides do nothing or return null,
 * empty values, fixed flags or shared singletons.
 */
package com.raldaro.toad.model;

import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IDbModel;
import com.raldaro.toad.core.OfflineDbModel;
import com.raldaro.toad.core.parser.DefaultTextHelper;
import com.raldaro.toad.model.events.IObjectListener;
import com.raldaro.toad.model.events.ModelCollectionAdapter;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.LoadingCollectionsObjectVisitor;
import com.raldaro.toad.util.progress.ProgressWatcher;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

public class LoadingCollectionsObject implements IDbo {
	/**
	 * Returned by getName as the placeholder's display text; the name field is only the lookup
	 * key.
	 */
	public static final String LOADING_TEXT = "Loading...";
	
	/**
	 * Every collection searched by findModel, whether or not it needed reloading.
	 */
	private final List<IDboCollection<?>> collections = new ArrayList<>();
	private final List<ICollectionsLoadedListener> collectionsLoadedListeners = new ArrayList<>();
	private String name;
	/**
	 * Collections awaited; their count is the target resolvedCollections must reach.
	 */
	private final List<IDboCollection<?>> notLoadedCollections = new ArrayList<>();
	/**
	 * Collections whose resolve event has arrived, each held once.
	 */
	private final List<IDboCollection<?>> resolvedCollections = new ArrayList<>();
	
	/**
	 * Leaves name null and every list empty, so findModel returns null and no listener is ever
	 * notified.
	 */
	public LoadingCollectionsObject() {
	}
	
	/**
	 * With loadAsync false no listener or reload is set up, so resolvedCollections stays empty and
	 * collectionsLoaded is true only when notLoadedCollections is empty. Reloads start inside the
	 * constructor, before any ICollectionsLoadedListener can be added.
	 */
	public <T extends IDbo> LoadingCollectionsObject(final Collection<IDboCollection<T>> collections, 
			final Collection<IDboCollection<T>> notLoadedCollections, final String name, final boolean loadAsync) {
		this.collections.addAll(collections);
		this.notLoadedCollections.addAll(notLoadedCollections);
		this.name = name;
		if (loadAsync) {
			loadCollectionsAsync();
		}
	}
	
	/**
	 * The one collection is both searched and awaited, so a single resolve event completes
	 * loading.
	 */
	public <T extends IDbo> LoadingCollectionsObject(final IDboCollection<T> notLoadedCollections, final String name, final boolean loadAsync) {
		this.collections.add(notLoadedCollections);
		this.notLoadedCollections.add(notLoadedCollections);
		this.name = name;
		if (loadAsync) {
			loadCollectionsAsync();
		}
	}
	
	public void addCollectionsLoadedListener(final ICollectionsLoadedListener listener) {
		collectionsLoadedListeners.add(listener);
	}
	
	/**
	 * Object listeners are ignored; completion is reported only through
	 * ICollectionsLoadedListener.
	 */
	@Override
	public void addListener(final IObjectListener<? extends IModel> listener) {
	}

	private void addResolvedCollection(final IDboCollection<?> collection) {
		// A collection already recorded is skipped, so a repeated resolve event cannot push the
		// count toward completion.
		if (!resolvedCollections.contains(collection)) {
			resolvedCollections.add(collection);
			// With two awaited collections, the first resolve gives 1 of 2 and does nothing; the
			// second gives 2 of 2 and notifies. An empty name suppresses notification entirely.
			if (!Str.isEmpty(name) && collectionsLoaded()) {
				notifyModel(findModel());
			}
		}
	}
    
    public boolean collectionsLoaded() {
        // Compares counts only: with nothing awaited, 0 equals 0 and this is true at once.
        if (resolvedCollections.size() == notLoadedCollections.size()) {
        	return true;
        }
        return false;
    }
    
    /**
     * Returns null until a non-empty name is set and every awaited collection has resolved.
     */
    public IDbo findModel() {
		if (!Str.isEmpty(name) && collectionsLoaded()) {
			// Checks collections in insertion order, skipping any not yet loaded; the first
			// non-null match wins, so with [A, B] and the name only in B, B's DBO is returned.
			for (IDboCollection<?> c : collections) {
				if (c.isLoaded()) {
					@SuppressWarnings("unchecked")					
					IDbo dbo = ((IDboCollection<IDbo>)c).get(name);
					if (dbo != null) {
						return dbo;
					}
				}
			}
		}
		return null;
	}

	@Override
	public void free() {
	}

	@Override
	public IDbo find(final String name, final boolean forceLoad, final ModelType[] types) {
		return null;
	}
	
	@Override
	public IDbo find(final String name, final boolean forceLoad) {
		return null;
	}

	/**
	 * Returns an empty collection instead of null, so callers iterating the placeholder's children
	 * find none.
	 */
	@Override
	public <T extends IDbo> IDboCollection<T> getCollection(final ModelType type) {
		return DboCollection.empty();
	}
	
	@Override
	public <T extends IDbo> IDboCollection<T> getCollectionAsync(final ModelType type) {
		return DboCollection.empty();
	}

	@Override
	public Collection<IDboCollection<IDbo>> getCollections() {
		return Collections.emptyList();
	}
	
	@Override
	public Object getData(final String key) {
		return null;
	}

	@Override
	public IDboDetail getDetail() {
		return null;
	}

	/**
	 * First awaited collection in insertion order, or an empty collection when none were given.
	 */
	public IDboCollection<?> getFirstCollection() {
		return notLoadedCollections.stream().findFirst().orElse(DboCollection.empty());
	}
	
	/**
	 * @return "Loading..."
	 * 
	 */
	@Override
	public String getName() {
		return LOADING_TEXT;
	}

    public Stream<IDboCollection<?>> getNotLoadedCollections() {
    	return notLoadedCollections.stream();
    }

	@Override
	public IDbo getParent() {
		return null;
	}

	public String getScopeName() {
		return "";
	}
	
	@Override
	public String getScriptName(final boolean withParent) {
		return "";
	}
	
	@Override
	public void load(final LoadType loadRule) {
	}
	
	/**
	 * The listener is attached before the reload starts, so a resolve event that fires at once is
	 * seen too.
	 */
	private void loadCollectionsAsync() {
			for(final IDboCollection<?> collection: notLoadedCollections) {
				collection.addListener(new ModelCollectionAdapter() {
					protected void collectionResolved(final IModelCollection<?> userCollection) {
						// Events whose source is not an IDboCollection are ignored and never count
						// toward completion.
						if (userCollection instanceof IDboCollection<?>) {
							addResolvedCollection((IDboCollection<?>)userCollection);
						}
					}
				});
				collection.reloadAsync();
			}
	}
	
	/**
	 * Listeners run in registration order with the same model, which is null when no loaded
	 * collection holds the name.
	 */
	private void notifyModel(final IDbo model) {
		for (final ICollectionsLoadedListener listener: collectionsLoadedListeners) {
			listener.collectionsLoaded(model);
		}
	}

	public void removeCollectionLoadedListener(final ICollectionsLoadedListener listener) {
		collectionsLoadedListeners.remove(listener);
	}
	
	@Override
	public void removeListener(final IObjectListener<? extends IModel> listener) {
	}

	@Override
	public IDbo find(final String name, final boolean forceLoad, final ModelType type) {
		return null;
	}

	@Override
	public void loadOwnedChildren(final LoadType loadtype, final ProgressWatcher progressWatcher) {
	}

	/**
	 * Returns the shared OfflineDbModel instance, not the model of any wrapped collection.
	 */
	@Override
	public IDbModel getDbModel() {
		return OfflineDbModel.getInstance();
	}

	@Override
	public IDbo getRoot() {
		return null;
	}

	/**
	 * Reports itself loaded, and isLoading never true, while each load method does nothing.
	 */
	@Override
	public boolean isLoaded() {
		return true;
	}

	@Override
	public void addScriptLoadedListener(final IScriptLoadedListener listener) {
		
	}

	@Override
	public void scriptLoadingFinished() {

		
	}

	@Override
	public boolean isScriptLoaded() {
		
		return true;
	}

	@Override
	public void setIsScriptLoaded(final boolean value) {
			
	}

    /**
     * Receives findModel's result after the last awaited collection resolves.
     */
    public interface ICollectionsLoadedListener {
    	public void collectionsLoaded(IDbo model);
    }

    @Override
    public ITextHelper getTextHelper() {
    	return DefaultTextHelper.getInstance();
	}

    @Override
	public IConnector getConnector() {
		return EmptyConnector.getInstance();
	}

    @Override
	public String getInfo() {
		return "";
	}

	@Override
	public String getParentName() {
		return "";
	}

	@Override
	public ModelType getType() {
		return ModelType.UNDEFINED;
	}

	@Override
	public boolean refresh() {
		return true;
	}

	@Override
	public String getTextTransferData() {		
		return "";
	}

	@Override
	public void invalidate() {
	}

	@Override
	public <T extends IDbo> T get(final String internalName, final ModelType type) {
		return null;
	}

	/**
	 * The placeholder is its own refresh target; refresh itself just returns true.
	 */
	@Override
	public IDbo getRefreshable() {
		return this;
	}

	@Override
	public void accept(final IDboVisitor visitor) {
		// Only a LoadingCollectionsObjectVisitor handles this object; any other visitor is
		// ignored.
		if(visitor instanceof LoadingCollectionsObjectVisitor) {
			((LoadingCollectionsObjectVisitor)visitor).visit(this);
		}
	}

	@Override
	public void load(LoadType loadRule, ProgressWatcher progressWatcher) {
	}

	@Override
	public boolean isLoading() {
		return false;
	}
}
