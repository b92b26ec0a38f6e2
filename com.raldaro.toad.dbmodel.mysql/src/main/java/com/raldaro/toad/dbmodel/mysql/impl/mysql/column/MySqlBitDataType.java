/*
 * Adds an optional numeric length and a map of extra length attributes to the named MySqlDataType.
 * getCopy builds an independent instance, and equals and hashCode extend the parent's name check
 * with the length, using canEqual so a plain MySqlDataType never equals one of these.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.column;

import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlBitDataType;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

public class MySqlBitDataType extends MySqlDataType implements IMySqlBitDataType {
	private static final long serialVersionUID = 7172295457938423197L;
	private BigDecimal length;
	private Map<String, Object> lengthDynamicProperties;
	
	public MySqlBitDataType(String name) {
		super(name);
		lengthDynamicProperties = new HashMap<>();
	}
	
	@Override
	public IMySqlBitDataType getCopy() {
		MySqlBitDataType copy = new MySqlBitDataType(new String(getName()));
		// A null length stays null in the copy; otherwise the copy gets a new BigDecimal built
		// from the long value, e.g. a length of 8 becomes a fresh BigDecimal 8.
		Optional.ofNullable(getLength()).ifPresent(bigDecimal -> copy.setLength(new BigDecimal(bigDecimal.longValue())));
		// The map is copied into a new HashMap, so later puts on either object don't show in the
		// other; the values inside are shared.
		copy.setLengthDynamicProperties(new HashMap<>(lengthDynamicProperties));
		
		return copy;
	}
	
	public BigDecimal getLength() {
		return length;
	}
	
	public void setLength(BigDecimal length) {
		this.length = length;
	}
	
	public void setLengthDynamicProperties(Map<String, Object> lengthDynamicProperties) {
		this.lengthDynamicProperties = lengthDynamicProperties;
	}

	public Map<String, Object> getLengthDynamicProperties() {
		return lengthDynamicProperties;
	}
	
	@Override
	public final boolean equals(Object o) {
		if (! (o instanceof MySqlBitDataType)) {
			return false;
		}
		if (! ((MySqlBitDataType) o).canEqual(this) || ! super.equals(o)) {
			return false; 
		}		
		// Only the length is added to the parent's checks; lengthDynamicProperties takes no part
		// in equality or in hashCode.
		if (! Objects.equals(length, ((MySqlBitDataType) o).length)) {
			return false;
		}		
		return true;
	}
	
	public final int hashCode() {
		return Objects.hash(super.hashCode(), length);
	}
	
	@Override
	public boolean canEqual(Object o) {
		return (o instanceof MySqlBitDataType);
	}
	
}
