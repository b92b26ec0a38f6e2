/*
 * Loads sequences through a Postgre94SequenceLoader held as a field. loadObjects passes this
 * loader's names filter to it, then has it populate the caller's collection, so results land
 * directly in result.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre95.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.sequence.IPostgreSequence;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94SequenceLoader;

public class Postgre95SequenceLoader extends PostgreContainedDboLoader<IPostgreSequence> {
    private static final long serialVersionUID = -7024919804321441700L;    
    Postgre94SequenceLoader wrappedLoader = new Postgre94SequenceLoader();
    @Override
    public void loadObjects(ContainedDbCollection<IPostgreSequence> result) throws Exception {
        // The filter is copied on every call, so the wrapped loader picks up this wrapper's
        // current filter.
        wrappedLoader.addNamesFilter(getNamesFilter());
        wrappedLoader.loadObjects(result);
    }
}
