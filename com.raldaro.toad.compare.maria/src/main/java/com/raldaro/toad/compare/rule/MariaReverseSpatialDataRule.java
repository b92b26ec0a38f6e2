/*
 * Rejects changing a table to an engine without spatial type support while the target table has a
 * spatial column. apply reads the new engine from the source item. If that engine is not MyISAM,
 * InnoDB, NDB or ARCHIVE, each target column's data type is tested against the list of spatial
 * type names. The first spatial column found ends the scan with ERROR.
 */
package com.raldaro.toad.compare.rule;

import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.maria.impl.maria.table.MariaEngine;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlColumn;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlDataType;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * The rule ensures that a table with spatial data type columns does not get an engine without spatial data support
 */
public class MariaReverseSpatialDataRule extends MariaTableRule {

	private static volatile MariaReverseSpatialDataRule instance;
	private static String message = "Target table contains column with spatial data type which is supported with MyISAM, InnoDB, NDB and ARCHIVE storage type only.";
	/**
	 * Engines allowed with spatial columns; an engine not listed, such as MEMORY, triggers the
	 * column scan.
	 */
	private final List<MariaEngine.MariaEngineEnum> supportedEngines = Arrays.asList(MariaEngine.MariaEngineEnum.MyISAM, MariaEngine.MariaEngineEnum.InnoDB, MariaEngine.MariaEngineEnum.NDB, MariaEngine.MariaEngineEnum.ARCHIVE);
	/**
	 * Upper-case names, matched against the upper-cased data type name, so a type named point
	 * matches POINT.
	 */
	private final List<String> spatialDataTypes = Arrays.asList("GEOMETRY", "POINT", "LINESTRING", "POLYGON", "MULTIPOINT", "MULTILINESTRING", "MULTIPOLYGON", "GEOMETRYCOLLECTION");

	private MariaReverseSpatialDataRule(){}
	public static MariaReverseSpatialDataRule getInstance() {
		if(instance == null){
			synchronized (MariaReverseSpatialDataRule.class) {
				if(instance == null){
					instance = new MariaReverseSpatialDataRule();
				}
			}
		}
		return instance;
	}
	
	@Override
	public IStatus apply(IModelDifferenceItem diffItem, boolean leftToRight) {
		applyChangesToModel(diffItem, leftToRight);
		
		// A null source item skips the check and returns OK.
		if(getSrcItemModel(diffItem, leftToRight) != null && !supportedEngines.contains(((MariaEngine)getSrcItemModel(diffItem, leftToRight)).getEnum())){
			Collection<IMySqlColumn> cols = ((IMySqlTable) getTrgModel(diffItem, leftToRight)).getColumns();
			for(IMySqlColumn col: cols){
				if(isSpatialDataType(col.getDataType())){
					return new Status(IStatus.ERROR, "id", message);
				}
			}
		}
		
		return Status.OK_STATUS;
	}

	/**
	 * Data types that are not MySqlDataType never count as spatial here. A MySqlDataType matches
	 * by name, ignoring case through toUpperCase.
	 */
	private boolean isSpatialDataType(Object o){
		if(!(o instanceof MySqlDataType)){
			return false;
		}
		return spatialDataTypes.contains(((MySqlDataType) o).getName().toUpperCase());
	}
	
	
	@Override
	public DifferenceType getType() {
		return DifferenceType.TABLE_ENGINE;
	}

}
