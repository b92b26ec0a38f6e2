/*
 * Loads the collations of one parent object from the query named by getQueryId and adds them to
 * the given collection. getCollations reads each row into a PostgreCollation, skips names it has
 * already seen, and gathers the results in a map that loadObjects then copies into the collection.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.postgre.api.postgre.collation.IPostgreCollation;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.collation.PostgreCollation;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.execution.dataset.MetadataDataset;

import java.util.HashMap;
import java.util.Map;

public class Postgre94CollationLoader extends PostgreContainedDboLoader<IPostgreCollation> {

    private static final long serialVersionUID = 5557406578036196661L;
    private static final String QUERY_ID = "COLLATION_94";

    protected String getQueryId() {
        return QUERY_ID;
    }

    @Override
    public void loadObjects(ContainedDbCollection<IPostgreCollation> objects) throws Exception {
        prepareCollection(objects);
        MetadataDataset dataset = fetchMetadata(objects.getDbModel().getConnector(),
                getFilteredSqlCommand(getQueryId(), objects.getDbModel().getConnector(), "collname", getParent(objects).getName()),
                getParent(objects).getName());

        // The map is a HashMap, so collations reach the collection in no particular order.
        Map<String, IPostgreCollation> collations = getCollations(dataset, objects);
        for (Map.Entry<String, IPostgreCollation> entry : collations.entrySet()) {
            objects.put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Called for each new collation after its comment and owner are set and before it enters the
     * map.
     */
    protected void loadAdditionalProperties(IPostgreCollation dbo, MetadataDataset dataset) {
        // provided to be overridden by extensions of Postgre94CollationLoader
    }

    private Map<String, IPostgreCollation> getCollations(MetadataDataset dataset,
            ContainedDbCollection<IPostgreCollation> objects) {
        Map<String, IPostgreCollation> collations = new HashMap<>();
        while (dataset.next()) {
            String name = LoaderHelper.getString(dataset, "name");

            // A row is skipped when its name is already a key in the map built below.
            if (collations.containsKey(name)) {
                continue;
            }

            String collate = LoaderHelper.getString(dataset, "collcollate");
            String ctype = LoaderHelper.getString(dataset, "collctype");
            String comment = LoaderHelper.getString(dataset, "comment");
            String owner = LoaderHelper.getString(dataset, "owner");
            // The name, parent, collate and ctype are fixed at construction; the comment and owner
            // are set afterwards.
            IPostgreCollation dbo = new PostgreCollation(name, getParent(objects), collate, ctype);
            dbo.setComment(comment);
            dbo.setOwner(owner);
            loadAdditionalProperties(dbo, dataset);
            collations.put(getKey(dbo, objects), dbo);
        }
        return collations;
    }
}
