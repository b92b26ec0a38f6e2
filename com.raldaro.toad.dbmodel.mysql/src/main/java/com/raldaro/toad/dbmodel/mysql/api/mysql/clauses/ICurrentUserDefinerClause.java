package com.raldaro.toad.dbmodel.mysql.api.mysql.clauses;

/**
 * A placeholder interface for the CurrentUser DEFINER clause.
 *
 */
public interface ICurrentUserDefinerClause extends IDefinerClause {

}
