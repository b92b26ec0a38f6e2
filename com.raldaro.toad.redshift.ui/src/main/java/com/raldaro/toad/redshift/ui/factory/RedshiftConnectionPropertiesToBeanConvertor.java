/*
 * Converts stored connection properties into connection beans for Redshift. It reuses the
 * PostgreSQL converter and only stamps each newly created bean with the Redshift database system.
 */
package com.raldaro.toad.redshift.ui.factory;

import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.postgre.ui.factory.connection.PgConnectionPropertiesToBeanConvertor;
import com.raldaro.toad.ui.connection.wizards.ConnectionBean;

/**
 * Singleton implementation of a <code>IConnectionPropertiesToBeanConvertor</code>
 * for converting <code>ConnectionProperties</code> into <code>ConnectionBean</code> objects,
 * for Redshift connections.
 */
public class RedshiftConnectionPropertiesToBeanConvertor extends PgConnectionPropertiesToBeanConvertor {

    /**
     * Holder idiom: the single instance is built on the first getInstance call, and class
     * initialization makes that thread-safe.
     */
    private static class LazyHolder {
        static final RedshiftConnectionPropertiesToBeanConvertor INSTANCE = new RedshiftConnectionPropertiesToBeanConvertor();
    }

    public static RedshiftConnectionPropertiesToBeanConvertor getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private RedshiftConnectionPropertiesToBeanConvertor() {
    }

    @Override
    protected ConnectionBean createConnectionBean() {
        ConnectionBean cb = super.createConnectionBean();
        cb.setDatabaseSystem(DatabaseSystem.REDSHIFT);
        return cb;
    }

}
