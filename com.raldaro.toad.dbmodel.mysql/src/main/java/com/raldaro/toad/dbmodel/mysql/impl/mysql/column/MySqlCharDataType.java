/*
 * Adds an optional numeric length and a map of extra length attributes to MySqlTextDataType, which
 * carries charset and collation. getCopy rebuilds every inherited and own value on a fresh
 * instance, and equality is the parent's check plus the length, guarded by canEqual.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.column;

import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlCharDataType;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

public class MySqlCharDataType extends MySqlTextDataType implements IMySqlCharDataType {
	private static final long serialVersionUID = -2546370257986744790L;
	private BigDecimal length;
	private Map<String, Object> lengthDynamicProperties;
	
	public MySqlCharDataType(String name) {
		super(name);
		lengthDynamicProperties = new HashMap<>();
	}
	
	@Override
	public IMySqlCharDataType getCopy() {
		MySqlCharDataType copy = new MySqlCharDataType(new String(getName()));
		// Charset and collation are set in one call; a null value on this object stays null in the
		// copy.
		copy.setCharsetAndCollation(
				Optional.ofNullable(getCharset()).map(string -> new String(string)).orElse(null),
				Optional.ofNullable(getCollation()).map(string -> new String(string)).orElse(null));
		Optional.ofNullable(getLength()).ifPresent(bigDecimal -> copy.setLength(new BigDecimal(bigDecimal.longValue())));
		// All three attribute maps are copied into new HashMaps, so the copy's maps can change
		// without touching this object's; the values inside are shared.
		copy.setCharsetDynamicProperties(new HashMap<>(getCharsetDynamicProperties()));
		copy.setCollationDynamicProperties(new HashMap<>(getCollationDynamicProperties()));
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
		if (! (o instanceof MySqlCharDataType)) {
			return false;
		}
		// Asking the other object's canEqual lets a subclass that overrides it refuse equality
		// with a plain MySqlCharDataType, keeping equals symmetric.
		if (! ((MySqlCharDataType) o).canEqual(this) || ! super.equals(o)) {
			return false; 
		}		
		// lengthDynamicProperties is left out here and in hashCode, so two types differing only in
		// those attributes are equal.
		if (! Objects.equals(length, ((MySqlCharDataType) o).length)) {
			return false;
		}		
		return true;
	}
	
	public final int hashCode() {
		return Objects.hash(super.hashCode(), length);
	}
	
	@Override
	public boolean canEqual(Object o) {
		return (o instanceof MySqlCharDataType);
	}	
}
