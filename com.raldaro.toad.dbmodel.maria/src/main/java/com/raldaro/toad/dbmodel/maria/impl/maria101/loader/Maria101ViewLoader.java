/*
 * Loads MariaDB 10.1 views through a wrapped MySQL 5.6 view loader, after handing it this loader's
 * names filter.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria101.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.loader.MariaContainedDboLoader;
import com.raldaro.toad.dbmodel.mysql.api.mysql.view.IMySqlView;
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.loader.MySql56ViewLoader;

public class Maria101ViewLoader extends MariaContainedDboLoader<IMySqlView> {
    
    private static final long serialVersionUID = -419357048519293846L;
    
    MySql56ViewLoader wrappedLoader = new MySql56ViewLoader();

    @Override
    public void loadObjects(ContainedDbCollection<IMySqlView> collection) throws Exception {
        // Without this copy the wrapped loader would fetch views regardless of the names requested
        // here.
        wrappedLoader.addNamesFilter(getNamesFilter());
        wrappedLoader.loadObjects(collection);
    }
}
