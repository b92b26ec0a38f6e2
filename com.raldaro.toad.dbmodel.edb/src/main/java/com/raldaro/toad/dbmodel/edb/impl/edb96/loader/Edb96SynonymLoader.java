/*
 * Fills one schema's synonym collection from a single metadata query. The query is built for the
 * parent schema with the name filter applied to s.synname. Each result row becomes a synonym with
 * its target schema and object, database link and public flag. The synonym is then put into the
 * collection under the key that getKey computes.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb96.loader;

import com.raldaro.toad.dbmodel.edb.api.edb.synonym.IEdbSynonym;
import com.raldaro.toad.dbmodel.edb.impl.edb.loader.EdbContainedDboLoader;
import com.raldaro.toad.dbmodel.edb.impl.edb.synonym.EdbSynonym;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.execution.dataset.MetadataDataset;

/**
 * Loads the synonyms of one schema: target object, database link and whether the synonym is
 * public.
 */
public class Edb96SynonymLoader extends EdbContainedDboLoader<IEdbSynonym> {

    private static final long serialVersionUID = -3424813700522271093L;

    /**
     * Id of the query text; the rules test checks that the EDB query library's entry under this id
     * reads pg_synonym.
     */
    private static final String QUERY_ID = "EDB_SYNONYMS_96";

    @Override
    public void loadObjects(ContainedDbCollection<IEdbSynonym> collection) throws Exception {
        prepareCollection(collection);
        String schema = getParent(collection).getName();
        // The schema name goes both into building the filtered command and into the fetch itself.
        MetadataDataset dataset = fetchMetadata(collection.getDbModel().getConnector(),
                getFilteredSqlCommand(QUERY_ID, collection.getDbModel().getConnector(), "s.synname", schema), schema);
        while (dataset.next()) {
            EdbSynonym synonym = new EdbSynonym(LoaderHelper.getString(dataset, "synonym_name"),
                    LoaderHelper.getString(dataset, "object_schema"), LoaderHelper.getString(dataset, "object_name"),
                    getParent(collection));
            synonym.setDbLink(LoaderHelper.getString(dataset, "db_link"));
            synonym.setPublic(LoaderHelper.getBoolean(dataset, "is_public", "true"));
            collection.put(getKey(synonym, collection), synonym);
        }
    }
}
