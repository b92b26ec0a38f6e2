/*
 * Typed collection of triggers for one Postgre container. The constructor forwards the container
 * and the TRIGGER type to DbModelCollection, and no other member is declared.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.collections;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IPostgreContainer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.IPostgreTrigger;

/**
 * Implementation of Postgresql Trigger collection
 */
public class PostgreTriggerCollection extends DbModelCollection<IPostgreTrigger> {

    private static final long serialVersionUID = 7997780776520677690L;

    public PostgreTriggerCollection(final IPostgreContainer container) {
        super(container, DatabaseObjectType.TRIGGER);
    }
}
