/*
 * Gathers the required identity of an EDB synonym plus two optional settings, the db link and the
 * public flag. It then creates an EdbSynonym and applies only the settings that were given. The
 * setters return the builder for chaining and can be called in any order before build.
 */
package com.raldaro.toad.dbmodel.edb.builder;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.edb.api.builder.IEdbSynonymBuilder;
import com.raldaro.toad.dbmodel.edb.api.edb.synonym.IEdbSynonym;
import com.raldaro.toad.dbmodel.edb.impl.edb.synonym.EdbSynonym;

import java.util.Objects;
import java.util.Optional;

public class EdbSynonymBuilder implements IEdbSynonymBuilder {
    private final String name;
    private final IContainer container;
    private final String objectName;
    private final String objectContainer;
    private String dbLink;
    /**
     * Boxed so that null can mean never set, in which case build leaves the synonym's own value
     * untouched; setPublic(false) stores FALSE, which is still applied.
     */
    private Boolean isPublic;

    public EdbSynonymBuilder(String name, IContainer container, String objectContainer, String objectName) {
        Objects.requireNonNull(container);
        Objects.requireNonNull(objectName);
        Objects.requireNonNull(objectContainer);
        Objects.requireNonNull(name);
        this.name = name;
        this.container = container;
        this.objectContainer = objectContainer;
        this.objectName = objectName;
    }

    @Override
    public IEdbSynonym build() {
          // EdbSynonym takes the target container and object name before the owning container,
          // unlike this builder's constructor.
          EdbSynonym synonym = new EdbSynonym(name, objectContainer, objectName, container);
          Optional.ofNullable(dbLink).ifPresent(synonym::setDbLink);
          Optional.ofNullable(isPublic).ifPresent(synonym::setPublic);
          return synonym;
    }
    
    @Override
    public IEdbSynonymBuilder setDbLink(String dbLink) {
        this.dbLink = dbLink;
        return this;
    }
    
    @Override
    public IEdbSynonymBuilder setPublic(boolean isPublic) {
        this.isPublic = isPublic;
        return this;
    }


}
