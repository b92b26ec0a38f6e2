package com.raldaro.toad.model.search;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.qp5.IChunkInfo;
import com.raldaro.toad.qp5.IToken;

import java.util.Set;

/**
 * Token-based lookups kept alongside the name-based findModels.
 */
@Deprecated
public interface ILegacyModelFinder {

    /**
     * Finds models from token and chunk info.
     */
    @Deprecated
    SearchResultMap legacyFindModels(IToken token, IChunkInfo searchNode, boolean forceLoad);

    /**
     * Returns the last entry of legacyFindModels, or null when nothing was found.
     */
    @Deprecated
    IDbo legacyFindModel(IToken token, IChunkInfo searchNode, boolean forceLoad);

    @Deprecated
    IDbo legacyFindParent(String string, Category go, boolean forceLoad);

    /**
     * Finds models; an empty set is expected if no object is found.
     */
    Set<IDbo> findModels(String modelName, boolean forceLoad);
}
