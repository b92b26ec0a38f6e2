/*
 * Loads table partitions for MariaDB 10.2 by passing the collection straight to a MySQL 5.5
 * partition loader that each instance creates.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria102.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.loader.MariaContainedDboLoader;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlPartition;
import com.raldaro.toad.dbmodel.mysql.impl.mysql55.loader.MySql55PartitionLoader;

public class Maria102PartitionLoader extends MariaContainedDboLoader<IMySqlPartition> {
    private static final long serialVersionUID = -5060171312523593373L;
    MySql55PartitionLoader wrappedLoader = new MySql55PartitionLoader();
    
    public Maria102PartitionLoader() {
    }

    @Override
    public void loadObjects(ContainedDbCollection<IMySqlPartition> collection) throws Exception {
        // No names filter is forwarded here, unlike in the event, index and table loaders.
        wrappedLoader.loadObjects(collection);
    }
}
