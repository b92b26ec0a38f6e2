/*
 * Typed collection of sequences for one Postgre container. The constructor forwards the container
 * and the SEQUENCE type to DbModelCollection, which supplies every remaining operation.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.collections;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IPostgreContainer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.sequence.IPostgreSequence;

public class PostgreSequenceCollection extends DbModelCollection<IPostgreSequence> {

    private static final long serialVersionUID = 1745548000081180968L;

    public PostgreSequenceCollection(final IPostgreContainer container) {
        super(container, DatabaseObjectType.SEQUENCE);
    }

}
