/*
 * Loads aggregates by delegating to a Postgre96AggregateLoader with its default query. Each
 * loadObjects call forwards this loader's names filter and then has the wrapped loader populate
 * the collection.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb96.loader;

import com.raldaro.toad.dbmodel.edb.impl.edb.loader.EdbContainedDboLoader;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreAggregate;
import com.raldaro.toad.dbmodel.postgre.impl.postgre96.loader.Postgre96AggregateLoader;

public class Edb96AggregateLoader
    extends EdbContainedDboLoader<IPostgreAggregate>
{
    private static final long serialVersionUID = 4477160169360483751L;

    Postgre96AggregateLoader wrappedLoader = new Postgre96AggregateLoader();

    @Override
    public void loadObjects(ContainedDbCollection<IPostgreAggregate> objects2load)
        throws Exception
    {
        // The filter is set before loading so that the wrapped loader has it when it runs.
        wrappedLoader.addNamesFilter(getNamesFilter());
        wrappedLoader.loadObjects(objects2load);
    }
}
