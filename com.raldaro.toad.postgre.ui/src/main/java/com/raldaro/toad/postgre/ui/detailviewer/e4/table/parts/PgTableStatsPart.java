/*
 * Builds the command that fetches a PostgreSQL table's statistics from the PG_TABLE_STATS library
 * query, for the inherited stats part to run.
 */
package com.raldaro.toad.postgre.ui.detailviewer.e4.table.parts;

import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.AbstractModel;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.AbstractPgTable;
import com.raldaro.toad.postgre.model.PgTable;
import com.raldaro.toad.ui.detailbrowser.e4.parts.AbstractStatsPart;
import com.raldaro.toad.util.functions.OptionalInstance;

public class PgTableStatsPart extends AbstractStatsPart
{
//______________________________________________________________________________

    protected Executable getCommand(IDbo dboModel)
    {
        // The first parameter is the schema name only when the object is a PgTable with a named
        // schema; otherwise it is an empty string. The second is always the object's own name.
        return new Executable(PgQueryLibrary.query("PG_TABLE_STATS"),
                              new Object[] {OptionalInstance.of(dboModel, PgTable.class)
                                                            .map(AbstractPgTable::getSchema)
                                                            .map(AbstractModel::getName)
                                                            .orElse(""), dboModel.getName()});
    }
}
