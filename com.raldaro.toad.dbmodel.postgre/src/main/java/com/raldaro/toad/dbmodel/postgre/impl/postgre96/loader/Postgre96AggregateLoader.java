/*
 * Completes aggregate loading by adding combine, deserial, parallel and serial details to each
 * aggregate as extensions, reading them from the same dataset row the Postgre94AggregateLoader
 * base works on. A "-" in a function column marks that function as absent, so no extension is made
 * for it, while a parallel extension is always added.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre96.loader;

import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreAggregate;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.Parallel;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.aggregate.PostgreCombinefuncAggregateExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.aggregate.PostgreDeserialfuncAggregateExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.aggregate.PostgreParallelAggregateExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.aggregate.PostgreSerialfuncAggregateExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94AggregateLoader;
import com.raldaro.toad.execution.dataset.MetadataDataset;

public class Postgre96AggregateLoader extends Postgre94AggregateLoader {
    private static final long serialVersionUID = -1343635192219465571L;
    /**
     * Id of this loader's metadata query; getQueryId returns it in place of the parent's id.
     */
    private final static String QUERY_ID = "AGGREGATE_96";

    @Override
    protected String getQueryId() {
        return QUERY_ID;
    }

    @Override
    protected void loadAdditionalProperties(IPostgreAggregate aggregate, MetadataDataset dataset) {
        // Extensions go on in the order combine, deserial, parallel, serial. For a row whose
        // combine_function is "-", no combine extension is attached and the others still are.
        String combineFunction = LoaderHelper.getString(dataset, "combine_function");
        if (!("-".equals(combineFunction))) {
            aggregate.addExtension(new PostgreCombinefuncAggregateExtension(combineFunction));
        }

        String deserialFunction = LoaderHelper.getString(dataset, "deserial_function");
        if (!("-".equals(deserialFunction))) {
            aggregate.addExtension(new PostgreDeserialfuncAggregateExtension(deserialFunction));
        }

        String parallelName = LoaderHelper.getString(dataset, "parallel");
        // valueOf needs the exact constant name, so a value matching no ParallelEnum constant
        // throws IllegalArgumentException and a null one throws NullPointerException.
        Parallel parallel = new Parallel(Parallel.ParallelEnum.valueOf(parallelName));
        aggregate.addExtension(new PostgreParallelAggregateExtension(parallel));

        String serialFunction = LoaderHelper.getString(dataset, "serial_function");
        if (!("-".equals(serialFunction))) {
            aggregate.addExtension(new PostgreSerialfuncAggregateExtension(serialFunction));
        }
    }

}
