/*
 * Loads the package bodies of one schema into its collection. It prepares the collection, runs the
 * package body query with p.pkgname as the filter column and the schema name as its parameter, and
 * stores one body per returned row under the key from getKey.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb96.loader;

import com.raldaro.toad.dbmodel.edb.api.edb.pkg.IEdbPackageBody;
import com.raldaro.toad.dbmodel.edb.impl.edb.loader.EdbContainedDboLoader;
import com.raldaro.toad.dbmodel.edb.impl.edb.pkg.EdbPackageBody;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.execution.dataset.MetadataDataset;

/**
 * Loads the package bodies of one schema; packages without a body give no row.
 */
public class Edb96PackageBodyLoader extends EdbContainedDboLoader<IEdbPackageBody> {

    private static final long serialVersionUID = 1730519412383962046L;

    private static final String QUERY_ID = "EDB_PACKAGE_BODIES_96";

    @Override
    public void loadObjects(ContainedDbCollection<IEdbPackageBody> collection) throws Exception {
        prepareCollection(collection);
        String schema = getParent(collection).getName();
        // The filter column p.pkgname is the column the query returns as package_name; the schema
        // name goes both to the filter builder and to the fetch as the bound value.
        MetadataDataset dataset = fetchMetadata(collection.getDbModel().getConnector(),
                getFilteredSqlCommand(QUERY_ID, collection.getDbModel().getConnector(), "p.pkgname", schema), schema);
        while (dataset.next()) {
            EdbPackageBody body = new EdbPackageBody(LoaderHelper.getString(dataset, "package_name"), getParent(collection),
                    LoaderHelper.getString(dataset, "source"));
            collection.put(getKey(body, collection), body);
        }
    }
}
