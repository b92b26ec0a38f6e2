/*
 * Adds MySQL view details to the shared ViewProperties as plain mutable fields with no validation
 * or defaults. Every field starts as null until a setter runs, and each setter stores its argument
 * as given.
 */
package com.raldaro.toad.dbmodel.serialization.mysql.dtos;

import com.raldaro.toad.dbmodel.serialization.dtos.ViewProperties;

import java.util.Date;

public class MySqlViewProperties extends ViewProperties {
    /**
     * Boxed Boolean keeps three states: null means the value was never set, which is distinct from
     * false.
     */
    private Boolean replaceOnCreate;
    private String algorithm;
    private String definer;
    private String checkOption;
    private String sqlSecurity;
    private Date lastDdl;

    /**
     * Stores the caller's Date object itself, so later changes to it show through getLastDdl;
     * under JavaBeans naming this setter and that getter form different properties.
     */
    public void setLastDdlTime(final Date lastDdl) {
        this.lastDdl = lastDdl;
    }

    public Date getLastDdl() { return this.lastDdl; }

    public Boolean getReplaceOnCreate() {
        return replaceOnCreate;
    }

    public void setReplaceOnCreate(final Boolean replaceOnCreate) {
        this.replaceOnCreate = replaceOnCreate;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(final String algorithm) {
        this.algorithm = algorithm;
    }

    public String getDefiner() {
        return definer;
    }

    public void setDefiner(final String definer) {
        this.definer = definer;
    }

    public String getCheckOption() {
        return checkOption;
    }

    public void setCheckOption(final String checkOption) {
        this.checkOption = checkOption;
    }

    public String getSqlSecurity() {
        return sqlSecurity;
    }

    public void setSqlSecurity(final String sqlSecurity) {
        this.sqlSecurity = sqlSecurity;
    }
}
