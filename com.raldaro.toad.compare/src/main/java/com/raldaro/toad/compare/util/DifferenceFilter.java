/*
 * Removes, in place, every difference item whose type is in the ignored list. The map and its
 * difference lists keep all their entries, even a difference that is left with no items.
 */
package com.raldaro.toad.compare.util;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;

import java.util.List;
import java.util.Map;

public class DifferenceFilter {

    public static void filterIgnorredDiffTypes(Map<DatabaseObjectType, List<IModelDifference>> diffs, List<DifferenceType> ignorredTypes){
            for (List<IModelDifference> diffCol : diffs.values()){
                for (IModelDifference diff : diffCol){
                    // Looping over an array snapshot lets items be removed from the live
                    // collection without disturbing the iteration.
                    for (IModelDifferenceItem diffItem : diff.getModelDifferenceItems().toArray(new IModelDifferenceItem[0])){
                        if (ignorredTypes.contains(diffItem.getDifferenceType())){
                            diff.getModelDifferenceItems().remove(diffItem);
                        }
                    }
                }
            }
        }
    
}
