/*
 * Resolves a database model object from a ModelDefinition, on top of the deprecated token-based
 * lookups inherited from ILegacyModelFinder. Implementations supply only the three-argument find.
 * The two-argument default delegates to it with a no-op progress watcher. OFFLINE_FINDER is a
 * shared implementation that resolves nothing: every lookup returns an empty Optional, an empty
 * set, null or SearchResultMap.EMPTY.
 */
package com.raldaro.toad.model.search;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.qp5.IChunkInfo;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.util.progress.ProgressWatcher;

import java.util.Collections;
import java.util.Optional;
import java.util.Set;

/**
 * Interface around model resolution functionality.
 *
 */
public interface IModelFinder extends ILegacyModelFinder {

    /**
     * Shared stateless instance for use when no connection is available; callers get empty results
     * instead of a null finder.
     */
    public static final IModelFinder OFFLINE_FINDER = new OfflineModelFinder();

    /**
     * Finds models using ModelDefinition
     *
     * @param modelDefinition
     * @param forceLoad
     */
    default Optional<IDbo> find(ModelDefinition modelDefinition, boolean forceLoad) {

        try {
            // NULL_PROGRESS_WATCHER lets callers without progress reporting reuse the full lookup.
            return find(modelDefinition, forceLoad, ProgressWatcher.NULL_PROGRESS_WATCHER);
        } catch (InterruptedException e) {
            //ignore
        }

        // Reached only when the lookup was interrupted, so an interruption looks the same to
        // callers as a miss.
        return Optional.empty();
    }

    /**
     * Finds models using ModelDefinition
     *
     * @param modelDefinition model definition
     * @param forceLoad       flag forcing data load from db if needed
     * @param progressWatcher progress watcher
     */
    Optional<IDbo> find(ModelDefinition modelDefinition, boolean forceLoad, ProgressWatcher progressWatcher) throws InterruptedException;

    /**
     * Overrides both find variants, so the default method's delegation is never used here.
     */
    static class OfflineModelFinder implements IModelFinder {

        @Override
        public Optional<IDbo> find(ModelDefinition modelDefinition, boolean forceLoad) {
            return Optional.empty();
        }

        @Override
        public Optional<IDbo> find(ModelDefinition modelDefinition, boolean forceLoad, ProgressWatcher progressWatcher) throws InterruptedException {
            return Optional.empty();
        }

        @Override
        public Set<IDbo> findModels(String modelName, boolean forceLoad) {
            return Collections.emptySet();
        }

        @Override
        public IDbo legacyFindModel(IToken token, IChunkInfo searchNode, boolean forceLoad) {
            return null;
        }

        @Override
        public SearchResultMap legacyFindModels(IToken token, IChunkInfo searchNode, boolean forceLoad) {
            // The shared EMPTY map is returned rather than a new map, which matches the legacy
            // null-token result.
            return SearchResultMap.EMPTY;
        }

        @Override
        public IDbo legacyFindParent(String string, Category go, boolean forceLoad) {
            return null;
        }

    }

}
