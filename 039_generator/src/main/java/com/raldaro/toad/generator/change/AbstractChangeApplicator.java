package com.raldaro.toad.generator.change;

import java.util.List;

public abstract class AbstractChangeApplicator {
    /**
     * A null otherModel removes the item; otherwise it replaces the first equal item in place,
     * keeping its position, or is appended when none matches. isSource is not read here.
     */
    public void applyListDifference(boolean isSource, Object model, Object otherModel, List<Object> collection) {
        if(otherModel == null) {
            collection.remove(model);
        } else {
            int itemIndex = collection.indexOf(model);
            if(itemIndex != -1) {
                collection.set(itemIndex, otherModel);
            } else {
                collection.add(otherModel);
            }
        }
    }
}
