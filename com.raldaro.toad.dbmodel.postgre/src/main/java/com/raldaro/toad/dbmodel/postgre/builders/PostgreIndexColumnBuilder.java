/*
 * Gathers the attributes of one index column (name or expression, collation, operator class, sort
 * direction, null placement) and its fixed position, then build() creates a PostgreIndexColumn
 * from them. Unlike the index builder, build() forwards every attribute, null included.
 */
package com.raldaro.toad.dbmodel.postgre.builders;

import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreIndexColumnBuilder;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.IndexNullsPosition;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.index.PostgreIndexColumn;

import java.util.Objects;

public class PostgreIndexColumnBuilder implements IPostgreIndexColumnBuilder {
	
	private String columnName;
	private String collation;
    private String opClass;
    private IndexNullsPosition nullsPosition;
    private Boolean ascending;
    /**
     * Fixed at construction and passed straight to the column's constructor as its position.
     */
    private final int order;
    private String expression;
	
	public PostgreIndexColumnBuilder(int order) {
		this.order = order;
	}
	/**
	 * This constructor requires both a name and an expression; the one-argument constructor leaves
	 * both null.
	 */
	public PostgreIndexColumnBuilder(int order, String name, String expression) {
		Objects.requireNonNull(name);
		Objects.requireNonNull(expression);
		this.order = order;
		this.columnName = name;
		this.expression = expression;
		
	}
	public PostgreIndexColumnBuilder setName(String name) {
		this.columnName = name;
		return this;
	}
	
	@Override
	public PostgreIndexColumnBuilder collation(String collation) {
		this.collation = collation;
		return this;
	}
	
	@Override
	public PostgreIndexColumnBuilder opClass(String opClass) {
		this.opClass = opClass;
		return this;
	}
	
	@Override
	public PostgreIndexColumnBuilder nullsPosition(IndexNullsPosition nullPosition) {
		this.nullsPosition = nullPosition;
		return this;
	}
	
	@Override
	public PostgreIndexColumnBuilder ascending(Boolean ascending) {
		this.ascending = ascending;
		return this;
	}
	
	@Override
	public PostgreIndexColumnBuilder expression(String expression) {
		this.expression = expression;
		return this;
	}
	@Override
	public PostgreIndexColumn build() {
		// When neither a name nor an expression was given, the literal "name" is used. For
		// example, new PostgreIndexColumnBuilder(2).build() yields order 2, name "name",
		// expression null. The value is stored back in the builder, so later builds keep it.
		this.columnName = this.columnName == null && this.expression == null ? "name" : this.columnName;
		PostgreIndexColumn col = new PostgreIndexColumn(this.order, this.columnName, this.expression);
		// Setters are called unconditionally, so unset attributes arrive on the column as null.
		col.setCollation(this.collation);
		col.setOperatorClass(this.opClass);
		col.setAscending(this.ascending);
		col.setNullsPosition(this.nullsPosition);
		return col;
	}

}
