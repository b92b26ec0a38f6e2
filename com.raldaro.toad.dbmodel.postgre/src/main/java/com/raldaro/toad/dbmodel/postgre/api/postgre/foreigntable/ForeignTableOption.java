package com.raldaro.toad.dbmodel.postgre.api.postgre.foreigntable;

import com.raldaro.toad.dbmodel.api.AbstractModelClause;

import java.util.Objects;

/**
 * One name/value pair of the OPTIONS clause of a foreign table. The hash uses only the name, so an
 * option whose value changes stays reachable in a hash set.
 */
public class ForeignTableOption extends AbstractModelClause {
	private static final long serialVersionUID = 3871406229046361450L;

	/**
	 * The name is final, so the hash stays fixed for the life of the object.
	 */
	private final String optionName;
	private String optionValue;

	public ForeignTableOption(final String optionName, final String optionValue) {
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

	public ForeignTableOption getCopy() {
		return new ForeignTableOption(optionName, optionValue);
	}

	@Override
	public final boolean equals(final Object obj) {
		if (!(obj instanceof ForeignTableOption)) {
			return false;
		}
		final ForeignTableOption other = (ForeignTableOption) obj;
		// Equality needs both name and value. Same-name options with different values hash alike
		// but stay distinct in a set.
		return Objects.equals(optionName, other.optionName) && Objects.equals(optionValue, other.optionValue);
	}

	@Override
	public final int hashCode() {
		// Consistent with equals, since equal options always have equal names.
		return Objects.hashCode(optionName);
	}
}
