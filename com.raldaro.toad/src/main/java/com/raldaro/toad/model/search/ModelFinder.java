/*
 * Resolves a ModelDefinition to a database object (IDbo) by first resolving each of its parent
 * definitions and then searching inside the parent it finds, or, for a definition with no parents,
 * inside the current containers and then the default search containers. The search goes find →
 * internalSearchInParent → internalSearch, which picks a collection by ModelType, and ends in
 * internalGet, which either matches names in a loaded collection or returns a
 * LoadingCollectionsObject placeholder for an unloaded one. internalfind and
 * internalFindInDetailOrChildren call each other to reach a parent's detail and its owned
 * children. Name-based and legacy token lookups are passed through unchanged to a
 * LegacyModelFinder.
 */
package com.raldaro.toad.model.search;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.Category;
import com.raldaro.toad.model.Dbo;
import com.raldaro.toad.model.DboCollection;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.IDboDetail;
import com.raldaro.toad.model.IModelClassProvider;
import com.raldaro.toad.model.IOwnerable;
import com.raldaro.toad.model.LoadingCollectionsObject;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.provider.IOwnedChildrenProvider;
import com.raldaro.toad.model.settings.IIdentifierCaseSensitivity;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.qp5.IChunkInfo;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.services.ActiveContainerService;
import com.raldaro.toad.util.progress.ProgressWatcher;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Subclasses can override getDefaultSearchContainers; the base version returns no names, so the
 * default-container fallback finds nothing.
 */
public class ModelFinder implements IModelFinder {

	/**
	 * Supplies the connector's current containers, which are searched first for definitions that
	 * have no parents.
	 */
	protected final ActiveContainerService acsm;
	/**
	 * Source of the root model collections, containers, class provider and identifier
	 * case-sensitivity rules used while matching.
	 */
	protected final IConnector connector;

	@Deprecated
	protected final LegacyModelFinder legacy;

	public ModelFinder(IConnector cn, ActiveContainerService acsm) {
		Objects.requireNonNull(cn);
		Objects.requireNonNull(acsm);
		this.connector = cn;
		this.acsm = acsm;

		// The legacy finder is built last because it receives this finder, and both fields it may
		// read are set by then.
		legacy = new LegacyModelFinder(this, cn);
	}
	
	@Override
	public Optional<IDbo> find(ModelDefinition modelDefinition, boolean forceLoad, ProgressWatcher progressWatcher) throws InterruptedException {
		for (ModelDefinition parentDefinition : modelDefinition.getParents()) {
				progressWatcher.checkProgress();
				Optional<IDbo> parentModel = find(parentDefinition, forceLoad);
				if (parentModel.isPresent()) {
						Optional<IDbo> model = internalSearchInParent(parentModel, modelDefinition, forceLoad, progressWatcher);
						if (model.isPresent()) {
								return model;
						}
				}
		}
		// A definition that has parents never falls back to the root search, even when none of its
		// parents resolved.
		if (modelDefinition.getParents().length == 0) {
				return internalSearchInRoot(modelDefinition, forceLoad, progressWatcher);
		}
		return Optional.empty();
	}

	@Override
	public Set<IDbo> findModels(String name, boolean forceLoad) {
		return legacy.findModels(name, forceLoad);
	}
	
	/**
	 * Returns class provider, that could be used for classes resolvation.
	 */
	protected IModelClassProvider getClassProvider() {
		return connector.getClassProvider();
	}

	/**
	 * Return default containers for model serach when model serach finds nothing
	 */
	protected String[] getDefaultSearchContainers() {
		// An empty array makes internalSearchInDefaultContainers loop zero times and return empty.
		return new String[0];
	}
	
