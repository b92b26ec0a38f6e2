/*
 * Collects the name, container and source text of an EDB package and turns them into an EdbPackage
 * when build is called.
 */
package com.raldaro.toad.dbmodel.edb.builder;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.edb.api.builder.IEdbPackageBuilder;
import com.raldaro.toad.dbmodel.edb.api.edb.pkg.IEdbPackage;
import com.raldaro.toad.dbmodel.edb.impl.edb.pkg.EdbPackage;

import java.util.Objects;

public class EdbPackageBuilder implements IEdbPackageBuilder {

    private final String source;
    private final IContainer container;
    private final String name;

    /**
     * All three arguments must be non-null, or NullPointerException is thrown here, so build never
     * receives a missing value.
     */
    public EdbPackageBuilder(String name, IContainer container, String source) {
        Objects.requireNonNull(container);
        Objects.requireNonNull(source);
        Objects.requireNonNull(name);
        this.container = container;
        this.source = source;
        this.name = name;
    }

    @Override
    public IEdbPackage build() {
        return new EdbPackage(name, container, source);
    }

}
