/*
 * Resolves names from parsed tokens or plain strings to model objects through an IConnector,
 * implementing the older lookups. The connector splits a name into tokens, and each token is
 * matched to one level of a container, child and column path. In the token lookups, class lists
 * from the connector's class provider give the expected type at each level, and each single step
 * is delegated to the wrapped IModelFinder. findModels(String) instead walks container
 * collections, details and owned children directly. Without forced loading, an unloaded collection
 * can yield a LoadingCollectionsObject placeholder in place of a match.
 */
package com.raldaro.toad.model.search;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.parser.DefaultTextHelper;
import com.raldaro.toad.model.Category;
import com.raldaro.toad.model.Dbo;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.IDboDetail;
import com.raldaro.toad.model.IModelClassProvider;
import com.raldaro.toad.model.IOwnerable;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.ISqlQueryable;
import com.raldaro.toad.model.LoadingCollectionsObject;
import com.raldaro.toad.model.ModelDefinitionFactory;
import com.raldaro.toad.model.ModelName;
import com.raldaro.toad.model.ModelNameToken;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.provider.IOwnedChildrenProvider;
import com.raldaro.toad.model.settings.IIdentifierCaseSensitivity;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.qp5.IChunkInfo;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LegacyModelFinder implements ILegacyModelFinder {

	private final IConnector connector;
	/**
	 * Resolves each single path step in the private findModels; this class adds the multi-token
	 * walk around it.
	 */
	private final IModelFinder finder;
	
	public LegacyModelFinder(IModelFinder finder, IConnector cn) {
		this.finder = finder;
		this.connector = cn;
	}

	/**
	 * Without a logged-on connection, or for empty text, a name built from an empty string is
	 * returned rather than null, so callers always get a ModelName.
	 */
	protected ModelName createName(String text) {
		if (connector.isLoggedOn() && !Str.isEmpty(text)) {
			return connector.createModelName(text);
		} else {
			return DefaultTextHelper.getInstance().createModelName("");
		}
	}

	@Override
    public IDbo legacyFindModel(IToken token, IChunkInfo searchNode, boolean forceLoad)
    {
        // Returns whatever getModel picks as the last entry of the result map, or null when
        // nothing was found.
        return getModel(legacyFindModels(token, searchNode, forceLoad));
    }

	@Override
	public SearchResultMap legacyFindModels(IToken token, IChunkInfo searchNode, boolean forceLoad) {

	    if( token == null )
	    {           
	        return SearchResultMap.EMPTY;
	    }
	    
        ModelName name = null;
        Category category = token.getCategory();
        // A spec-member token inside a spec or body chunk is qualified with the chunk's name, e.g.
        // token PROC in chunk PKG is searched as "PKG.PROC".
        boolean innerSearch = searchNode != null && searchNode.getChunkType().isSpecOrBody() && token.getCategory().isSpecMember();

        String tmpName = innerSearch && searchNode != null
                            ? searchNode.getName() + "." + token.getText() 
                            : token.getText();
        
        name = createName(tmpName);

        // Each list is one alternative path of model classes for the token's category; findModels
        // tries them in array order.
        @SuppressWarnings("unchecked")
		List<Class<? extends IDbo>>[] classes = getClassProvider().getClasses(token.getCategory());
        
        SearchResultMap searchResultMap = findModels(name, classes, category, forceLoad);
        
        if (!innerSearch) {
        	return searchResultMap;
        }
        
        // drop the first (spec/body) entry and shift the remaining indexes
        SearchResultMap newResultMap = new SearchResultMap();
        int index = 0;
    	for(ResultMapKey rmk: searchResultMap.keySet()) {
    		if (index > 0) {
    			// Example: entries PKG at 0 and PROC at 1 become just PROC at index 0, so indexes
    			// line up with the token as written.
    			newResultMap.put(new ResultMapKey(rmk.getName(), index - 1, rmk.getIdentifier()), searchResultMap.get(rmk));    
    		}
    		index++;
		}
        return newResultMap;
    }

	@Override
	public IDbo legacyFindParent(String text, Category category, boolean forceLoad) {
		
		ModelName name = createName(text);
        
		@SuppressWarnings("unchecked")
		List<Class<? extends IDbo>>[] classes = getClassProvider().getClasses(category);
        // Removing the last class of each path makes the walk stop one level short, so the last
        // entry found is the parent rather than the leaf.
        for (List<Class<? extends IDbo>> clz : classes) {
        	clz.remove(clz.size() - 1);
		}

        // A null identifier is put into every key of this search.
        SearchResultMap index = findModels(name, classes, null, forceLoad);
        
        return getModel(index);
	}

	/**
	 * Walks to the value last in the map's iteration order; an empty map gives null.
	 */
	protected IDbo getModel(SearchResultMap index) {

		IDbo model = null;
		int i = 0;
		for (IDbo item : index.values()) {
			if (i == index.size() - 1) {
				model = item;
			}
			i++;
		}
		return model;
	}

	public IModelClassProvider getClassProvider() {
		return connector.getClassProvider();
	}

	/**
	 * Tries each alternative class path until SearchResultMap reports itself complete. The
	 * identifier is copied into every key, and a null name gives an empty map.
	 */
	@SuppressWarnings("unchecked")
	private SearchResultMap findModels(ModelName name, List<Class<? extends IDbo>>[] listsOfClasses, Object identifier, boolean forceLoad) {

		SearchResultMap searchResultMap = new SearchResultMap();

		if (name == null) {
			return searchResultMap;
		}
		
		Class<? extends IDbo> containerClass = getClassProvider().getContainerClass();

		List<IDboContainer> prefixes = connector.getDefaultSearchContainers();
		
		List<ModelNameToken> tokens = name.getTokens();
		int length = tokens.size();
		
		IDbo result = null;
		for (List<Class<? extends IDbo>> tmpList : listsOfClasses) {

			boolean data = false;

			searchResultMap.setClasses(tmpList);

			List<Class<? extends IDbo>> classes = new ArrayList<Class<? extends IDbo>>(tmpList);
			List<IDboContainer> containers = new ArrayList<IDboContainer>();
			
			// A path that contains the container class and has one class per token means the first
			// token names the container. For "HR.EMP" against [container, table], HR is looked up
			// directly and stored at index 0.
			if (classes.contains(containerClass) && length == classes.size()) {

				data = true;
				if (length > 0) {
					IDboContainer container = connector.getContainer(tokens.get(0).getName());
					if (container != null) {
						containers.add(container);
						searchResultMap.put(new ResultMapKey(tokens.get(0).getName(), 0, identifier), container);
						
					}
				}
				classes.remove(containerClass);
			} else {
				// Otherwise the name is taken as unqualified, and every default search container
				// is tried as the starting point.
				containers.addAll(prefixes);
				classes.remove(containerClass);
				searchResultMap.setClasses(classes);
			}
			outer: for (IDboContainer prefix : containers) {

				// Without an explicit container, the remaining classes must match the token count
				// one to one. After removing the container class, an explicit-container path has
				// one class fewer than tokens, hence the data exception.
				if (length != classes.size() && !data) {
					continue;
				}
				// Stops trying further containers once every token has an entry.
				if (searchResultMap.size() == length) {
					break outer;
				}
				
				// the first token names the container itself when it was resolved above
				int step = data ? 1 : 0;
				result = prefix;
				
				for (Class<? extends IDbo> clz : classes) {
					if (step > length - 1) {
						break;
					}

					String modelName = tokens.get(step).getName();

                    IDbo parent = result;
                    // Looks up the current token as a child of the previously resolved object,
                    // with the class at this position giving the expected model type.
                    result = finder.find(new ModelDefinition(modelName, connector.getClassProvider().getModelType(clz), ModelDefinitionFactory.create(parent)), forceLoad).orElse(null);

                    // A miss or a placeholder ends this container's path; entries already stored
                    // stay in the map.
                    if( result == null || result instanceof LoadingCollectionsObject ) {
                        break;
                    }
					searchResultMap.put(new ResultMapKey(modelName, step, identifier), result);
					step++;
				}
			}
			if (searchResultMap.isComplete()) {
				break;
			}
		}
		return searchResultMap;
	}

	/**
	 * Starting points are the container named by the first token, if any, and then the default
	 * container. A one-token name that matches a container yields that container.
	 */
	private Set<IDbo> internalFindModels(ModelName name, boolean forceLoad) {

		if (!connector.isLoggedOn() || name == null || name == ModelName.INVALID) {
			return Collections.emptySet();
		}

		Set<IDbo> list = new HashSet<IDbo>();
		IDbo result = null;

		List<ModelNameToken> tokens = name.getTokens();
		IDboContainer container = connector.getContainer(tokens.get(0).getName());
		IDboContainer defaultOwner = connector.getDefaultContainer();

		List<IDboContainer> prefixes = new ArrayList<IDboContainer>();
		// step becomes 1 when the first token named a container, so every prefix then skips that
		// token; otherwise the default container is the only prefix and starts at token 0.
		int step = 0;
		if (container != null) {
			step++;
			if (container != defaultOwner) {
				prefixes.add(container);
			}
			if (tokens.size() == 1) {
				list.add(container);
			}
		}
		if (defaultOwner != null) {
			prefixes.add(defaultOwner);
		}
		for (IDboContainer prefix : prefixes) {
			int i = 0;
			if (step > 0) {
				result = prefix;
				i++;
			}
			step++;
			// A one-token container name has nothing left to resolve; it was added to the set
			// above.
			if (i >= tokens.size()) {
				continue;
			} else {
				result = find(prefix, tokens.get(i).getName(), forceLoad);
				// A queryable object followed by another token tries that token as a column, e.g.
				// "EMP.SALARY" resolves to column SALARY.
				if (result instanceof ISqlQueryable && i < tokens.size() - 1) {
					IDbo column = find(result, tokens.get(i + 1).getName(), forceLoad, ModelType.COLUMN);
					if (column != null && column instanceof ISqlColumn) {
						result = column;
						i++;
					}
				}
			}
			// Only results that used up every token are kept. For "HR.EMP.X" where X is no column
			// of EMP, i stays 1 while the last index is 2, so nothing is added.
			if (result != null && i == tokens.size() - 1) {
				list.add(result);
			}
		}
		return list;
	}

	/**
	 * Searches the children of the given parent for an object with the given name: first its collections
	 * (only those of the given model types, if any), then its detail and owned children.
	 * If loading is not forced and some of the collections are not loaded yet, a
	 * LoadingCollectionsObject may be returned instead.
	 */
	private <T extends IDbo> IDbo find(IDbo prefix, String name, boolean forceLoad, Collection<ModelType> modelType) {

		// Null prefix or empty name gives null before any collection is touched.
		if (prefix == null || Str.isEmpty(name)) {
			return null;
		}

		Collection<IDboCollection<IDbo>> allLoadingCollection = new ArrayList<IDboCollection<IDbo>>();

		Collection<IDboCollection<IDbo>> colls = new ArrayList<IDboCollection<IDbo>>();

		// A non-empty type list restricts the search to those collections; an empty list means all
		// of them.
		if (modelType != null && !modelType.isEmpty()) {
			modelType.stream().forEach(c1 -> {
				colls.add(prefix.getCollection(c1));
			});
		} else {
			colls.addAll(prefix.getCollections());
		}

		// search in all available collections
		while (true) {
			// collect all loading collection
			for (IDboCollection<IDbo> collection : colls) {

				if (!collection.isEmpty()) {
					IDbo res = internalGet(name, forceLoad, collection);
					// A placeholder from a non-empty, unloaded collection is ignored here, so the
					// search moves on to the next collection.
					if (!(res instanceof LoadingCollectionsObject) && res != null) {
						return res;
					}
				} else {
					allLoadingCollection.add(collection);
				}
			}

			if (forceLoad) {
				for (IDboCollection<IDbo> collection : allLoadingCollection) {
					// With forced loading, the empty collections are searched too, and any
					// non-null result is returned, a placeholder included.
					IDbo res = internalGet(name, forceLoad, collection);
					if (res != null) {
						return res;
					}
				}
			}
			if (!forceLoad && !allLoadingCollection.isEmpty()) {
				Collection<IDboCollection<IDbo>> ret = new ArrayList<IDboCollection<IDbo>>();
				for (IDboCollection<IDbo> c : allLoadingCollection) {
					// Without forced loading, unloaded empty collections produce a placeholder; if
					// all of them are loaded, the search goes on to the detail and owned children.
					if (!c.isLoaded()) {
						ret.add(c);
					}
				}
				if (!ret.isEmpty()) {
					return new LoadingCollectionsObject(colls, ret, name, !forceLoad);
				}
			}
			// An IDboDetail prefix stops at its own collections instead of searching a detail of
			// its own.
			if (!(prefix instanceof IDboDetail)) {
				IDbo result = findInDetailOrChildren(prefix, name, forceLoad);
                if( result != null)
                {
                    return result;
                }
			}

			// The loop body runs exactly once.
			break;
		}
        return null;
    }

    private IDbo findInDetailOrChildren(IDbo prefix, String name, boolean forceLoad) {
        // The detail is searched through all its collections first. Then each owned-children
        // sub-collection of a Dbo is searched, skipping placeholders so only real matches are
        // returned.
        IDbo r = find(prefix.getDetail(), name, forceLoad);
        if (r != null) {
            return r;
        }
        if (prefix instanceof Dbo) {
            Map<ModelType, IOwnedChildrenProvider> map = ((Dbo) prefix).getOwnedChildrenHelper().getProviders(prefix);
            if (map != null) {
                for (IOwnedChildrenProvider p : map.values()) {
                    IDboCollection<IOwnerable> c = p.getSubCollection((Dbo) prefix);
                    IDbo parent = internalGet(name, forceLoad, c);
                    if (parent != null && !(parent instanceof LoadingCollectionsObject)) {
                        return parent;
                    }
                }
            }
        }
        return null;
    }

    private final IDbo find(IDbo prefix, String name, boolean forceLoad) {
		return find(prefix, name, forceLoad, new ArrayList<ModelType>());
	}

	private final <T extends IDbo> IDbo find(IDbo prefix, String name, boolean forceLoad, ModelType mt) {
		return find(prefix, name, forceLoad, Arrays.asList(mt));
	}

	private <U extends IDbo> IDbo internalGet(String name, boolean forceLoad, IDboCollection<U> collection) {
		if (Str.isEmpty(name) || collection == null) {
			return null;
		}

		IIdentifierCaseSensitivity s = connector.getIdentifierCaseSensitivity();
		if (forceLoad || collection.isLoaded()) {
			for (U u : collection) {
				// Matching goes through the connector's identifier case rules, so whether case
				// matters follows the connector's settings.
				if (s.match(DboNameFactory.createModelFinder(u), u.getType(), name, true)) {
					return u;
				}
			}
		}
		// An unloaded collection is scanned only when loading is forced. If it is still unloaded
		// afterwards, or was never scanned, the result is a placeholder whose flag is true when
		// loading was not forced.
		if (!collection.isLoaded()) {
			return new LoadingCollectionsObject(collection, name, !forceLoad);
		}
		return null;
	}

	@Override
	public Set<IDbo> findModels(String name, boolean forceLoad) {

		if (name == null) {
			return Collections.emptySet();
		}

		// When not logged on, internalFindModels returns an empty set whatever createName
		// produced.
		Set<IDbo> models = internalFindModels(createName(name), forceLoad);

		return models;
	}
}
