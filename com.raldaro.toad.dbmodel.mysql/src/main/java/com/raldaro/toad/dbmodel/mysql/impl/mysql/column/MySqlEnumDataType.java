/*
 * Holds the ordered list of allowed values for an enumeration text type, on top of the charset and
 * collation kept by MySqlTextDataType. getCopy rebuilds charset, collation, values and attribute
 * maps on a fresh instance, and equality adds an order-sensitive comparison of the values to the
 * parent's check.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.column;

import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlEnumDataType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

public class MySqlEnumDataType extends MySqlTextDataType implements IMySqlEnumDataType {
	private static final long serialVersionUID = -2519325757301339782L;
	/**
	 * The list object is final and handed out by getValues; setValues replaces its contents rather
	 * than the reference.
	 */
	private final List<ComparableStringListItem> values;
	
	public MySqlEnumDataType(String name) {
		super(name);
		values = new ArrayList<>();
	}
	
	@Override
	public IMySqlEnumDataType getCopy() {
		MySqlEnumDataType copy = new MySqlEnumDataType(new String(getName()));
		copy.setCharsetAndCollation(
				Optional.ofNullable(getCharset()).map(string -> new String(string)).orElse(null),
				Optional.ofNullable(getCollation()).map(string -> new String(string)).orElse(null));
		// Each item is rebuilt from its name alone, so only the name carries into the copy.
		copy.setValues(values.stream().map(item -> new ComparableStringListItem(item.getName())).collect(Collectors.toList()));
		copy.setCharsetDynamicProperties(new HashMap<>(getCharsetDynamicProperties()));
		copy.setCollationDynamicProperties(new HashMap<>(getCollationDynamicProperties()));
		return copy;
	}
	
	/**
	 * Returns the live list; changes made through it change this type and its equality and hash.
	 */
	public List<ComparableStringListItem> getValues() {
		return values;
	}
	
	public void setValues(List<ComparableStringListItem> values) {
		// The incoming items are copied before clearing, so passing this object's own list keeps
		// its values.
		List<ComparableStringListItem> incoming = new ArrayList<>(values);
		this.values.clear();
		this.values.addAll(incoming);
	}
	
	@Override
	public final boolean equals(Object o) {
		if (! (o instanceof MySqlEnumDataType)) {
			return false;
		}
		if (! ((MySqlEnumDataType) o).canEqual(this) || ! super.equals(o)) {
			return false; 
		}		
		// List equality is by position, so values a, b and b, a make two types unequal.
		if (! Objects.equals(values, ((MySqlEnumDataType) o).values)) {
			return false;
		}		
		return true;
	}
	
	public final int hashCode() {
		return Objects.hash(super.hashCode(), values);
	}
	
	@Override
	public boolean canEqual(Object o) {
		return (o instanceof MySqlEnumDataType);
	}
}
