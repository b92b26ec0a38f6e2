/*
 * Wraps one PostgreView created in the constructor; every setter forwards to it and returns the
 * builder, and build returns that same instance, so later setter calls still change a view already
 * returned. Name, schema name and container are checked for null at construction, yet setName and
 * setContainer can later replace the name and container without that check.
 */
package com.raldaro.toad.dbmodel.postgre.builders;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreViewBuilder;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.view.CheckOption;
import com.raldaro.toad.dbmodel.postgre.api.postgre.view.IPostgreView;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.view.PostgreView;

import java.util.Objects;

public class PostgreViewBuilder implements IPostgreViewBuilder {

    private final PostgreView view;

    public PostgreViewBuilder(String name, String schemaName, IContainer container) {
        Objects.requireNonNull(name);
        Objects.requireNonNull(schemaName);
        Objects.requireNonNull(container);
        // The view receives the container before the schema name, the reverse of this
        // constructor's parameter order.
        this.view = new PostgreView(name, container, schemaName);
    }

    public PostgreViewBuilder setIsTemporary(Boolean isTemporary) {
        view.setTemporary(isTemporary);
        return this;
    }

    public PostgreViewBuilder setHasSecurityBarrier(Boolean securityBarrier) {
        view.setSecurityBarrier(securityBarrier);
        return this;
    }

    public PostgreViewBuilder setIsRecursive(Boolean recursive) {
        view.setRecursive(recursive);
        return this;
    }

    public PostgreViewBuilder setSource(String source) {
        view.setSource(source);
        return this;
    }

    public PostgreViewBuilder setCheckOption(CheckOption option) {
        view.setCheckOption(option);
        return this;
    }

    /**
     * Columns are added directly to the view in call order; the builder keeps no separate list.
     */
    public PostgreViewBuilder addColumn(IPostgreColumn column) {
        view.addColumn(column);
        return this;
    }

    public PostgreViewBuilder setName(String name) {
        view.setName(name);
        return this;
    }

    public PostgreViewBuilder setComment(String comment) {
        view.setComment(comment);
        return this;
    }

    public PostgreViewBuilder setContainer(IContainer container) {
        view.setContainer(container);
        return this;
    }

    @Override
    public IPostgreView build() {
        return view;
    }

}
