/*
 * Converts EDB model objects (packages, synonyms, package procedures and package functions) into
 * dbmodel entities by acting as a visitor over them. Each visit creates a container for the
 * object, asks the EDB builder factory for that object's connector to make the entity, and stores
 * the built result in the inherited model field, which the caller reads after the visit.
 * newInstance gives a fresh convertor sharing the same platform mapper, so separate conversions do
 * not share that model field. The builder factory must be an EDB one; builder casts the PostgreSQL
 * convertor's factory to it.
 */
package com.raldaro.toad.edb.core.dbmodel;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.edb.api.builder.IEdbBuilderFactory;
import com.raldaro.toad.dbmodel.edb.api.builder.IEdbSynonymBuilder;
import com.raldaro.toad.dbmodel.platform.IPlatform;
import com.raldaro.toad.edb.core.model.api.IEdbPackage;
import com.raldaro.toad.edb.core.model.api.IEdbPackageFunction;
import com.raldaro.toad.edb.core.model.api.IEdbPackageProcedure;
import com.raldaro.toad.edb.core.model.api.IEdbSynonym;
import com.raldaro.toad.edb.core.model.visitor.IEdbPackageFunctionVisitor;
import com.raldaro.toad.edb.core.model.visitor.IEdbPackageProcedureVisitor;
import com.raldaro.toad.edb.core.model.visitor.IEdbPackageVisitor;
import com.raldaro.toad.edb.core.model.visitor.IEdbSynonymVisitor;
import com.raldaro.toad.postgre.core.dbmodel.PgModelConvertor;

import java.util.function.Function;

public class EdbModelConvertor extends PgModelConvertor implements IEdbSynonymVisitor, IEdbPackageVisitor, IEdbPackageProcedureVisitor, IEdbPackageFunctionVisitor {

   public EdbModelConvertor(Function<IConnector, IPlatform> platformMapper) {
      super(platformMapper);
   }

   @Override
   protected EdbModelConvertor newInstance() {
      return new EdbModelConvertor(platformMapper);
   }
   
   @Override
   protected IEdbBuilderFactory builder(IConnector connector) {
      // The connector's platform must map to an EDB builder factory; any other factory makes this
      // cast throw ClassCastException.
      return (IEdbBuilderFactory) super.builder(connector);
   }

   @Override
   public void visit(IEdbPackage pkg) {
      IContainer pkgEntity = createContainer(pkg);
      // The package entity carries its name and full source text.
      model = builder(pkg.getConnector()).pkg(pkgEntity, pkg.getName(), pkg.getSource()).build();
      
   }

   @Override
   public void visit(IEdbSynonym synonym) {
      IContainer synEntity = createContainer(synonym);
      // Synonym target is given as owner and object name; the database link is optional and set
      // separately before building.
      final IEdbSynonymBuilder builder = builder(synonym.getConnector()).synonym(synEntity, synonym.getName(), synonym.getObjectOwner(), synonym.getObjectName());
      builder.setDbLink(synonym.getDbLinkName());
      model = builder.build();   
      
   }

   @Override
   public void visit(IEdbPackageProcedure procedure) {
      IContainer procEntity = createContainer(procedure);
      // Procedure arguments are passed as the routine's argument set; functions also pass a return
      // type below.
      model = builder(procedure.getConnector()).pkgProc(procEntity, procedure.getName(), procedure.getRoutineArguments()).build();
      
   }

   @Override
   public void visit(IEdbPackageFunction func) {
      IContainer pkgFuncEntity = createContainer(func);
      model = builder(func.getConnector()).pkgFc(pkgFuncEntity, func.getName(), func.getRoutineArguments(), func.getReturnDataType()).build();        
      
   }

}
