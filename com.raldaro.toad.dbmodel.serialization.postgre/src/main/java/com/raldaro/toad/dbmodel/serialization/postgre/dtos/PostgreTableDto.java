/*
 * Extends the shared table data holder with a single PostgreSQL partitioning description, which
 * stays null until set.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.dtos;

import com.raldaro.toad.dbmodel.serialization.dtos.Table;

public class PostgreTableDto extends Table {
    private PostgrePartitioning postgrePartitioning;

    public PostgrePartitioning getPostgrePartitioning() {
        return postgrePartitioning;
    }

    public void setPostgrePartitioning(final PostgrePartitioning postgrePartitioning) {
        this.postgrePartitioning = postgrePartitioning;
    }
}
