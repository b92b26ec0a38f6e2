/*
 * Collects the settings for one PostgreSQL index and turns them into a PostgreIndex when build()
 * is called. The name, table name and container must be non-null when the builder is created, and
 * the two renaming setters keep that rule; every other setting is optional. build() copies a
 * setting onto the index only when its field is non-null, so options never set keep whatever the
 * index has by default. Columns reach the index in the order they were added, and each build()
 * call creates a new index from the builder's current state.
 */
package com.raldaro.toad.dbmodel.postgre.builders;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreIndexBuilder;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.IPostgreIndex;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.IPostgreIndexColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.PostgreSqlIndexMethod;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.index.PostgreIndex;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.index.PostgreIndexStorageParameters;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

public class PostgreIndexBuilder implements IPostgreIndexBuilder {
	
	private String name;
	private String tableName;
	private final IContainer container;
    /**
     * Boxed rather than primitive so that null can mean "not set": build() then skips the setter
     * instead of forcing false.
     */
    private Boolean unique;
	private String comment;
    private PostgreSqlIndexMethod method;
    private String tablespace;
    /**
     * Kept in the order of addIndexColumn calls; duplicate and null entries are not filtered here.
     */
    private final List<IPostgreIndexColumn> columns = new ArrayList<>();
    private String predicate;
    private Boolean concurrently;
    private PostgreIndexStorageParameters storageParams;
	
	public PostgreIndexBuilder(String name, String tableName, IContainer container) {
		Objects.requireNonNull(name);
		Objects.requireNonNull(tableName);
		Objects.requireNonNull(container);
		this.name = name;
		this.tableName = tableName;
		this.container = container;
	}
	@Override
	public IPostgreIndex build() {
		PostgreIndex index = new PostgreIndex(this.name, this.container, this.tableName);
		// Null fields are skipped, so calling unique(null) after unique(true) clears the earlier
		// choice rather than setting false.
		Optional.ofNullable(this.unique).ifPresent(index::setUnique);
		Optional.ofNullable(this.concurrently).ifPresent(index::setConcurrently);
		Optional.ofNullable(this.comment).ifPresent(index::setComment);
		Optional.ofNullable(this.method).ifPresent(index::setMethod);
		Optional.ofNullable(this.tablespace).ifPresent(index::setTablespace);
		Optional.ofNullable(this.predicate).ifPresent(index::setPredicate);
		Optional.ofNullable(this.storageParams).ifPresent(index::setStorageParameters);
		// Columns are added after all scalar options, in insertion order.
		this.columns.forEach(index::addColumn);
		return index;
	}
	@Override
	public PostgreIndexBuilder unique(Boolean unique) {
		this.unique = unique;
		return this;
	}
	/**
	 * Rejects null with NullPointerException so that build() always has a name to pass to the
	 * index constructor.
	 */
	public PostgreIndexBuilder setName(String name) {
		Objects.requireNonNull(name);
		this.name = name;
		return this;
	}
	@Override
	public PostgreIndexBuilder comment(String comment) {
		this.comment = comment;
		return this;
	}
	public PostgreIndexBuilder setTableName(String tableName) {
		Objects.requireNonNull(tableName);
		this.tableName = tableName;
		return this;
	}
	
	@Override
	public PostgreIndexBuilder method(PostgreSqlIndexMethod.PostgreSqlIndexMethodEnum method) {
		// A null enum returns the builder untouched, so method(X) followed by method(null) keeps
		// X, whereas setMethod(null) clears it.
		return Optional.ofNullable(method).map(PostgreSqlIndexMethod::new).map(this::setMethod).orElse(this);
	}
	public PostgreIndexBuilder setMethod(PostgreSqlIndexMethod method) {
		this.method = method;
		return this;
	}
	@Override
	public PostgreIndexBuilder tablespace(String tablespace) {
		this.tablespace = tablespace;
		return this;
	}
	@Override
	public PostgreIndexBuilder predicate(String predicate) {
		this.predicate = predicate;
		return this;
	}
	@Override
	public PostgreIndexBuilder addIndexColumn(IPostgreIndexColumn column) {
		this.columns.add(column);
		return this;
	}
	@Override
	public IPostgreIndexBuilder concurrently(Boolean concurrently) {
		
		this.concurrently = concurrently;
		return this;
	}
	@Override
	public IPostgreIndexBuilder storageParams(PostgreIndexStorageParameters storageParams) {
		this.storageParams = storageParams;
		return this;
	}
	
}
