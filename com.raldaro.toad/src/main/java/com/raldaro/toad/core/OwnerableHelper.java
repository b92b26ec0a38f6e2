/*
 * Keeps a registry of providers for owned children, keyed by owner model type and owned model
 * type, and offers static lookups of an ownerable object's owner. The constructor reads each given
 * extension, instantiates its "ownedChildrenProvider" classes through the bundle, and files each
 * provider under its owner and owned types. The instance methods find a provider by that pair of
 * types and pass children lookup, sub-collection creation and loading to it, returning empty or
 * null results when no provider matches. All public static owner lookups end in one private method
 * that asks a model finder for the owner's definition. The variants differ only in whether loading
 * is forced and whether an interruption becomes an empty result, an exception, or is passed on.
 */
package com.raldaro.toad.core;

import com.raldaro.toad.ToadextPlugin;
import com.raldaro.toad.model.Dbo;
import com.raldaro.toad.model.DboCollection;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IOwnerable;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.ModelDefinitionFactory;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.provider.IOwnedChildrenProvider;
import com.raldaro.toad.model.search.IModelFinder;
import com.raldaro.toad.util.progress.ProgressWatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;

public final class OwnerableHelper implements IOwnerableHelper {
    /**
     * Maps owner type to a map of owned type to provider. It is filled only by the constructor. A
     * later provider with the same owner and owned pair replaces the earlier one, and the map has
     * no synchronization.
     */
    private final Map<ModelType, Map<ModelType, IOwnedChildrenProvider>> map = new HashMap<>();

    /**
     * When the bundle or the ID array is null, nothing is registered, so every lookup returns null
     * or an empty result. IDs are processed in array order, which decides which provider wins for
     * a duplicate type pair.
     */
    public OwnerableHelper(Bundle bundle, String... extensionPointID) {
        if (extensionPointID != null && bundle != null) {
            Arrays.stream(extensionPointID).forEach(id -> initOwnedChildrenProviders(id, bundle));
        }
    }

    /**
     * Looks up the extension with this unique ID and returns an empty list when there is none.
     * Only elements named "ownedChildrenProvider" are used. Any exception while loading,
     * instantiating or casting one class is logged, and that element is skipped, so the remaining
     * providers still load.
     */
    protected List<IOwnedChildrenProvider> createOwnedChildrenProviders(String id, Bundle bundle) {
        IExtensionRegistry registry = Platform.getExtensionRegistry();
        IExtension extension = registry.getExtension(id);
        List<IOwnedChildrenProvider> providers = new ArrayList<>();
        if (extension != null) {
            for (IConfigurationElement element : extension.getConfigurationElements()) {
                if (element.getName().equals("ownedChildrenProvider")) {
                    try {
                        String className = element.getAttribute("class");

                        // The class is resolved by the given bundle, so it must be visible to that
                        // bundle, and newInstance needs an accessible no-argument constructor.
                        Class<?> clazz = bundle.loadClass(className);
                        providers.add((IOwnedChildrenProvider) clazz.newInstance());
                    } catch (Exception e) {
                        ILog log = ToadextPlugin.getDefault().getLog();
                        log.log(new Status(IStatus.ERROR, "com.raldaro.toad", "Error while initialize metadata model", e));
                    }
                }
            }
        }
        return providers;
    }

    @Override
    public <T extends Dbo> List<T> getOwnedChildren(IDbo object, ModelType ownedType) {
        // The object must not be null, because its type is read before any check. With no matching
        // provider the result is an immutable empty list.
        IOwnedChildrenProvider provider = getProvider(object.getType(), ownedType);

        if (provider == null) {
            return Collections.emptyList();
        }

        return provider.getOwnedChildren(object);
    }

    @Override
    public IOwnedChildrenProvider getProvider(ModelType ownerType, ModelType ownedType) {
        // Null types return null instead of throwing, which callers treat the same as "no provider
        // registered".
        if (ownerType == null || ownedType == null) {
            return null;
        }

        if (!map.containsKey(ownerType)) {
            return null;
        }

        Map<ModelType, IOwnedChildrenProvider> providers = map.get(ownerType);
        if (providers.containsKey(ownedType)) {
            return providers.get(ownedType);
        }

        return null;
    }

    @Override
    public Map<ModelType, IOwnedChildrenProvider> getProviders(IDbo object) {
        // Returns the live inner map from the registry, not a copy, or null when the object is
        // null or no provider exists for its type.
        if (object == null) {
            return null;
        }

        return map.get(object.getType());
    }

    @Override
    public <T extends IDbo> IDboCollection<T> getSubCollection(IDbo object, ModelType ownedType) {
        // Works like getOwnedChildren, but the fallback is an empty DboCollection instead of an
        // empty list.
        IOwnedChildrenProvider provider = getProvider(object.getType(), ownedType);
        if (provider == null) {
            return DboCollection.empty();
        }

        return provider.getSubCollection(object);
    }

    private void initOwnedChildrenProviders(String extensionPointID, Bundle bundle) {
        List<IOwnedChildrenProvider> providers = createOwnedChildrenProviders(extensionPointID, bundle);
        for (IOwnedChildrenProvider provider : providers) {
            ModelType ownerType = provider.getOwnerType();
            ModelType ownedType = provider.getOwnedType();
            // The first provider for an owner type creates that type's inner map, and later
            // providers for the same owner type are added to it.
            map.computeIfAbsent(ownerType, k -> new HashMap<>()).put(ownedType, provider);
        }
    }

