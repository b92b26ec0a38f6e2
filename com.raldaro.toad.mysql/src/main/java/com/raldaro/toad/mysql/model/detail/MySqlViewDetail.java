/*
 * Detail for views, built on the shared queryable detail base with the VIEW object type.
 */
package com.raldaro.toad.mysql.model.detail;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.model.Dbo;

public class MySqlViewDetail extends MySqlQueryableDetail
{
    public MySqlViewDetail(Dbo aIDbo)
    {
        super(aIDbo, DatabaseObjectType.VIEW);
    }
}
