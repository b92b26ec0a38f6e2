/*
 * Represents a data type that renders itself as SQL text. It gives the bare name when the type is
 * fixed-size or has no size, and otherwise name(size[,scale][ byte|char]). For example, numeric
 * with size 10 and scale 2 gives numeric(10,2).
 */
package com.raldaro.toad.postgre.model;

import com.raldaro.toad.model.AbstractDataType;

public class PgDataType extends AbstractDataType {
	private final boolean isFixedSize;

	public PgDataType(final String type, final Long size, final Long scale,
			final String unit, final boolean isFixedSize) {
		super(scale, size, unit, type);
		this.isFixedSize = isFixedSize;
	}

	@Override
	public String toString() {
		String dataType = getType();

		if (isFixedSize || getSize() == null) {
			return dataType;
		}

		String result = dataType + "(" + getSize();

		if (getScale() != null) {
			result += "," + getScale();
		}

		if (getUnit() != null) {
			// Only unit B gives byte; any other unit gives char.
			result += getUnit().equals("B") ? " byte" : " char";
		}

		return result + ")";
	}
}
