/*
 * Supplies one shared converter that turns EDB connection beans into properties, reusing the
 * PostgreSQL converter but giving it a supplier that yields EdbConnectionProperties objects.
 */
package com.raldaro.toad.edb.ui.factory;

import com.raldaro.toad.edb.core.sql.EdbConnectionProperties;
import com.raldaro.toad.postgre.core.sql.PgConnectionProperties;
import com.raldaro.toad.postgre.ui.factory.connection.PgConnectionBeanToPropertiesConvertor;

import java.util.function.Supplier;

public class EdbConnectionBeanToPropertiesConvertor extends PgConnectionBeanToPropertiesConvertor {
    
    private static class LazyHolder {
        
        /**
         * The JVM initializes the holder class once, on the first getInstance call, so the
         * instance is created lazily and thread-safely.
         */
        private static final EdbConnectionBeanToPropertiesConvertor INSTANCE = new EdbConnectionBeanToPropertiesConvertor(
                () -> new EdbConnectionProperties());
        
    }
    
    public static EdbConnectionBeanToPropertiesConvertor getInstance() {
        return LazyHolder.INSTANCE;
    }
    
    /**
     * Private, so the holder's instance is the only one.
     */
    private EdbConnectionBeanToPropertiesConvertor(Supplier<PgConnectionProperties> conPropertiesSupplier) {
        super(conPropertiesSupplier);
    }
}
