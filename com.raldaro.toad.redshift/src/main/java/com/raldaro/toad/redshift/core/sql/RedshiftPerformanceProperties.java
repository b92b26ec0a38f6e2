/*
 * Lists the Redshift object kinds whose loading can be tuned and how they nest. Tables, views and
 * functions are the roots, and getChildren adds the column kinds under tables and views.
 */
package com.raldaro.toad.redshift.core.sql;

import com.raldaro.toad.execution.IObjectsToLoad;
import com.raldaro.toad.execution.PerformanceProperties;
import com.raldaro.toad.util.string.Str;

public final class RedshiftPerformanceProperties extends PerformanceProperties {

    private static final long serialVersionUID = 1L;

	public IObjectsToLoad[] getAllObjects() {
		return RedshiftObjectsToLoad.values();
    }

    /**
     * The column kinds are left out here because they are reached only as children of TABLES and
     * VIEWS.
     */
    public IObjectsToLoad[] getRootObjects() {
        return new RedshiftObjectsToLoad[] {
                RedshiftObjectsToLoad.TABLES,
                RedshiftObjectsToLoad.VIEWS,
                RedshiftObjectsToLoad.FUNCTIONS};
    }

    public enum RedshiftObjectsToLoad implements IObjectsToLoad {
	    TABLES,
	    TABLE_COLUMNS,
	    VIEWS,
	    VIEW_COLUMNS,
	    FUNCTIONS,
       ;

        @Override
        public RedshiftObjectsToLoad[] getChildren() {
            switch(this) {
                case TABLES:
                    return new RedshiftObjectsToLoad[] {TABLE_COLUMNS};
                case VIEWS:
                    return new RedshiftObjectsToLoad[] {VIEW_COLUMNS};
                default:
                    return new RedshiftObjectsToLoad[0];
            }
        }

        /**
         * TABLE_COLUMNS and VIEW_COLUMNS both lose their prefix, so they share the same display
         * name; the name is then lowercased, underscores become spaces, and the result goes
         * through Str.initcap.
         */
        @Override
        public String getDisplayName() {
            String result = name();
            if (TABLE_COLUMNS.equals( this)) {
                result = result.replace( "TABLE_", "");
            }
            if (VIEW_COLUMNS.equals(this)) {
                result = result.replace("VIEW_", "");
            }
            return Str.initcap(result.toLowerCase().replace("_", " "), true);
        }

        /**
         * Drops the last character of the display name and uppercases the rest, so a display name
         * of "Tables" would give "TABLE".
         */
        @Override
        public String getTypeName() {
            return getDisplayName().substring(0, getDisplayName().length() - 1).toUpperCase();
        }

        /**
         * Every constant returns priority 1, whichever branch it takes.
         */
        @Override
        public int getPriority() {
            switch (this) {
                case TABLES:
                    return 1;
                default:
                    return 1;
            }
        }
	}
}
