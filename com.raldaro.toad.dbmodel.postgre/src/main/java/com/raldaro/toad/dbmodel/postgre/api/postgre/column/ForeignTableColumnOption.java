package com.raldaro.toad.dbmodel.postgre.api.postgre.column;

import com.raldaro.toad.dbmodel.api.AbstractModelClause;

import java.util.Objects;

/**
 * One name/value pair of the OPTIONS clause of a foreign table column. The hash uses only the name, so an
 * option whose value changes stays reachable in a hash set.
 */
public class ForeignTableColumnOption extends AbstractModelClause {
	private static final long serialVersionUID = -6048326160958453718L;

	/**
	 * The name is final, so the hash stays fixed for the life of the object.
	 */
	private final String optionName;
	private String optionValue;

	public ForeignTableColumnOption(final String optionName, final String optionValue) {
		this.optionName = optionName;
		this.optionValue = optionValue;
	}

	public String getOptionName() {
		return optionName;
	}

	public String getOptionValue() {
		return optionValue;
	}

	public void setOptionValue(final String optionValue) {
		this.optionValue = optionValue;
	}

	public ForeignTableColumnOption getCopy() {
		return new ForeignTableColumnOption(optionName, optionValue);
	}

	@Override
	public final boolean equals(final Object obj) {
		if (!(obj instanceof ForeignTableColumnOption)) {
			return false;
		}
		final ForeignTableColumnOption other = (ForeignTableColumnOption) obj;
		// Equality needs both name and value. Two options with the same name and different values
		// share a hash but are not equal, so a set can hold both.
		return Objects.equals(optionName, other.optionName) && Objects.equals(optionValue, other.optionValue);
	}

	@Override
	public final int hashCode() {
		// Consistent with equals, since equal options always have equal names.
		return Objects.hashCode(optionName);
	}
}
