/*
 * Blocks adding a foreign key constraint to a table whose engine cannot hold foreign keys. apply
 * updates the model first. It then checks that the source item is a foreign key and that the
 * target table's engine is MyISAM, MEMORY, ARCHIVE or NDB. It handles CONSTRAINT differences,
 * while MariaReverseEngineForeignKeySupportRule covers an engine change under an existing key.
 */
package com.raldaro.toad.compare.rule;

import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.maria.impl.maria.table.MariaEngine;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlForeignKeyConstraint;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable;

import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class MariaEngineForeignKeySupportRule extends MariaTableRule {

	private static volatile MariaEngineForeignKeySupportRule instance;
	private static String message = "Foreign keys are not supported for MyISAM, Memory, Archive, NDB engines.";
	/**
	 * Engines that reject foreign keys; contains matches by enum equality.
	 */
	private final List<MariaEngine.MariaEngineEnum> unsupportedEngines = Arrays.asList(MariaEngine.MariaEngineEnum.MyISAM, MariaEngine.MariaEngineEnum.MEMORY, MariaEngine.MariaEngineEnum.ARCHIVE,
															 MariaEngine.MariaEngineEnum.NDB);
	private MariaEngineForeignKeySupportRule(){}
	public static MariaEngineForeignKeySupportRule getInstance() {
		if(instance == null){
			synchronized (MariaEngineForeignKeySupportRule.class) {
				if(instance == null){
					instance = new MariaEngineForeignKeySupportRule();
				}
			}
		}
		return instance;
	}
	
	@Override
	public IStatus apply(IModelDifferenceItem diffItem, boolean leftToRight) {
		applyChangesToModel(diffItem, leftToRight);
		// Both conditions must hold. A constraint that is not a foreign key returns OK, and so
		// does a foreign key going into an InnoDB table.
		if(getSrcItemModel(diffItem, leftToRight) instanceof IMySqlForeignKeyConstraint && unsupportedEngines.contains(((MariaEngine)((IMySqlTable)getTrgModel(diffItem, leftToRight)).getTableOptions().getEngine()).getEnum())){
			return new Status(IStatus.ERROR, "id", message);
		}
		return Status.OK_STATUS;
	}

	@Override
	public DifferenceType getType() {
		return DifferenceType.CONSTRAINT;
	}

}
