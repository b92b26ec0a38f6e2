/*
 * Produces a display name for a contained object by asking the container's platform for its
 * compare-unique-name visitor, letting the object accept that visitor and reading back the
 * visitor's name.
 */
package com.raldaro.toad.compare.generator;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.platform.ICompareNameVisitor;

import java.util.Objects;
import java.util.Optional;

public class CompareReportObjectName {

    private final IContainedObject object;
    private final IContainer container;

    public CompareReportObjectName(IContainedObject object, IContainer container) {
        // Only the container must be non-null, and it fails here at construction; a null object
        // instead makes get return the text null.
        Objects.requireNonNull(container);
        this.object = object;
        this.container = container;
    }

    public String get() {
        ICompareNameVisitor nameVisitor = container.getDbModel().getPlatform().getNameVisitorFactory().getCompareUniqueNameVisitor();
        return Optional.ofNullable(object)
                .map(o -> {
                    o.accept(nameVisitor);
                    return nameVisitor.getName();
                })
                .orElse("null");
    }

}
