/*
 * Loads the package specifications of one schema into its collection. It prepares the collection,
 * runs the package query with p.pkgname as the filter column and the schema name as its parameter,
 * and stores one package per row, with its name, source and comment, under the key from getKey.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb96.loader;

import com.raldaro.toad.dbmodel.edb.api.edb.pkg.IEdbPackage;
import com.raldaro.toad.dbmodel.edb.impl.edb.loader.EdbContainedDboLoader;
import com.raldaro.toad.dbmodel.edb.impl.edb.pkg.EdbPackage;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.execution.dataset.MetadataDataset;

/**
 * Loads the package specifications of one schema; the source is the whole CREATE PACKAGE
 * statement without its closing semicolon.
 */
public class Edb96PackageLoader extends EdbContainedDboLoader<IEdbPackage> {

    private static final long serialVersionUID = -1404717823318367391L;

    private static final String QUERY_ID = "EDB_PACKAGES_96";

    @Override
    public void loadObjects(ContainedDbCollection<IEdbPackage> collection) throws Exception {
        prepareCollection(collection);
        String schema = getParent(collection).getName();
        MetadataDataset dataset = fetchMetadata(collection.getDbModel().getConnector(),
                getFilteredSqlCommand(QUERY_ID, collection.getDbModel().getConnector(), "p.pkgname", schema), schema);
        while (dataset.next()) {
            EdbPackage pkg = new EdbPackage(LoaderHelper.getString(dataset, "package_name"), getParent(collection),
                    LoaderHelper.getString(dataset, "source"));
            // Only specifications carry a comment; the package body loader reads no comment
            // column.
            pkg.setComment(LoaderHelper.getString(dataset, "comment"));
            collection.put(getKey(pkg, collection), pkg);
        }
    }
}
