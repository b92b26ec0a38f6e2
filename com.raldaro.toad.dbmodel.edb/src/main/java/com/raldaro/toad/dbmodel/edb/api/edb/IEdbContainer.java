/*
 * A PostgreSQL container that also holds synonyms, procedures, package specifications and package
 * bodies, each kept in its own model collection, with specification and body held apart.
 */
package com.raldaro.toad.dbmodel.edb.api.edb;

import com.raldaro.toad.dbmodel.edb.api.edb.pkg.IEdbPackage;
import com.raldaro.toad.dbmodel.edb.api.edb.pkg.IEdbPackageBody;
import com.raldaro.toad.dbmodel.edb.api.edb.synonym.IEdbSynonym;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IPostgreContainer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreProcedure;

public interface IEdbContainer extends IPostgreContainer {

	DbModelCollection<IEdbSynonym> getSynonyms();

	DbModelCollection<IPostgreProcedure> getProcedures();

	DbModelCollection<IEdbPackage> getPackages();

	DbModelCollection<IEdbPackageBody> getPackageBodies();

}
