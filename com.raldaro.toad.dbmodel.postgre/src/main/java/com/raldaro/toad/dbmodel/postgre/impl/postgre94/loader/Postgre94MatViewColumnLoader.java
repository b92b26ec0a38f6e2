/*
 * Loads columns the same way as the view column loader it extends, changing only the query id, to
 * MAT_VIEW_COLUMNS.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader;

public class Postgre94MatViewColumnLoader extends Postgre94ViewColumnLoader {

    private static final long serialVersionUID = -2063362094082030426L;
    private final String QUERY_ID = "MAT_VIEW_COLUMNS";


    @Override
    protected String getQueryId() {
        return QUERY_ID;
    }
}