	/**
	 * Searches the parent's collections for the given types, or all of its collections when no
	 * type has one. It tries non-empty collections first, tries empty ones only under forceLoad,
	 * and otherwise returns a placeholder or goes on to the detail and owned children.
	 */
	protected <T extends IDbo> Optional<IDbo> internalfind(Optional<IDbo> parent, ModelDefinition modelDefinition, boolean forceLoad, Collection<ModelType> types, ProgressWatcher progressWatcher)
			throws InterruptedException {
		if (!parent.isPresent() || Str.isEmpty(modelDefinition.getName())) {
				return Optional.empty();
		}

		progressWatcher.checkProgress();

		Collection<IDboCollection<IDbo>> cols = new ArrayList<>();
		Collection<IDboCollection<IDbo>> collections = new ArrayList<>();
		if (types != null && !types.isEmpty()) {
				// Types the parent has no collection for come back as the shared
				// DboCollection.empty() instance and are dropped by reference comparison. With
				// types [COLUMN, INDEX] and no index collection, only the column collection
				// remains.
				types.stream().forEach(type -> cols.add(parent.get().getCollection(type)));
				collections = cols.stream().filter(col-> col != DboCollection.<IDbo> empty()).collect(Collectors.toList());
		}

		// Reached when types is null or empty, or when every requested type was unsupported.
		if (collections.isEmpty()) {
				collections.addAll(parent.get().getCollections());
		}

		Collection<IDboCollection<IDbo>> loadingCollections = new ArrayList<>();

		for (IDboCollection<IDbo> collection : collections) {
				progressWatcher.checkProgress();

				// Empty collections are set aside, so a match in an already populated collection
				// is found without waiting on any load.
				if (!collection.isEmpty()) {
						Optional<IDbo> model = internalGet(modelDefinition, forceLoad, collection, progressWatcher);
						if (model.isPresent()) {
								return model;
						}
				} else {
						loadingCollections.add(collection);
				}
		}

		// Only when loading is forced are the set-aside collections read, in the same order.
		if (forceLoad) {
				for (IDboCollection<IDbo> collection : loadingCollections) {
						progressWatcher.checkProgress();
						Optional<IDbo> model = internalGet(modelDefinition, forceLoad, collection, progressWatcher);
						if (model.isPresent()) {
								return model;
						}
				}
		}

		if (!forceLoad && !loadingCollections.isEmpty()) {
				ArrayList<IDboCollection<IDbo>> notLoadedCollections = new ArrayList<IDboCollection<IDbo>>();
				for (IDboCollection<IDbo> c : loadingCollections) {
						progressWatcher.checkProgress();

						if (!c.isLoaded()) {
								notLoadedCollections.add(c);
						}
				}
				if (!notLoadedCollections.isEmpty()) {
						// Not force-loading and some collections are still unloaded, so the caller
						// gets a placeholder naming the unloaded ones instead of a definitive
						// miss. If every empty collection is already loaded, the search goes on
						// to the detail and owned children.
						return Optional.of(new LoadingCollectionsObject(collections, notLoadedCollections, modelDefinition.getName(), !forceLoad));
				}
		}

		// A parent that is itself an IDboDetail skips this step, which stops the mutual recursion
		// with internalFindInDetailOrChildren when the detail is of that type.
		if (!(parent.get() instanceof IDboDetail)) {
				Optional<IDbo> model = internalFindInDetailOrChildren(parent, modelDefinition, forceLoad, progressWatcher);
				if (model.isPresent()) {
						return model;
				}
		}
		return Optional.empty();
	}

	protected Optional<IDbo> internalFindInDetailOrChildren(Optional<IDbo> parent, ModelDefinition modelDefinition, boolean forceLoad, ProgressWatcher progressWatcher)
			throws InterruptedException {
		if (!parent.isPresent()) {
				return Optional.empty();
		}

		// The empty type list makes internalfind search every collection of the detail. A null
		// detail becomes an empty Optional, so internalfind returns empty at once.
		Optional<IDbo> model = internalfind(Optional.ofNullable(parent.get().getDetail()), modelDefinition, forceLoad, new ArrayList<ModelType>(), progressWatcher);

		if (model.isPresent()) {
				return model;
		}

		if (parent.get() instanceof Dbo) {
				// A null provider map skips the owned-children search.
				Map<ModelType, IOwnedChildrenProvider> map = ((Dbo) parent.get()).getOwnedChildrenHelper().getProviders(parent.get());
				if (map != null) {
						for (IOwnedChildrenProvider p : map.values()) {
								progressWatcher.checkProgress();

								IDboCollection<IOwnerable> c = p.getSubCollection((Dbo) parent.get());
								Optional<IDbo> m = internalGet(modelDefinition, forceLoad, c, progressWatcher);

								// Placeholders are skipped here, so one unloaded sub-collection
								// does not stop the search through the other providers.
								if (m.isPresent() && !(m.get() instanceof LoadingCollectionsObject)) {
										return m;
								}
						}
				}
		}
		return Optional.empty();
	}
	
