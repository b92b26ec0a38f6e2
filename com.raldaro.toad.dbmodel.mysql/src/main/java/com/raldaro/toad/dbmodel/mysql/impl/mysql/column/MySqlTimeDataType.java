/*
 * Models a MySQL time column type with an optional fractional seconds precision (fsp) and a
 * property map for it. getCopy builds a new instance and gives it fsp and fresh copies of the base
 * and fsp maps. The final equals and hashCode add fsp to the base comparison.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.column;

import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlTimeDataType;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

public class MySqlTimeDataType extends MySqlDataType implements IMySqlTimeDataType {

	private static final long serialVersionUID = 5226266394451711755L;

	private BigDecimal fsp;
	private Map<String, Object> fspDynamicProperties = new HashMap<>();

	public MySqlTimeDataType(final String name) {
		super(name);
	}

	@Override
	public IMySqlTimeDataType getCopy() {
		MySqlTimeDataType copy = new MySqlTimeDataType(new String(getName()));

		// A null fsp leaves the copy's fsp null; otherwise the copy is rebuilt from the long
		// value.
		Optional.ofNullable(getFsp()).ifPresent(v -> copy.setFsp(new BigDecimal(v.longValue())));

		copy.setDynamicProperties(new HashMap<>(getDynamicProperties()));
		copy.setFspDynamicProperties(new HashMap<>(fspDynamicProperties));

		return copy;
	}

	@Override
	public BigDecimal getFsp() {
		return fsp;
	}

	public void setFsp(final BigDecimal fsp) {
		this.fsp = fsp;
	}

	@Override
	public Map<String, Object> getFspDynamicProperties() {
		return fspDynamicProperties;
	}

	public void setFspDynamicProperties(Map<String, Object> fspDynamicProperties) {
		this.fspDynamicProperties = fspDynamicProperties;
	}

	/**
	 * Final, so subclasses cannot change equality and can only narrow it through canEqual.
	 */
	@Override
	public final boolean equals(final Object o) {
		if (!(o instanceof MySqlTimeDataType))
			return false;

		// BigDecimal equality also compares scale, so an fsp of 3 and one of 3.0 make the types
		// unequal.
		return ((MySqlTimeDataType) o).canEqual(this) && super.equals(o)
				&& Objects.equals(fsp, ((MySqlTimeDataType) o).fsp);
	}

	@Override
	public final int hashCode() {
		return Objects.hash(super.hashCode(), fsp);
	}

	@Override
	public boolean canEqual(Object o) {
		return o instanceof MySqlTimeDataType;
	}
}
