/*
 * Models a range type over a required subtype name. The subtype operator class, collation,
 * canonical function and subtype difference function are returned as Optional values and set
 * through matching setters.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.type;

import java.util.Optional;

public interface IPostgreRangeType extends IPostgreType
{
    String getSubtype();

    Optional<String> getSubtypeOperatorClass();

    Optional<String> getCollation();

    Optional<String> getCanonicalFunction();

    Optional<String> getSubtypeDiffFunction();

    void setSubtype(String subtype);

    void setSubtypeOperatorClass(String subtypeOperatorClass);

    void setCollation(String collation);

    void setCanonicalFunction(String canonicalFunction);

    void setSubtypeDiffFunction(String subtypeDiffFunction);
}
