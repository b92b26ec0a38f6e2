/*
 * Validates column data type changes in a compare: it refuses to move a spatial column type into a
 * table whose storage engine is not one of four listed engines. The shared instance first applies
 * the change to the table model through the inherited helper. It then checks the data type on the
 * side the change comes from and the engine of the table on the receiving side, and returns an
 * error status on a mismatch.
 */
package com.raldaro.toad.compare.rule;

import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.maria.impl.maria.table.MariaEngine;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlDataType;

import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class MariaSpatialDataRule extends MariaTableRule {

	/**
	 * Volatile lets other threads see a fully built instance under double-checked locking.
	 */
	private static volatile MariaSpatialDataRule instance;
	private static String message = "Spatial data supported with MyISAM, InnoDB, NDB and ARCHIVE storage type only.";
	private final List<MariaEngine.MariaEngineEnum> supportedEngines = Arrays.asList(MariaEngine.MariaEngineEnum.MyISAM, MariaEngine.MariaEngineEnum.InnoDB,
		MariaEngine.MariaEngineEnum.NDB, MariaEngine.MariaEngineEnum.ARCHIVE);
	/**
	 * Names are matched in upper case, so the type check ignores case.
	 */
	private final List<String> spatialDataTypes = Arrays.asList("GEOMETRY", "POINT", "LINESTRING", "POLYGON", "MULTIPOINT", "MULTILINESTRING", "MULTIPOLYGON",
		"GEOMETRYCOLLECTION");

	private MariaSpatialDataRule() {
	}

	public static MariaSpatialDataRule getInstance() {
		// The second null check inside the lock stops two threads that both saw null from each
		// creating an instance.
		if (instance == null) {
			synchronized (MariaSpatialDataRule.class) {
				if (instance == null) {
					instance = new MariaSpatialDataRule();
				}
			}
		}

		return instance;
	}

	@Override
	public IStatus apply(IModelDifferenceItem item, boolean leftToRight) {
		applyChangesToModel(item, leftToRight);

		// Right to left, the target's type goes into the source table, so the source table's
		// engine is checked; a POINT column on a table outside the four engines fails.
		if (!leftToRight && isSpatialDataType(item.getTargetModel())) {
			if (!supportedEngines.contains(((MariaEngine) (Object) ((IMySqlTable) item.getModelDifference().getSourceModel()).getTableOptions().getEngine())
				.getEnum())) {
				return new Status(IStatus.ERROR, "id", message);
			}
		}

		// Left to right mirrors this: the source type against the target table's engine.
		if (leftToRight && isSpatialDataType(item.getSourceModel())) {
			if (!supportedEngines.contains(((MariaEngine) (Object) ((IMySqlTable) item.getModelDifference().getTargetModel()).getTableOptions().getEngine())
				.getEnum())) {
				return new Status(IStatus.ERROR, "id", message);
			}
		}

		return Status.OK_STATUS;
	}

	private boolean isSpatialDataType(Object model) {
		// Any model that is not a data type, including null, skips the engine check.
		if (!(model instanceof MySqlDataType)) {
			return false;
		}

		return spatialDataTypes.contains(((MySqlDataType) model).getName().toUpperCase());
	}

	@Override
	public DifferenceType getType() {
		return DifferenceType.COLUMN_DATA_TYPE;
	}
}
