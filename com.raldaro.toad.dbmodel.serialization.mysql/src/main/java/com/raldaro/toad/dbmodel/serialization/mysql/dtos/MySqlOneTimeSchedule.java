/*
 * Holds the single execution timestamp of a MySQL event scheduled to run once.
 */
package com.raldaro.toad.dbmodel.serialization.mysql.dtos;

import java.util.Date;

public class MySqlOneTimeSchedule {

    private Date executeAtTimestamp;

    public Date getExecuteAtTimestamp() {
        return executeAtTimestamp;
    }

    public void setExecuteAtTimestamp(Date executeAtTimestamp) {
        this.executeAtTimestamp = executeAtTimestamp;
    }
}
