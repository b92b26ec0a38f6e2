/*
 * Prepares schema-compare differences before they are applied. Only object differences with
 * comparison enabled are visited. In each one, excluded differences are set to IGNORE, and every
 * item of a remaining difference that already points TO_RIGHT is resolved left to right.
 * Differences with any other direction keep their items unresolved.
 */
package com.raldaro.toad.compare.helper;

import com.raldaro.toad.compare.ui.difference.CompareDirection;
import com.raldaro.toad.compare.ui.difference.IDifference;
import com.raldaro.toad.compare.ui.difference.model.IObjectDifference;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;

import java.util.Collection;

/**
 * Schema compare diff preresolver
 */
public class SchemaCompareDifferencePreresolver implements IDifferenceItemsPreResolver {
    @Override
    public void preResolveDifferenceItems(Collection<IObjectDifference> difference, IContainer srcContainer) {
        for (IObjectDifference od : difference) {
            if (od.isCompareEnable()) {
                resolveDiffItems(od);
            }
        }
    }

    private void resolveDiffItems(IObjectDifference od) {
        Collection<IDifference> allDifferences = od.getAllDifferences();
        for (IDifference diff : allDifferences) {
            // An excluded difference is marked IGNORE and none of its items is resolved.
            if (diff.isExcluded()) {
                diff.setCompareDirection(CompareDirection.IGNORE);
            }
            else {
                Collection<? extends IModelDifferenceItem> diffItems = diff.getDifferenceItems();
                for (IModelDifferenceItem diffItem : diffItems) {
                    if (diff.getCompareDirection() == CompareDirection.TO_RIGHT) {
                        diffItem.resolve(IModelDifferenceItem.ResolutionDirection.LEFT_TO_RIGHT);
                    }
                }

            }
        }
    }

    @Override
    public String getId() {
        // A fixed identifier, the schema-compare preresolver id named in the interface's
        // documentation.
        return "schemaComparePreresolver";
    }
}
