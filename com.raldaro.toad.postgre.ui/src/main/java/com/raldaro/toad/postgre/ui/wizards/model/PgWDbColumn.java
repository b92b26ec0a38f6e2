/*
 * Wizard column model for PostgreSQL that narrows the connector type and turns the column's
 * current state into PostgreSQL column metadata.
 */
package com.raldaro.toad.postgre.ui.wizards.model;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.postgre.core.PgConnector;
import com.raldaro.toad.postgre.core.dbstructdef.dbometadata.PgDbColumnMetaData;
import com.raldaro.toad.ui.wizards.model.WDbColumn;

public class PgWDbColumn extends WDbColumn {

    public PgWDbColumn (IConnector pConnector) {
        super(pConnector);
    }

    @Override
    public PgConnector getConnector() {
        final IConnector lConnector = super.getConnector();
        return lConnector == null ? null : (PgConnector)lConnector;
    }
    
    @Override
    public PgDbColumnMetaData getMetaData() {

        PgDbColumnMetaData lMetaData = new PgDbColumnMetaData();
        // The chained setters copy data type, size, scale and units, default value, autoincrement,
        // not-null and primary key flags, referenced table and column, comment, name and scope.
        lMetaData.setDatatTypeSizeUnits(datatTypeSizeUnits).setDataType(getDataType())
                .setDataTypeScale(getDataTypeScale()).setDataTypeSize(getDataTypeSize())
                .setDefaultValue(getDefaultValue()).setIsAutoIncrement(getIsAutoIncrement())
                .setIsInNotNullConstraint(getIsInNotNullConstraint()).setIsInPkConstraint(getIsInPkConstraint())
                .setRefColumn(refColumn).setRefTable(refTable)
                .setComment(getComment()).setName(getName())
                .setScopeName(getScopeName());
        lMetaData.setDataTypeValues(getDataTypeValues());
        return lMetaData;
    }

}
