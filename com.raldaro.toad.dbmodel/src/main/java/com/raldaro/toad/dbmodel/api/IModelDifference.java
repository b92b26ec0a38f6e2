/*
 * Describes the comparison result for one pair of contained objects: the source and target models,
 * a difference type, the compare settings, the detailed difference items and raw attribute value
 * pairs. It can also be adapted to other types through the Eclipse adaptable mechanism.
 */
package com.raldaro.toad.dbmodel.api;

import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.util.structures.Tuples;

import java.util.List;

import org.eclipse.core.runtime.IAdaptable;

public interface IModelDifference extends IModelClause,IAdaptable {
    public void addDifference(IModelDifferenceItem difference);

    public void addAttributesPair(Tuples.Pair<Object,Object> pair);

    public void clearDifferences();

    public List<Tuples.Pair<Object, Object>> getAttributesPairs();

    public ModelDifferenceType getDifferenceType();

    public List<IModelDifferenceItem> getModelDifferenceItems();

    public CompareSettings getCompareSettings();

    public IContainedObject getSourceModel();

    public IContainedObject getTargetModel();

    public void setTargetModel(IContainedObject targetModel);

    public void setSourceModel(IContainedObject sourceModel);

    public void setDifferenceType(ModelDifferenceType differenceType);

}
