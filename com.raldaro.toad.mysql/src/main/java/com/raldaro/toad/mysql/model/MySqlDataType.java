/*
 * Holds a MySQL column data type: the type name upper-cased at construction, size, scale, unit, a
 * fixed-size flag and a collection of values.
 */
package com.raldaro.toad.mysql.model;

import com.raldaro.toad.model.AbstractDataType;

import java.util.Collection;

public class MySqlDataType extends AbstractDataType {
	private final boolean isFixedSize;
	private final Collection<String> values;

	public MySqlDataType(String type, Long size, Long scale, String unit, boolean isFixedSize,
			Collection<String> values) {
		super(scale, size, unit, type.toUpperCase());
		this.isFixedSize = isFixedSize;
		this.values = values;
	}

	@Override
	public String toString() {
		String result = getType();
		// Fixed-size types and those without a size print just the name; otherwise, for example,
		// DECIMAL with size 10, scale 2 and unit "B" gives DECIMAL(10,2 byte), and any other
		// non-null unit prints char.
		if (!isFixedSize && (getSize() != null)) {
			result += "(" + getSize();
			if (getScale() != null) {
				result += "," + getScale();
			}
			if (getUnit() != null) {
				result += (getUnit().equals("B") ? " byte" : " char");
			}
			result += ")";
		}
		return result;
	}

	/**
	 * @return the values
	 */
	public Collection<String> getValues() {
		return values;
	}
}
