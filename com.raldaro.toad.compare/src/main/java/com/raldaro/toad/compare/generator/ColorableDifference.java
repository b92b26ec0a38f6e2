/*
 * Marks one offset range of a compared script as belonging to a difference item, labelled with an
 * identifier string so each piece can be told apart.
 */
package com.raldaro.toad.compare.generator;

import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;

import java.util.Objects;

public class ColorableDifference extends ColorableObject {

    private final IModelDifferenceItem diffItem;
    private final String Id;

    public ColorableDifference(int startOffset, int endOffset, IModelDifferenceItem diffItem, String Id) {
        super(startOffset, endOffset);
        this.diffItem = diffItem;
        this.Id = Id;
    }

    public IModelDifferenceItem getDiffItem() {
        return diffItem;
    }

    public String getId() {
        return Id;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ColorableDifference))
            return false;
        ColorableDifference other = (ColorableDifference) obj;
        // Equal only when offsets, colour, item and identifier all match; calling canEqual on the
        // other object keeps a plain ColorableObject from ever equalling this subclass, in either
        // direction.
        if (other.canEqual(this) && super.equals(other) && Objects.equals(diffItem, other.diffItem) && Objects.equals(Id, other.Id))
            return true;
        return false;
    }

    @Override
    public boolean canEqual(Object o) {
        return o instanceof ColorableDifference;
    }

    /**
     * Folds the base hash together with item and identifier, matching the fields equals compares.
     */
    @Override
    public final int hashCode() {
        return Objects.hash(super.hashCode(), diffItem, Id);
    }

}