    @Override
    public void loadOwnedChildren(Dbo dbObject, LoadType rule, ProgressWatcher progressWatcher)
            throws InterruptedException {
        // A null rule loads nothing. Otherwise each provider registered for the object's type
        // loads its collection, in HashMap order, which is not specified. An InterruptedException
        // from one load stops the remaining providers and propagates.
        if (rule == null) {
            return;
        }
        Map<ModelType, IOwnedChildrenProvider> providers = getProviders(dbObject);
        if (providers != null) {
            for (IOwnedChildrenProvider provider : providers.values()) {
                IDboCollection<IOwnerable> collection = provider.getCollection(dbObject);
                collection.load(rule, progressWatcher);
            }
        }
    }

    /**
     * Runs without progress reporting and turns an interruption into an empty result, so callers
     * cannot tell it apart from a missing owner.
     */
    public static Optional<IDbo> findOwner(IOwnerable dbo) {
        try {
            return findOwner(dbo, ProgressWatcher.NULL_PROGRESS_WATCHER);
        } catch (InterruptedException e) {
            return Optional.empty();
        }
    }

    public static Optional<IDbo> findOwner(IOwnerable dbo, ProgressWatcher progressWatcher)
            throws InterruptedException {
        // Uses the model finder of the object's own connector and forces loading.
        return findOwner(dbo.getConnector().getModelFinder(), dbo, true, progressWatcher);
    }

    public static Optional<IDbo> findOwner(IModelFinder modelFinder, IOwnerable dbo) {
        try {
            return findOwner(modelFinder, dbo, ProgressWatcher.NULL_PROGRESS_WATCHER);
        } catch (InterruptedException e) {
            return Optional.empty();
        }
    }

    public static Optional<IDbo> findOwner(IModelFinder modelFinder, IOwnerable dbo, ProgressWatcher progressWatcher)
            throws InterruptedException {
        return findOwner(modelFinder, dbo, true, progressWatcher);
    }

    /**
     * An interruption is reported as OwnerObjectNotFoundException, the same as an owner that is
     * not found.
     */
    public static IDbo getOwner(IOwnerable dbo) throws OwnerObjectNotFoundException {
        try {
            return getOwner(dbo, ProgressWatcher.NULL_PROGRESS_WATCHER);
        } catch (InterruptedException e) {
            throw new OwnerObjectNotFoundException(dbo);
        }
    }

    public static IDbo getOwner(IOwnerable dbo, ProgressWatcher progressWatcher)
            throws InterruptedException, OwnerObjectNotFoundException {
        // Runs the same forced lookup as findOwner and turns an empty result into
        // OwnerObjectNotFoundException.
        return findOwner(dbo.getConnector().getModelFinder(), dbo, true, progressWatcher)
                .orElseThrow(() -> new OwnerObjectNotFoundException(dbo));
    }

    public static IDbo getOwner(IModelFinder modelFinder, IOwnerable dbo) throws OwnerObjectNotFoundException {
        try {
            return getOwner(modelFinder, dbo, ProgressWatcher.NULL_PROGRESS_WATCHER);
        } catch (InterruptedException e) {
            throw new OwnerObjectNotFoundException(dbo);
        }
    }

    public static IDbo getOwner(IModelFinder modelFinder, IOwnerable dbo, ProgressWatcher progressWatcher)
            throws InterruptedException, OwnerObjectNotFoundException {
        return findOwner(modelFinder, dbo, true, progressWatcher).orElseThrow(() -> new OwnerObjectNotFoundException(dbo));
    }

    public static Optional<IDbo> findOwnerAsync(IModelFinder modelFinder, IOwnerable dbo) {
        try {
            return findOwnerAsync(modelFinder, dbo, ProgressWatcher.NULL_PROGRESS_WATCHER);
        } catch (InterruptedException e) {
            return Optional.empty();
        }
    }

    /**
     * The async variants pass forceLoad as false. Whether the owner is found without loading
     * depends on the model finder.
     */
    public static Optional<IDbo> findOwnerAsync(IModelFinder modelFinder, IOwnerable dbo,
            ProgressWatcher progressWatcher) throws InterruptedException {
        return findOwner(modelFinder, dbo, false, progressWatcher);
    }

    public static Optional<IDbo> findOwnerAsync(IOwnerable dbo) {
        try {
            return findOwnerAsync(dbo, ProgressWatcher.NULL_PROGRESS_WATCHER);
        } catch (InterruptedException e) {
            return Optional.empty();
        }
    }

    public static Optional<IDbo> findOwnerAsync(IOwnerable dbo, ProgressWatcher progressWatcher)
            throws InterruptedException {
        return findOwner(dbo.getConnector().getModelFinder(), dbo, false, progressWatcher);
    }

    /**
     * Builds a model definition from the object's owner reference and searches for it. Every
     * public lookup ends here, and forceLoad is passed through unchanged.
     */
    private static Optional<IDbo> findOwner(IModelFinder modelFinder, IOwnerable dbo, boolean forceLoad,
            ProgressWatcher progressWatcher) throws InterruptedException {
        return modelFinder
                .find(ModelDefinitionFactory.create(dbo.getOwner()), forceLoad, progressWatcher);
    }

    /**
     * Does nothing when no owner is found.
     */
    public static void refreshOwner(IOwnerable dbo) {
        // find owner
        findOwner(dbo).ifPresent(IDbo::refresh);
    }

    /**
     * Refreshes the owner's detail object when getDetail returns one, and otherwise refreshes the
     * owner itself. For example, an owner with a null detail is refreshed directly.
     */
    public static void refreshOwnerDetail(IOwnerable dbo) {
        // find owner detail
        findOwner(dbo).ifPresent(o -> Optional.<IDbo>ofNullable(o.getDetail()).orElse(o).refresh());
    }

    /**
     * Uses the non-forced lookup, so an owner the finder does not return is not refreshed.
     */
    public static void refreshOwnerAsync(IOwnerable dbo) {
        // find owner
        findOwnerAsync(dbo).ifPresent(IDbo::refresh);
    }
}
