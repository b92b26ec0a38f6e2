/*
 * Describes the CIDR network type as one shared instance that supports ordering, uniqueness and
 * text handling. Its values are converted through a PGobject-based convertor, and its bind markers
 * are cast to CIDR.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.TextDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;
import com.raldaro.toad.postgre.core.type.convertor.SqlDataTypeValueConvertorPGobject;

public class Cidr extends PgSqlDataType {

    private static final DbDataType instance = new Cidr ("CIDR");

    protected Cidr (final String dataTypeName) {
        super (dataTypeName);

        this.addExtension (new OrderingDataType ());
        this.addExtension (new UniqueDataType ());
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
	 * Both arguments are ignored, and the marker is returned as ?::CIDR, so the text sent for the
	 * parameter is cast to the column type in the statement itself.
	 */
	public String getBindVariableReplacement(final Long length, final Long scale) {
		return "?::CIDR";
	}
}
