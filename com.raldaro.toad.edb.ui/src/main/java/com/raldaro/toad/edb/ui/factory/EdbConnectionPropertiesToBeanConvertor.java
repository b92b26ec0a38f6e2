/*
 * Supplies one shared converter from connection properties to a connection bean for EDB. It keeps
 * the PostgreSQL conversion and only changes how the empty bean is made. The holder class creates
 * the instance on the first getInstance call.
 */
package com.raldaro.toad.edb.ui.factory;

import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.postgre.ui.factory.connection.PgConnectionPropertiesToBeanConvertor;
import com.raldaro.toad.ui.connection.wizards.ConnectionBean;

public class EdbConnectionPropertiesToBeanConvertor extends PgConnectionPropertiesToBeanConvertor {
    
    private static class LazyHolder {
        
        private static final EdbConnectionPropertiesToBeanConvertor INSTANCE = new EdbConnectionPropertiesToBeanConvertor();
        
    }
    
    public static EdbConnectionPropertiesToBeanConvertor getInstance() {
        return LazyHolder.INSTANCE;
    }
    
    private EdbConnectionPropertiesToBeanConvertor() {}
    
    @Override
    protected ConnectionBean createConnectionBean() {
        ConnectionBean bean = super.createConnectionBean();
        // Tagging the bean as EDB makes later lookups by database system on this bean resolve to
        // the factories registered for EDB.
        bean.setDatabaseSystem(DatabaseSystem.EDB);
        return bean;
    }
}
