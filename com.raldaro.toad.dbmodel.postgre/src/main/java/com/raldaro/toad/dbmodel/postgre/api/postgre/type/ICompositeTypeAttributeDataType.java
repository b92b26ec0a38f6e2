/*
 * Models the data type part of a composite type attribute: a Postgre data type plus a collation
 * that getCollation hands back wrapped in an Optional, and a copy method.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.type;

import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreDataType;

import java.util.Optional;

public interface ICompositeTypeAttributeDataType extends IModelClause
{
    void setDataType(IPostgreDataType dataType);

    Optional<String> getCollation();

    void setCollation(String collation);

    IPostgreDataType getDataType();

    public ICompositeTypeAttributeDataType getCopy();
}
