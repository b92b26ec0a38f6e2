/*
 * Loads table partitions for MariaDB 10.1 by handing the whole collection to a MySQL 5.5 partition
 * loader, which does the querying and filling.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria101.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.loader.MariaContainedDboLoader;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlPartition;
import com.raldaro.toad.dbmodel.mysql.impl.mysql55.loader.MySql55PartitionLoader;

public class Maria101PartitionLoader extends MariaContainedDboLoader<IMySqlPartition> {

	private static final long serialVersionUID = -8194031936305898438L;

	/**
	 * Created once with this loader and reused on every load call.
	 */
	MySql55PartitionLoader wrappedLoader = new MySql55PartitionLoader();

	@Override
	public void loadObjects(final ContainedDbCollection<IMySqlPartition> collection) throws Exception {
		wrappedLoader.loadObjects(collection);
	}
}
