package com.raldaro.toad.dbmodel.serialization.mysql.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;
import com.raldaro.toad.dbmodel.serialization.dtos.FunctionProperties;
import com.raldaro.toad.dbmodel.serialization.dtos.ProcedureProperties;

import java.util.Date;

/**
 * Class represents MySql specific routine properties
 */
//this class is common for function and procedure
public class MySqlRoutineProperties extends AbstractDto implements FunctionProperties, ProcedureProperties {
    private String comment;
    private String language;
    /**
     * Deterministic is kept as a string, not a boolean, so absence and the raw textual form are
     * both preserved.
     */
    private String deterministic;
    private String dataUse;
    /**
     * The SQL security value is kept as a string rather than an enum.
     */
    private String sqlSecurity;
    /**
     * The setter is named setLastDdlTime while the getter is getLastDdl, so bean-style tools that
     * pair accessors by name see two different properties.
     */
    private Date lastDdl;

    /**
     * @return comment
     */
    public String getComment() {
        return comment;
    }

    /**
     * @param comment comment to set
     */
    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * @return language
     */
    public String getLanguage() {
        return language;
    }

    /**
     * @param language language to set
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * @return deterministic value
     */
    public String getDeterministic() {
        return deterministic;
    }

    /**
     * @param deterministic deterministic value to set
     */
    public void setDeterministic(String deterministic) {
        this.deterministic = deterministic;
    }

    /**
     * @return "CONTAINS SQL", "NO SQL", "READS SQL DATA" or "MODIFIES SQL DATA" value of data use
     */
    public String getDataUse() {
        return dataUse;
    }

    /**
     * @param dataUse "CONTAINS SQL", "NO SQL", "READS SQL DATA" or "MODIFIES SQL DATA" value of data use to set
     */
    public void setDataUse(String dataUse) {
        this.dataUse = dataUse;
    }

    /**
     * @return SQL privilege value
     */
    public String getSqlSecurity() {
        return sqlSecurity;
    }

    /**
     * @param sqlSecurity SQL privilege value to set
     */
    public void setSqlSecurity(String sqlSecurity) {
        this.sqlSecurity = sqlSecurity;
    }

    /**
     * @param lastDdl last ddl change time to set
     */
    public void setLastDdlTime(Date lastDdl) {
        this.lastDdl = lastDdl;
    }

    /**
     * @return last ddl change time
     */
    public Date getLastDdl() {
        return lastDdl;
    }

}
