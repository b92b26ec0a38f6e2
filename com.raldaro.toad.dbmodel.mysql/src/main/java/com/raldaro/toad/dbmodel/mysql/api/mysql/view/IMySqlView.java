/*
 * Describes a MySQL view by its definer, SQL security mode, check option and columns, on top of
 * the procedural-object and replaceable-object contracts.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql.view;

import com.raldaro.toad.dbmodel.api.IReplaceableObject;
import com.raldaro.toad.dbmodel.mysql.api.mysql.IProceduralSqlObject;
import com.raldaro.toad.dbmodel.mysql.api.mysql.SqlSecurity;
import com.raldaro.toad.dbmodel.mysql.api.mysql.clauses.IDefinerClause;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlColumn;

import java.util.SortedSet;

public interface IMySqlView extends IProceduralSqlObject, IReplaceableObject {
    IDefinerClause getDefiner();

    SqlSecurity getSqlSecurity();

    CheckOption getCheckOption();

    /**
     * Iteration follows the set's sort order, and columns that compare as equal appear only once.
     */
    SortedSet<IMySqlColumn> getViewColumns();
}
