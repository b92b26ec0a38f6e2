/*
 * Wraps the DEFINER or INVOKER choice in an EnumWrapper, passing the chosen constant straight to
 * the superclass constructor.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql;

import com.raldaro.toad.dbmodel.api.EnumWrapper;

public class SqlSecurity extends EnumWrapper<SqlSecurity.SqlSecurityEnum> {
    private static final long serialVersionUID = 8123204870648635429L;

    public static enum SqlSecurityEnum {
        DEFINER,
        INVOKER
    }

    public SqlSecurity(final SqlSecurityEnum sqlSecurity) {
        super(sqlSecurity);
    }

}
