/*
 * Describes the CID type as one text-like shared instance whose values pass through a
 * PGobject-based convertor and whose bind markers carry an explicit cast.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.TextDataType;
import com.raldaro.toad.postgre.core.type.convertor.SqlDataTypeValueConvertorPGobject;

public class Cid extends PgSqlDataType {
	private static final DbDataType instance = new Cid ();

    /**
     * The static field uses this no-argument constructor, which delegates with the fixed name CID.
     */
    protected Cid () {
        this ("CID");
    }

    protected Cid (final String dataTypeName) {
        super (dataTypeName);

        this.addExtension (new TextDataType ());
    }

    /**
     * Final, immutable instance.
     *
     * @return
     *     The instance.
     */
    public static DbDataType getInstance () {
        return instance;
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor () {
        return new SqlDataTypeValueConvertorPGobject ();
    }

	/**
	 * Ignores length and scale and appends the ::CID cast to the JDBC placeholder, so the bound
	 * value is cast to this type inside the statement.
	 */
	public String getBindVariableReplacement(final Long length, final Long scale) {
		return "?::CID";
	}

}
