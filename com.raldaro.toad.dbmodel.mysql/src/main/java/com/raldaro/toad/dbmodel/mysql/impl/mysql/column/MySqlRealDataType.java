/*
 * Extends the integer type with an optional decimals count and its attribute map. getCopy rebuilds
 * all inherited fields itself, because the parent's copy would return a MySqlIntegerDataType, and
 * equality adds decimals to the parent's checks.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.column;

import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlRealDataType;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

public class MySqlRealDataType extends MySqlIntegerDataType implements IMySqlRealDataType {
	private static final long serialVersionUID = -4777096157781699893L;
	private BigDecimal decimals;
	private Map<String, Object> decimalDynamicProperties;
	
	public MySqlRealDataType(String name) {
		super(name);
		decimalDynamicProperties = new HashMap<>();
	}
	
	@Override
	public IMySqlRealDataType getCopy() {
		MySqlRealDataType copy = new MySqlRealDataType(new String(getName()));
		Optional.ofNullable(getLength()).ifPresent(bigDecimal -> copy.setLength(new BigDecimal(bigDecimal.longValue())));
		Optional.ofNullable(isUnsigned()).ifPresent(aBoolean -> copy.setUnsigned(new Boolean(aBoolean)));
		Optional.ofNullable(isZeroFill()).ifPresent(aBoolean -> copy.setZeroFill(new Boolean(aBoolean)));
		// Decimals follow the same rule as the length: null stays null, and e.g. 2 becomes a new
		// BigDecimal 2.
		Optional.ofNullable(getDecimals()).ifPresent(bigDecimal -> copy.setDecimals(new BigDecimal(bigDecimal.longValue())));
		// The parent's maps are private, so they are read through getters and copied into new
		// HashMaps.
		copy.setLengthDynamicProperties(new HashMap<>(getLengthDynamicProperties()));
		copy.setUnsignedDynamicProperties(new HashMap<>(getUnsignedDynamicProperties()));
		copy.setZeroFillDynamicProperties(new HashMap<>(getZeroFillDynamicProperties()));
		copy.setDecimalDynamicProperties(new HashMap<>(decimalDynamicProperties));
		
		return copy;
	}
	
	public BigDecimal getDecimals() {
		return decimals;
	}

	public void setDecimals(BigDecimal decimals) {
		this.decimals = decimals;
	}
	
	public Map<String, Object> getDecimalDynamicProperties() {
		return decimalDynamicProperties;
	}

	public void setDecimalDynamicProperties(Map<String, Object> decimalDynamicProperties) {
		this.decimalDynamicProperties = decimalDynamicProperties;
	}	
	
	@Override
	public final boolean equals(Object o) {
		if (! (o instanceof MySqlRealDataType)) {
			return false;
		}
		// super.equals runs the integer checks on name, flags and length, along with their
		// canEqual guard.
		if (! ((MySqlRealDataType) o).canEqual(this) || ! super.equals(o)) {
			return false; 
		}		
		// decimalDynamicProperties takes no part in equality or hashCode, so a type with length 10
		// and decimals 2 equals another with the same name, flags, 10 and 2, whatever their maps
		// hold.
		if (! Objects.equals(decimals, ((MySqlRealDataType) o).decimals)) {
			return false;
		}		
		return true;
	}
	
	public final int hashCode() {
		return Objects.hash(super.hashCode(), decimals);
	}
	
	@Override
	public boolean canEqual(Object o) {
		return (o instanceof MySqlRealDataType);
	}

}
