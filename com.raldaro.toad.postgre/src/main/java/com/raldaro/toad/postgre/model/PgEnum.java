package com.raldaro.toad.postgre.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ModelType;

import java.util.List;

/**
 * Node which represent postgre enum value
 */
public class PgEnum extends AbstractPgObject {

	/**
	 * Stores the list passed in as it is, without copying, so the caller and getValues share the
	 * same instance.
	 */
	private final List<String> values;

	/**
	 * Constructor
	 * 
	 * @param parent
	 *            - DBO which is parent of enum. Usually PgSchema
	 * @param definition
	 *            definition
	 * @param name
	 *            name of enum
	 * @param values
	 *            enum values
	 */
	public PgEnum(IDbo parent, IDbStructDef definition, String name, List<String> values) {
		// Enum node has no oid, unlike most siblings, so it extends the plain object base.
		super(parent, definition, name, ModelType.ENUM);
		this.values = values;
	}

	public List<String> getValues() {
		return values;
	}

}
