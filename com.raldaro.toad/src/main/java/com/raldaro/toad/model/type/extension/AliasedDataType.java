/*
 * Extension holding a data type's alternative names, exposed only through read-only views.
 */
package com.raldaro.toad.model.type.extension;

import java.util.Collections;
import java.util.List;

public class AliasedDataType implements IDbDataTypeExtension {

	private final List<String> aliases;

	public AliasedDataType(List<String> aliases) {
		// This is a view, so later changes to the given list still show through.
		this.aliases = Collections.unmodifiableList(aliases);
	}

	public List<String> getAliases() {
		return Collections.unmodifiableList(aliases);
	}
}
