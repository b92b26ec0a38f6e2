/*
 * Describes the MySQL GEOMCOLLECTION spatial column type as one shared instance, with its driver
 * and SQL names.
 */
package com.raldaro.toad.mysql.core.type.v80;

import com.raldaro.toad.mysql.core.type.AbstractSpatialTypes;

public class GeomCollection extends AbstractSpatialTypes
{
    private static GeomCollection instance=new GeomCollection();

    public static GeomCollection getInstance()
    {
        return instance;
    }
    protected GeomCollection()
    {
        super("GEOMCOLLECTION");
    }
    public String getDriverTypeClassSimpleNameOrName()
    {
        return "geomcollection";
    }
    public String getSqlGeneratingNamePattern()
    {
        return "GEOMCOLLECTION";
    }
    @Override
    public String getBindVariableReplacement(Long arrayIndex,Long fieldIndex) {
        // Each bound value is wrapped in ST_GeomCollFromWKB, so the parameter is sent as
        // well-known binary; both index arguments are ignored.
        return "ST_GeomCollFromWKB(?)";
    };

}