	@SuppressWarnings("unchecked")
	protected <U extends IDbo> Optional<IDbo> internalGet(ModelDefinition modelDefinition, boolean forceLoad, IDboCollection<U> collection, ProgressWatcher progressWatcher)
			throws InterruptedException {
		if (Str.isEmpty(modelDefinition.getName()) || collection == null) {
				return Optional.empty();
		}

		if (!forceLoad && !collection.isLoaded()) {
				// Without forceLoad an unloaded collection is not read here. A
				// LoadingCollectionsObject is returned instead, which loads it in the background, so
				// callers must treat a present result as possibly a placeholder rather than a model.
				return Optional.ofNullable(new LoadingCollectionsObject(collection, modelDefinition.getName(), !forceLoad));
		}
		// Reached only when the collection is loaded or loading is forced.
		return internalSerchInCollection(modelDefinition, collection.getModels(progressWatcher), progressWatcher);
	}

	/**
	 * Linear scan that returns the first model whose name matches the definition's name under the
	 * connector's case-sensitivity rules and the definition's strict flag.
	 */
	protected <U extends IDbo> Optional<IDbo> internalSerchInCollection(ModelDefinition modelDefinition, Collection<U> models, ProgressWatcher progressWatcher) throws InterruptedException {
		IIdentifierCaseSensitivity identifierCaseSensitivity = connector.getIdentifierCaseSensitivity();

		for (U model : models) {
				progressWatcher.checkProgress();

				// Each model's name is formed by DboNameFactory.createModelFinder and compared
				// together with the model's type.
				if (identifierCaseSensitivity.match(DboNameFactory.createModelFinder(model), model.getType(), modelDefinition.getName(), modelDefinition.isStrict())) {
						return Optional.of(model);
				}
		}
		return Optional.empty();
	}

	/**
	 * Looks in the connector's root model for the type and ignores any parent.
	 */
	protected Optional<IDbo> internalModelSearch(ModelDefinition modelDefinition, boolean forceLoad, ModelType type, ProgressWatcher progressWatcher) throws InterruptedException {
		return internalGet(modelDefinition, forceLoad,  connector.getModel().getCollection(type), progressWatcher);
	}

	protected Optional<IDbo> internalSearch(ModelDefinition modelDefinition, ModelType type, Optional<IDbo> parent, boolean forceLoad, ProgressWatcher progressWatcher) throws InterruptedException {
		// COLUMN, CONSTRAINT and INDEX are looked up in the parent's detail. ROLE, USER, PRIVILEGE
		// and SERVER are looked up in the connector's root model regardless of the parent.
		// QUERYABLE tries each queryable class in turn, and every other type uses the parent's own
		// collection.
		switch (type) {
			case COLUMN:
			case CONSTRAINT:
			case INDEX:
					return internalSearchInDetail(parent, modelDefinition, forceLoad, type, progressWatcher);
				
			case ROLE:
			case USER:
			case PRIVILEGE:
					return internalModelSearch(modelDefinition, forceLoad, type, progressWatcher);
				
			case SERVER:
					return internalGet(modelDefinition, forceLoad, connector.getModel().<IDbo> getCollection(type), progressWatcher);
				
			case QUERYABLE:
					// The order of the provider's queryable classes decides priority, and a
					// placeholder result also ends the loop.
					Class<? extends IDbo>[] queryableClasses = getClassProvider().getQueryableClasses();
					for (Class<? extends IDbo> clazz : queryableClasses) {
							progressWatcher.checkProgress();
							
							Optional<IDbo> dbo = internalSearchDefault(parent, modelDefinition, forceLoad, getClassProvider().getModelType(clazz), progressWatcher);
							if (dbo.isPresent()) {
									return dbo;
							}
					}
					return Optional.empty();
					
			default:
					return internalSearchDefault(parent, modelDefinition, forceLoad, type, progressWatcher);
		}
	}

	protected Optional<IDbo> internalSearchDefault(Optional<IDbo> parent, ModelDefinition modelDefinition, boolean forceLoad, ModelType type, ProgressWatcher progressWatcher)
			throws InterruptedException {
		// With a parent, only that type's collection is read, and an unsupported type (the empty
		// sentinel) is a miss. Without a parent, the whole default container is searched across
		// all its collections and the type is ignored.
		if (parent.isPresent()) {
				IDboCollection<?> collection = parent.get().getCollection(type);

				if (collection != DboCollection.<IDbo> empty()) {
						return internalGet(modelDefinition, forceLoad, collection, progressWatcher);
				}
				return Optional.empty();
		}
		return internalfind(Optional.ofNullable(connector.getDefaultContainer()), modelDefinition, forceLoad, new ArrayList<ModelType>(), progressWatcher);
	}

