/*
 * Refines IQueryable through covariant overrides, so SQL callers get ISqlColumn columns, SQL
 * detail and an IUniqueConstraint primary key without casts.
 */
package com.raldaro.toad.model;

import com.raldaro.toad.model.detail.ISqlQueryableDetail;

import java.util.List;

/**
 * Objects that are mapped to database tables
 */
public interface ISqlQueryable extends IQueryable {

    @Override
	public abstract IDboCollection<? extends ISqlColumn> getColumns();

    @Override
	public List<ISqlColumn> getColumnsSortedByPosition();

    @Override
	public ISqlQueryableDetail getDetail();

    @Override
	public IUniqueConstraint getPrimaryKey();
}
