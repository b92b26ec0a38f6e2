/*
 * Adds to the PostgreSQL builder factory the EDB-only builders for packages, synonyms, and
 * procedures and functions that live inside a package. Each method takes the container the new
 * object will belong to.
 */
package com.raldaro.toad.dbmodel.edb.api.builder;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreBuilderFactory;
import com.raldaro.toad.model.RoutineArgumentSortedSet;

public interface IEdbBuilderFactory extends IPostgreBuilderFactory {

	IEdbPackageBuilder pkg(IContainer container, String sName, String sOwner);

	IEdbSynonymBuilder synonym(IContainer container, String sName, String sObjectOwner, String sObjectName);

	IEdbPackageProcedureBuilder pkgProc(IContainer container, String procedureName, RoutineArgumentSortedSet parameters);

	IEdbPackageFunctionBuilder pkgFc(IContainer container, String functionName, RoutineArgumentSortedSet parameters, String returnDataType);
}
