/*
 * Loads EDB synonyms by delegating to the Edb96SynonymLoader, with no separate EDB 10 logic. It
 * adds this loader's names filter to the delegate and then has the delegate fill the collection.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb10.loader;

import com.raldaro.toad.dbmodel.edb.api.edb.synonym.IEdbSynonym;
import com.raldaro.toad.dbmodel.edb.impl.edb.loader.EdbContainedDboLoader;
import com.raldaro.toad.dbmodel.edb.impl.edb96.loader.Edb96SynonymLoader;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;

public class Edb10SynonymLoader extends EdbContainedDboLoader<IEdbSynonym> {

    private static final long serialVersionUID = 3797827467583779330L;

    /**
     * The Edb96 loader is reused here, so changes to it also apply to EDB 10 synonyms.
     */
    Edb96SynonymLoader wrappedLoader = new Edb96SynonymLoader();

    @Override
    public void loadObjects(ContainedDbCollection<IEdbSynonym> dbCollection) throws Exception {
        // The filter goes in first so the delegate's load already sees it.
        wrappedLoader.addNamesFilter(getNamesFilter());
        wrappedLoader.loadObjects(dbCollection);
    }

}
