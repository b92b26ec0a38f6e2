/*
 * Maps a model object to the generator helper for its PostgreSQL object kind, wrapping the object
 * in a new helper on each call, and reports PostgreSQL as its database system. Dispatch is a chain
 * of instanceof checks over model interfaces, tried in order from tables down to databases. The
 * first interface the object implements decides the helper. Objects matching none of them,
 * including null, yield null, so callers must handle a missing helper.
 */
package com.raldaro.toad.generator.create.postgre;

import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IPostgreContainer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreAggregate;
import com.raldaro.toad.dbmodel.postgre.api.postgre.collation.IPostgreCollation;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.domain.IPostgreDomain;
import com.raldaro.toad.dbmodel.postgre.api.postgre.foreigntable.IPostgreForeignTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.IPostgreIndex;
import com.raldaro.toad.dbmodel.postgre.api.postgre.materializedview.IPostgreMaterializedView;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunction;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreProcedure;
import com.raldaro.toad.dbmodel.postgre.api.postgre.rule.IPostgreRule;
import com.raldaro.toad.dbmodel.postgre.api.postgre.sequence.IPostgreSequence;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.IPostgreTrigger;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.view.IPostgreView;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.database.IPostgreDatabase;
import com.raldaro.toad.generator.create.IGeneratorHelper;
import com.raldaro.toad.generator.create.IGeneratorProvider;
import com.raldaro.toad.generator.helper.PostgreAggregateGeneratorHelper;
import com.raldaro.toad.generator.helper.PostgreCollationGeneratorHelper;
import com.raldaro.toad.generator.helper.PostgreColumnGeneratorHelper;
import com.raldaro.toad.generator.helper.PostgreConstraintGeneratorHelper;
import com.raldaro.toad.generator.helper.PostgreContainerGeneratorHelper;
import com.raldaro.toad.generator.helper.PostgreDatabaseGeneratorHelper;
import com.raldaro.toad.generator.helper.PostgreDomainGeneratorHelper;
import com.raldaro.toad.generator.helper.PostgreForeignTableGeneratorHelper;
import com.raldaro.toad.generator.helper.PostgreFunctionGeneratorHelper;
import com.raldaro.toad.generator.helper.PostgreIndexGeneratorHelper;
import com.raldaro.toad.generator.helper.PostgreMaterializedViewGeneratorHelper;
import com.raldaro.toad.generator.helper.PostgreProcedureGeneratorHelper;
import com.raldaro.toad.generator.helper.PostgreRuleGeneratorHelper;
import com.raldaro.toad.generator.helper.PostgreSequenceGeneratorHelper;
import com.raldaro.toad.generator.helper.PostgreTableGeneratorHelper;
import com.raldaro.toad.generator.helper.PostgreTriggerGeneratorHelper;
import com.raldaro.toad.generator.helper.PostgreTypeGeneratorHelper;
import com.raldaro.toad.generator.helper.PostgreViewGeneratorHelper;
import com.raldaro.toad.model.DatabaseSystem;

public class PostgreGeneratorProvider implements IGeneratorProvider<IObject>{
	
	/**
	 * Because the first matching branch wins, an object implementing two of these interfaces
	 * always gets the helper of the earlier one. Reordering branches can therefore change which
	 * helper handles such an object.
	 */
	@Override
	public IGeneratorHelper getGeneratorHelper(IObject object) {
		// Each branch casts to the interface just tested, so the cast cannot fail, and the helper
		// receives the same object reference.
		if(object instanceof IPostgreTable){
			return new PostgreTableGeneratorHelper((IPostgreTable)object);
		}else if(object instanceof IPostgreIndex){
			return new PostgreIndexGeneratorHelper((IPostgreIndex)object);
		}else if(object instanceof IPostgreTrigger) {
			return new PostgreTriggerGeneratorHelper((IPostgreTrigger) object);		
		}else if(object instanceof IPostgreView) {
			return new PostgreViewGeneratorHelper((IPostgreView) object);
		}else if(object instanceof IPostgreMaterializedView) {
			return new PostgreMaterializedViewGeneratorHelper((IPostgreMaterializedView) object);
		}else if(object instanceof IPostgreProcedure) {
			return new PostgreProcedureGeneratorHelper((IPostgreProcedure) object);
		}else if(object instanceof IPostgreFunction) {
			return new PostgreFunctionGeneratorHelper((IPostgreFunction) object);
		}else if(object instanceof IPostgreType) {
			return new PostgreTypeGeneratorHelper((IPostgreType) object);
		}else if(object instanceof IPostgreSequence){
			return new PostgreSequenceGeneratorHelper((IPostgreSequence)object);
		}else if(object instanceof IPostgreForeignTable){
			return new PostgreForeignTableGeneratorHelper((IPostgreForeignTable)object);	
		}else if(object instanceof IPostgreCollation) {
		  return new PostgreCollationGeneratorHelper((IPostgreCollation) object);
		}else if(object instanceof IPostgreRule) {
		     return new PostgreRuleGeneratorHelper((IPostgreRule) object);
		}else if(object instanceof IPostgreContainer) {
			return new PostgreContainerGeneratorHelper((IPostgreContainer)object);
		}else if(object instanceof IPostgreDomain){
			return new PostgreDomainGeneratorHelper((IPostgreDomain)object);
		}else if(object instanceof IPostgreAggregate){
			return new PostgreAggregateGeneratorHelper((IPostgreAggregate) object);
		}else if(object instanceof IPostgreConstraint){
			return new PostgreConstraintGeneratorHelper((IPostgreConstraint) object);
		}else if(object instanceof IPostgreColumn) {
			return new PostgreColumnGeneratorHelper((IPostgreColumn)object);
		}else if (object instanceof IPostgreDatabase) {
      return new PostgreDatabaseGeneratorHelper((IPostgreDatabase)object);
    }
		// Reached for null or for an object of any unlisted type; no exception is raised here.
		return null;
	}

	/**
	 * Fixed value naming PostgreSQL as this provider's target, independent of any object passed
	 * in.
	 */
	@Override
	public DatabaseSystem getDbSystem() {
		return DatabaseSystem.POSTGRESQL;
	}
}
