package com.raldaro.toad.compare.helper;

import com.raldaro.toad.compare.ui.difference.model.IObjectDifference;
import com.raldaro.toad.dbmodel.api.IContainer;

import java.util.Collection;

/**
 * Implementations adjust difference items before further use, and getId tells the implementations
 * apart.
 */
public interface IDifferenceItemsPreResolver {
    /**
     * Pre-resolve difference items in given difference for specific actions
     */
    void preResolveDifferenceItems(Collection<IObjectDifference> difference, IContainer srcContainer);

    /**
     * Get id of difference item preresolver (schema compare = schemaComparePreresolver)
     */
    String getId();
}
