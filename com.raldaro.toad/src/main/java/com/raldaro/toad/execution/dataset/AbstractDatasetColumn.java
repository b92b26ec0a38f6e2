package com.raldaro.toad.execution.dataset;

/**
 * Name and nullability of a dataset column; subclasses add the type information.
 */
public abstract class AbstractDatasetColumn {
	/**
	 * Public and final: set once by the constructor and also readable without the getters.
	 */
	public final String name;
	public final boolean nullable;

	protected AbstractDatasetColumn(final String name, final boolean nullable) {
		this.name = name;
		this.nullable = nullable;
	}

	public String getName() {
		return name;
	}

	public boolean isNullable() {
		return nullable;
	}
}
