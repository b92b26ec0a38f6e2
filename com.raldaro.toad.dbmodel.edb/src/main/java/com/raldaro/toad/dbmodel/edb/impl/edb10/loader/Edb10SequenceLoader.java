/*
 * Loads sequences into a contained collection through a Postgre10SequenceLoader delegate. It
 * passes this loader's names filter to the delegate before asking the delegate to fill the
 * collection.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb10.loader;

import com.raldaro.toad.dbmodel.edb.impl.edb.loader.EdbContainedDboLoader;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.sequence.IPostgreSequence;
import com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader.Postgre10SequenceLoader;

public class Edb10SequenceLoader extends EdbContainedDboLoader<IPostgreSequence> {

    private static final long serialVersionUID = 3797827467583779330L;

    /**
     * Each instance owns a separate delegate, created when the instance is constructed.
     */
    Postgre10SequenceLoader wrappedLoader = new Postgre10SequenceLoader();

    @Override
    public void loadObjects(ContainedDbCollection<IPostgreSequence> dbCollection) throws Exception {
        // Filter before load: the delegate has to hold the filter when its query runs.
        wrappedLoader.addNamesFilter(getNamesFilter());
        wrappedLoader.loadObjects(dbCollection);
    }

}
