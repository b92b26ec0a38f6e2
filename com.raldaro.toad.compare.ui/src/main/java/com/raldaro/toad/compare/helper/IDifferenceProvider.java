package com.raldaro.toad.compare.helper;

import com.raldaro.toad.compare.ui.difference.model.IObjectDifference;
import com.raldaro.toad.dbmodel.api.IContainer;

import java.util.List;

/**
 * Interface for providers of differences between database objects
 */
public interface IDifferenceProvider {

    /**
     * Return the list of difference for databases compared in CompareManager
     */
    List<IObjectDifference> getDifferences(CompareManager compareManager, IContainer left, IContainer right);
}
