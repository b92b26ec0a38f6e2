/*
 * Loads aggregates into a contained collection through a Postgre10AggregateLoader delegate. The
 * only work done here is handing this loader's names filter to the delegate before it fills the
 * collection.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb10.loader;

import com.raldaro.toad.dbmodel.edb.impl.edb.loader.EdbContainedDboLoader;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreAggregate;
import com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader.Postgre10AggregateLoader;

public class Edb10AggregateLoader extends EdbContainedDboLoader<IPostgreAggregate> {

    private static final long serialVersionUID = -2314077902346526130L;

    /**
     * Each instance builds its own delegate, so filters added to it stay with this loader alone.
     */
    Postgre10AggregateLoader wrappedLoader = new Postgre10AggregateLoader();

    @Override
    public void loadObjects(ContainedDbCollection<IPostgreAggregate> dbCollection) throws Exception {
        // The filter is added first so the delegate already holds it when its load runs.
        wrappedLoader.addNamesFilter(getNamesFilter());
        wrappedLoader.loadObjects(dbCollection);
    }

}
