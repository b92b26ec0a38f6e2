/*
 * Describes the INET address type as one shared instance with ordering, uniqueness and text
 * extensions, a PGobject-based value convertor and an INET cast on bind markers. It matches Cidr
 * apart from the type name and the cast.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.TextDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;
import com.raldaro.toad.postgre.core.type.convertor.SqlDataTypeValueConvertorPGobject;

public class Inet extends PgSqlDataType {

    private static final DbDataType instance = new Inet ("INET");

    /**
     * Final, immutable instance.
     *
     * @return
     *     The instance.
     */
    public static DbDataType getInstance () {
        return instance;
    }

    protected Inet (final String dataTypeName) {
        super (dataTypeName);

        this.addExtension (new OrderingDataType ());
        this.addExtension (new UniqueDataType ());
        this.addExtension (new TextDataType ());
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor () {
        return new SqlDataTypeValueConvertorPGobject ();
    }

	/**
	 * Length and scale are ignored; the cast lets a textual address bound to the placeholder be
	 * taken as INET within the statement.
	 */
	public String getBindVariableReplacement(final Long length, final Long scale) {
		return "?::INET";
	}

}
