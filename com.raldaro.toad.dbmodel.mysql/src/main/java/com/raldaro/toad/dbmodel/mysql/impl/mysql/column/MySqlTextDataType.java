/*
 * Models a MySQL text column type whose charset and collation are held both as two separate values
 * and as one combined string, with a property map for each. The two setCharsetAndCollation
 * overloads keep these three fields in step: one builds the combined string from the parts, the
 * other splits the parts out of it, both through EncodingParser. getCopy builds a separate
 * instance through the two-argument setter and gives it its own copies of both maps. Equality and
 * hashing add charset and collation to the base comparison.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.column;

import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlTextDataType;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.util.EncodingParser;
import com.raldaro.toad.util.structures.Tuples;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

public class MySqlTextDataType extends MySqlDataType implements IMySqlTextDataType {

	private String charset;
	private String collation;

	private Map<String, Object> charsetDynamicProperties = new HashMap<>();
	private Map<String, Object> collationDynamicProperties = new HashMap<>();

	/**
	 * Combined form of charset and collation, kept in step only by the two setters.
	 */
	private String charsetAndCollation;

	private static final long serialVersionUID = 6740889729875509683L;

	public MySqlTextDataType(final String name) {
		super(name);
	}

	@Override
	public IMySqlTextDataType getCopy() {

		// Going through the setter recomputes the combined string from the copied parts instead of
		// copying the field directly.
		MySqlTextDataType copy = new MySqlTextDataType(new String(getName()));

		//Copy the charset, collation and charsetAndCollation fields
		copy.setCharsetAndCollation(Optional.ofNullable(getCharset()).map(v -> new String(v)).orElse(null),
				Optional.ofNullable(getCollation()).map(v -> new String(v)).orElse(null));

		//Also copy the 2 maps
		copy.setCharsetDynamicProperties(new HashMap<>(getCharsetDynamicProperties()));
		// The new maps hold the same value objects, so only the maps themselves are independent.
		copy.setCollationDynamicProperties(new HashMap<>(getCollationDynamicProperties()));

		return copy;
	}

	@Override
	public String getCharset() {
		return charset;
	}

	@Override
	public String getCollation() {
		return collation;
	}

	@Override
	public void setCharsetAndCollation(final String charset, final String collation) {
		this.charset = charset;
		this.collation = collation;

		// Derived here so that getCharsetAndCollation stays consistent with the parts just set.
		charsetAndCollation = EncodingParser.getFormatedCharsetAndCollation(charset, collation);
	}

	@Override
	public Map<String, Object> getCharsetDynamicProperties() {
		return charsetDynamicProperties;
	}

	@Override
	public void setCharsetDynamicProperties(Map<String, Object> charsetDynamicProperties) {
		this.charsetDynamicProperties = charsetDynamicProperties;
	}

	@Override
	public Map<String, Object> getCollationDynamicProperties() {
		return collationDynamicProperties;
	}

	@Override
	public void setCollationDynamicProperties(Map<String, Object> collationDynamicProperties) {
		this.collationDynamicProperties = collationDynamicProperties;
	}

	@Override
	public boolean equals(final Object o) {
		if (!(o instanceof MySqlTextDataType))
			return false;

		// The other object's canEqual must also accept this one, so a subclass that narrows
		// canEqual keeps equality symmetric; the combined string is left out because it follows
		// from the parts.
		return ((MySqlTextDataType) o).canEqual(this) && super.equals(o)
				&& Objects.equals(charset, ((MySqlTextDataType) o).charset)
				&& Objects.equals(collation, ((MySqlTextDataType) o).collation);
	}

	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), charset, collation);
	}

	@Override
	public void setCharsetAndCollation(final String charsetAndCollation) {
		// The combined string is stored exactly as given, while charset and collation take the
		// parsed parts.
		this.charsetAndCollation = charsetAndCollation;

		// Split the combined value into its charset and collation parts
		final Tuples.Pair parsed = EncodingParser.parseCharsetAndCollation(charsetAndCollation);
		charset = (String) parsed.a;
		collation = (String) parsed.b;
	}

	@Override
	public String getCharsetAndCollation() {
		return charsetAndCollation;
	}

	@Override
	public boolean canEqual(final Object o) {
		return o instanceof MySqlTextDataType;
	}
}
