/*
 * Loads columns for MariaDB 10.2 by delegating to the MySQL 5.7 column loader, overriding only its
 * default-value processing so that defaults pass through unchanged.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria102.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.loader.MariaContainedDboLoader;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlColumn;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.loader.MySql57ColumnLoader;
import com.raldaro.toad.model.ITextHelper;

public class Maria102ColumnLoader extends MariaContainedDboLoader<IMySqlColumn> {
    private static final long serialVersionUID = -6611591392223449247L;

    /**
     * The wrapped loader is a non-transient field, so it is serialized with this loader; that is
     * why the anonymous subclass declares its own serialVersionUID.
     */
    private final MySql57ColumnLoader wrappedLoader = new MySql57ColumnLoader() {
        private static final long serialVersionUID = 6240068726484958875L;

        // default values are kept as reported by the server
        protected String processDefaultValue(IMySqlColumn iMySqlColumn, String defaultValue, ITextHelper iTextHelper) {
            // The column and the text helper are unused, and a null default stays null.
            return defaultValue;
        }
    };

    @Override
    public void loadObjects(ContainedDbCollection<IMySqlColumn> collection) throws Exception {
        wrappedLoader.loadObjects(collection);
    }
}
