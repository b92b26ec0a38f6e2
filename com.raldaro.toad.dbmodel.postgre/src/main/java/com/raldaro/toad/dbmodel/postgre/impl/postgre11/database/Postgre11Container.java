/*
 * Adds a procedure collection on top of the version 10 container, which already carries the
 * partitionings. getCollection answers PROCEDURE before deferring to the version 10 lookup. The
 * two collection listings append procedures to whatever the parent classes return, so code that
 * walks or compares the model collections also sees the procedures.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre11.database;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreProcedure;
import com.raldaro.toad.dbmodel.postgre.api.postgre11.IPostgre11DbModel;
import com.raldaro.toad.dbmodel.postgre.api.postgre11.database.IPostgre11Container;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.collections.PostgreProcedureCollection;
import com.raldaro.toad.dbmodel.postgre.impl.postgre10.database.Postgre10Container;

import java.util.List;
import java.util.Set;

/**
 * Container of PostgreSQL 11 and 12: adds the procedures to the version 10 container.
 */
public class Postgre11Container extends Postgre10Container implements IPostgre11Container {
    private static final long serialVersionUID = 5180795413437557062L;

    /**
     * Created with this container as its owner; no call in this class attaches it to the tables
     * collection, so it is reached only through the getters and listings below.
     */
    private final PostgreProcedureCollection procedures = new PostgreProcedureCollection(this);

    public Postgre11Container(String name, IDbModel dbModel) {
        super(name, dbModel);
    }

    @Override
    public IPostgre11DbModel getDbModel() {
        return (IPostgre11DbModel) super.getDbModel();
    }

    @Override
    public DbModelCollection<IPostgreProcedure> getProcedures() {
        return procedures;
    }

    @Override
    public DbModelCollection<?> getCollection(DatabaseObjectType type) {
        if (type == DatabaseObjectType.PROCEDURE) {
            // PROCEDURE is answered here, then the version 10 class checks TABLE_PARTITIONING,
            // then the base container handles the rest.
            return getProcedures();
        }
        return super.getCollection(type);
    }

    @Override
    public Set<DbModelCollection<? extends IContainedObject>> getModelCollections() {
        // Relies on the parent returning a modifiable set; adding the same collection again leaves
        // a set unchanged.
        Set<DbModelCollection<? extends IContainedObject>> collections = super.getModelCollections();
        collections.add(procedures);
        return collections;
    }

    @Override
    public List<DbModelCollection<? extends IContainedObject>> getComparableModelCollections() {
        // Procedures go at the end of the list, after every collection the parents put in.
        List<DbModelCollection<? extends IContainedObject>> collections = super.getComparableModelCollections();
        collections.add(procedures);
        return collections;
    }
}
