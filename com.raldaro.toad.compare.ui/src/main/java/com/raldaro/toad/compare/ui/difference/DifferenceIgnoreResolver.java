/*
 * Decides whether an IDifference counts as ignored: only an inBoth difference with no enabled
 * item, which includes one with no items; every other type is never ignored.
 */
package com.raldaro.toad.compare.ui.difference;

import com.raldaro.toad.dbmodel.api.ModelDifferenceType;

import java.util.Collection;
import java.util.stream.Collectors;

public class DifferenceIgnoreResolver {
    
    private final IDifference difference;

    public DifferenceIgnoreResolver(IDifference diff) {
        difference = diff;
    }
    
    public boolean isIgnored() {
        boolean isIgnored = false;
        if(difference.getDifferenceType()==ModelDifferenceType.inBoth) {
            // For example, two items that are both ignored leave this empty, so the result is
            // true.
            Collection<IDifferenceItem> filteredItems = difference.getDifferenceItems().stream()
                    .filter(IDifferenceItem::isEnabled).collect(Collectors.toList());
            if(filteredItems.isEmpty()){
                isIgnored = true;
            }
        }
        return isIgnored;
    }

}
