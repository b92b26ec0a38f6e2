/*
 * Adds an optional display length and unsigned and zero-fill flags, each with its own attribute
 * map, to the named MySqlDataType. getCopy builds an independent instance; equals and hashCode
 * combine the parent's name check with the three values, and both stay overridable so
 * MySqlRealDataType can extend them with decimals.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.column;

import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlIntegerDataType;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

public class MySqlIntegerDataType extends MySqlDataType implements IMySqlIntegerDataType {
	private static final long serialVersionUID = -4631374692519249231L;
	private BigDecimal length;
	/**
	 * The flags are boxed and start null, so null, true and false are three distinct states that
	 * equals tells apart.
	 */
	private Boolean isUnsigned;
	private Boolean isZeroFill;
	private Map<String, Object> lengthDynamicProperties;
	private Map<String, Object> unsignedDynamicProperties;
	private Map<String, Object> zeroFillDynamicProperties;
	
	public MySqlIntegerDataType(String name) {		
		super(name);
		
		// Only the maps are created here; length and both flags start null.
		lengthDynamicProperties = new HashMap<>();
		unsignedDynamicProperties = new HashMap<>();
		zeroFillDynamicProperties = new HashMap<>();
	}
	
	@Override
	public IMySqlIntegerDataType getCopy() {
		MySqlIntegerDataType copy = new MySqlIntegerDataType(new String(getName()));
		// Null values stay null in the copy; present ones get new objects, e.g. a length of 11
		// becomes a new BigDecimal 11 and unsigned true a new Boolean true.
		Optional.ofNullable(getLength()).ifPresent(bigDecimal -> copy.setLength(new BigDecimal(bigDecimal.longValue())));
		Optional.ofNullable(isUnsigned()).ifPresent(aBoolean -> copy.setUnsigned(new Boolean(aBoolean)));
		Optional.ofNullable(isZeroFill()).ifPresent(aBoolean -> copy.setZeroFill(new Boolean(aBoolean)));
		// Each map gets a new HashMap with the same entries, so keys added to the copy don't show
		// up here.
		copy.setLengthDynamicProperties(new HashMap<>(lengthDynamicProperties));
		copy.setUnsignedDynamicProperties(new HashMap<>(unsignedDynamicProperties));
		copy.setZeroFillDynamicProperties(new HashMap<>(zeroFillDynamicProperties));
		
		return copy;
	}
	
	public BigDecimal getLength() {
		return length;
	}

	public void setLength(BigDecimal length) {
		this.length = length;
	}

	public Boolean isUnsigned() {
		return isUnsigned;
	}

	public Boolean isZeroFill() {
		return isZeroFill;
	}

	public void setUnsigned(Boolean isUnsigned) {
		this.isUnsigned = isUnsigned;
	}

	public void setZeroFill(Boolean isZeroFill) {
		this.isZeroFill = isZeroFill;
	}

	public Map<String, Object> getLengthDynamicProperties() {
		return lengthDynamicProperties;
	}

	public void setLengthDynamicProperties(Map<String, Object> lengthDynamicProperties) {
		this.lengthDynamicProperties = lengthDynamicProperties;
	}

	public Map<String, Object> getUnsignedDynamicProperties() {
		return unsignedDynamicProperties;
	}

	public void setUnsignedDynamicProperties(Map<String, Object> unsignedDynamicProperties) {
		this.unsignedDynamicProperties = unsignedDynamicProperties;
	}

	public Map<String, Object> getZeroFillDynamicProperties() {
		return zeroFillDynamicProperties;
	}

	public void setZeroFillDynamicProperties(Map<String, Object> zeroFillDynamicProperties) {
		this.zeroFillDynamicProperties = zeroFillDynamicProperties;
	}

	@Override
	public boolean equals(Object o) {
		if (! (o instanceof MySqlIntegerDataType)) {
			return false;
		}
		// The other object's canEqual is asked so that a MySqlRealDataType, which overrides it,
		// refuses to equal a plain integer type with the same name, length and flags.
		if (! ((MySqlIntegerDataType) o).canEqual(this) || ! super.equals(o)) {
			return false; 
		}		
		// The attribute maps are not compared, and hashCode leaves them out too.
		if (! Objects.equals(isUnsigned, ((MySqlIntegerDataType) o).isUnsigned)) {
			return false;
		}		
		if (! Objects.equals(isZeroFill, ((MySqlIntegerDataType) o).isZeroFill)) {
			return false;
		}
		if (! Objects.equals(length, ((MySqlIntegerDataType) o).length)) {
			return false;
		}
		
		return true;
	}
	
	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), isUnsigned, isZeroFill, length);
	}
	
	@Override
	public boolean canEqual(Object o) {
		return (o instanceof MySqlIntegerDataType);
	}
}