	/**
	 * Matches the containers themselves by name rather than objects inside them.
	 */
	protected Optional<IDbo> internalSearchInContainers(ModelDefinition modelDefinition, ProgressWatcher progressWatcher) throws InterruptedException {
		Collection<IDboContainer> coll = connector.getAllContainers();
		return internalSerchInCollection(modelDefinition, coll, progressWatcher);
	}

	/**
	 * Searchs in default containers.
	 * 
	 * @throws InterruptedException
	 */
	protected final Optional<IDbo> internalSearchInDefaultContainers(ModelDefinition modelDefinition, boolean forceLoad, ProgressWatcher progressWatcher) throws InterruptedException {
		// Names that the connector cannot resolve to a container are skipped, and the first
		// container that yields a result wins.
		for (String cont : getDefaultSearchContainers()) {
				progressWatcher.checkProgress();

				Optional<IDbo> c = Optional.ofNullable(connector.getContainer(cont));
				if (c.isPresent()) {
						Optional<IDbo> m = internalSearchInParent(c, modelDefinition, forceLoad, progressWatcher);
						if (m.isPresent()) {
								return m;
						}
				}
		}
		return Optional.empty();
	}

	private Optional<IDbo> internalSearchInDetail(Optional<IDbo> parent, ModelDefinition modelDefinition, boolean forceLoad, ModelType type, ProgressWatcher progressWatcher)
			throws InterruptedException {
		// Requires both a parent and a non-null detail; otherwise the result is empty.
		if (parent.filter(p -> p.getDetail() != null).isPresent()) {
				Optional<IDbo> dbo = internalGet(modelDefinition, forceLoad, parent.get().getDetail().getCollection(type), progressWatcher);
				if (dbo.isPresent()) {
						return dbo;
				}
		}
		return Optional.empty();
	}

	/**
	 * Searches the given parent for each model type of the definition.
	 * 
	 * @throws InterruptedException
	 */
	protected final Optional<IDbo> internalSearchInParent(Optional<IDbo> parent, ModelDefinition modelDefinition, boolean forceLoad, ProgressWatcher progressWatcher)
			throws InterruptedException {
		// The order of the definition's model types sets the search priority, and null entries are
		// skipped rather than passed on to internalSearch.
		for (ModelType type : modelDefinition.getModelTypes()) {
				progressWatcher.checkProgress();
				if (type == null) {
						continue;
				}

				Optional<IDbo> dbo = internalSearch(modelDefinition, type, parent, forceLoad, progressWatcher);
				if (dbo.isPresent()) {
						return dbo;
				}
		}

		return Optional.empty();
	}

	protected Optional<IDbo> internalSearchInRoot(ModelDefinition modelDefinition, boolean forceLoad, ProgressWatcher progressWatcher) throws InterruptedException {
		/* Loop containers */
		List<IDboContainer> containers = acsm.getCurrentContainers(connector);

		// Containers are tried in the order the ActiveContainerService returns them, before any
		// default search container.
		for (IDboContainer container : containers) {
				Optional<IDbo> model = internalSearchInParent(Optional.of(container), modelDefinition, forceLoad, progressWatcher);

				if (model.isPresent()) {
						return model;
				}
		}
		return internalSearchInDefaultContainers(modelDefinition, forceLoad, progressWatcher);
	}

	/**
	 * Returns IDbo model object
	 */
	@Deprecated
	@Override
	public IDbo legacyFindModel(IToken token, IChunkInfo info, boolean forceLoad) {
		// Each legacy method passes its arguments straight through to the LegacyModelFinder built
		// in the constructor.
		return legacy.legacyFindModel(token, info, forceLoad);
	}

	@Deprecated
	@Override
	public SearchResultMap legacyFindModels(IToken token, IChunkInfo info, boolean forceLoad) {
		return legacy.legacyFindModels(token, info, forceLoad);
	}

	@Deprecated
	@Override
	public IDbo legacyFindParent(String name, Category category, boolean forceLoad) {
		return legacy.legacyFindParent(name, category, forceLoad);
	}
}
