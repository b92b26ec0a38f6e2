/*
 * Holds MariaDB query ID constants, each equal to its own field name, for use as lookup keys into
 * the query library.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria.loader.ql;

public class MariaQueryIds {

    private MariaQueryIds() {
        /* hide the constructor */
    }

    public static final String USER_DETAIL_QUERY_101 = "USER_DETAIL_QUERY_101";
    public static final String USER_DETAIL_QUERY_102 = "USER_DETAIL_QUERY_102";
}
