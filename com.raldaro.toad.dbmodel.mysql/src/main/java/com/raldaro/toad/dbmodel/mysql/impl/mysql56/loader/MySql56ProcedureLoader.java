/*
 * Procedure loader for MySQL 5.6. Its factory hook turns the parsed routine parts into a procedure
 * model that the rest of the 5.5 loading logic then uses.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql56.loader;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.mysql.api.mysql.SqlSecurity;
import com.raldaro.toad.dbmodel.mysql.api.mysql.clauses.IDefinerClause;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.MySqlRoutineDataUse;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.MySqlRoutineDeterministicClause;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.routine.MySqlProcedure;
import com.raldaro.toad.dbmodel.mysql.impl.mysql55.loader.MySql55ProcedureLoader;

public class MySql56ProcedureLoader extends MySql55ProcedureLoader {
  private static final long serialVersionUID = 5723369730983605414L;

  @Override
  protected MySqlProcedure getProcedure(final String aName, final IContainer aContainer, final String aBody,
      final IDefinerClause aDefiner, final SqlSecurity aSqlSecurity,
      final MySqlRoutineDeterministicClause aDeterministic, final MySqlRoutineDataUse aDataUse,
      final String aComment) {
    // Builds the generic MySqlProcedure, not a version-specific subclass. It passes name,
    // container, body, definer, security, determinism, data use and comment in the same order they
    // arrive.
    return new MySqlProcedure(aName, aContainer, aBody, aDefiner, aSqlSecurity, aDeterministic, aDataUse, aComment);
  }
}
