/*
 * Rejects switching a table to an engine without foreign key support while the target table still
 * holds a foreign key. For these TABLE_ENGINE differences the source item is read as the new
 * MariaEngine. The target table's constraints are then scanned for any IMySqlForeignKeyConstraint.
 * It is the counterpart of MariaEngineForeignKeySupportRule, which guards keys added to a table
 * whose engine already lacks support.
 */
package com.raldaro.toad.compare.rule;

import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.maria.impl.maria.table.MariaEngine;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlConstraint;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlForeignKeyConstraint;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlTable;

import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class MariaReverseEngineForeignKeySupportRule extends MariaTableRule {

	private static volatile MariaReverseEngineForeignKeySupportRule instance;
	private static String message = "Target table contains foreign key. Those are not supported for MyISAM, Memory, Archive, NDB engines.";
	private final List<MariaEngine.MariaEngineEnum> unsupportedEngines = Arrays.asList(MariaEngine.MariaEngineEnum.MyISAM, MariaEngine.MariaEngineEnum.MEMORY, MariaEngine.MariaEngineEnum.ARCHIVE,
															 MariaEngine.MariaEngineEnum.NDB);
	private MariaReverseEngineForeignKeySupportRule(){}
	public static MariaReverseEngineForeignKeySupportRule getInstance() {
		if(instance == null){
			synchronized (MariaReverseEngineForeignKeySupportRule.class) {
				if(instance == null){
					instance = new MariaReverseEngineForeignKeySupportRule();
				}
			}
		}
		return instance;
	}
	
	@Override
	public IStatus apply(IModelDifferenceItem diffItem, boolean leftToRight) {
		applyChangesToModel(diffItem, leftToRight);
		// containsForeignKey runs first, and the null check then guards the MariaEngine cast, so a
		// null source item returns OK. For example, a target with one foreign key and a source
		// engine of MEMORY gives ERROR.
		if(containsForeignKey((MySqlTable)getTrgModel(diffItem, leftToRight)) && getSrcItemModel(diffItem, leftToRight)!=null && unsupportedEngines.contains(((MariaEngine)getSrcItemModel(diffItem, leftToRight)).getEnum())){
			return new Status(IStatus.ERROR, "id", message);
		}
		return Status.OK_STATUS;
	}

	/**
	 * Stops at the first foreign key; an empty constraint collection gives false.
	 */
	private boolean containsForeignKey(MySqlTable table){
		for(IMySqlConstraint con: table.getConstraints()){
			if(con instanceof IMySqlForeignKeyConstraint){
				return true;
			}
		}
		return false;
	}
	
	@Override
	public DifferenceType getType() {
		return DifferenceType.TABLE_ENGINE;
	}

}
