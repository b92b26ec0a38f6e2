/*
 * Extends the PostgreSQL schema container with four EDB object collections: synonyms, procedures,
 * package specifications and package bodies, each bound to this container. Lookups by object type
 * try these four first and hand any other type to the PostgreSQL container. The set and list of
 * model collections that the parent returns are extended with the same four, so callers that walk
 * or compare collections see them alongside the inherited ones.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.edb.api.edb.IEdbContainer;
import com.raldaro.toad.dbmodel.edb.api.edb.pkg.IEdbPackage;
import com.raldaro.toad.dbmodel.edb.api.edb.pkg.IEdbPackageBody;
import com.raldaro.toad.dbmodel.edb.api.edb.synonym.IEdbSynonym;
import com.raldaro.toad.dbmodel.edb.impl.edb.collection.EdbPackageBodyCollection;
import com.raldaro.toad.dbmodel.edb.impl.edb.collection.EdbPackageCollection;
import com.raldaro.toad.dbmodel.edb.impl.edb.collection.EdbSynonymCollection;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreProcedure;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.collections.PostgreProcedureCollection;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.database.PostgreContainer;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * EDB schema: the PostgreSQL container plus synonyms, procedures, package specifications and
 * package bodies.
 */
public abstract class EdbContainer extends PostgreContainer implements IEdbContainer {
    private static final long serialVersionUID = -1311370577883569217L;

    /**
     * The four collections are final and created with the container, so every getter call returns
     * the same instance.
     */
    private final EdbSynonymCollection synonyms = new EdbSynonymCollection(this);
    private final PostgreProcedureCollection procedures = new PostgreProcedureCollection(this);
    private final EdbPackageCollection packages = new EdbPackageCollection(this);
    private final EdbPackageBodyCollection packageBodies = new EdbPackageBodyCollection(this);

    public EdbContainer(String name, IDbModel dbModel) {
        super(name, dbModel);
    }

    @Override
    public DbModelCollection<IEdbSynonym> getSynonyms() {
        return synonyms;
    }

    @Override
    public DbModelCollection<IPostgreProcedure> getProcedures() {
        return procedures;
    }

    @Override
    public DbModelCollection<IEdbPackage> getPackages() {
        return packages;
    }

    @Override
    public DbModelCollection<IEdbPackageBody> getPackageBodies() {
        return packageBodies;
    }

    @Override
    public DbModelCollection<?> getCollection(DatabaseObjectType type) {
        // A null type is rejected here with an IllegalArgumentException, since switching on a null
        // enum would throw a NullPointerException instead.
        if (type == null) {
            throw new IllegalArgumentException("Null type");
        }
        switch (type) {
            case SYNONYM:
                return getSynonyms();
            case PROCEDURE:
                return getProcedures();
            case PACKAGE:
                return getPackages();
            case PACKAGE_BODY:
                return getPackageBodies();
            // Every type without its own case here, such as TABLE, is resolved by the PostgreSQL
            // container.
            default:
                return super.getCollection(type);
        }
    }

    @Override
    public Set<DbModelCollection<? extends IContainedObject>> getModelCollections() {
        // The parent's set is changed in place and returned, so the caller gets the inherited
        // collections plus the four EDB ones; adding a collection already in the set has no
        // effect.
        Set<DbModelCollection<? extends IContainedObject>> collections = super.getModelCollections();
        collections.addAll(Arrays.asList(synonyms, procedures, packages, packageBodies));
        return collections;
    }

    @Override
    public List<DbModelCollection<? extends IContainedObject>> getComparableModelCollections() {
        // The list is also extended in place, so the four EDB collections come after the inherited
        // ones, in the order synonyms, procedures, packages, package bodies.
        List<DbModelCollection<? extends IContainedObject>> collections = super.getComparableModelCollections();
        collections.addAll(Arrays.asList(synonyms, procedures, packages, packageBodies));
        return collections;
    }
}
