package com.raldaro.toad.dbmodel.mysql.api.mysql.clauses;

import com.raldaro.toad.dbmodel.api.IModelClause;

/**
 * DEFINER is part of MySQL users and routines/views/etc.
 */
public interface IDefinerClause extends IModelClause {
    /**
     * A definer is the user and host pair of a MySQL account.
     */
    String getUserName();

    String getHostName();

    /**
     * Returns a separate clause object so a copied model does not share it.
     */
    IDefinerClause getCopy();
}
