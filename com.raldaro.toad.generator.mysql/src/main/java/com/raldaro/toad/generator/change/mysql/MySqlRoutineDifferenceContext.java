package com.raldaro.toad.generator.change.mysql;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlFunction;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlRoutine;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlRoutineParameter;
import com.raldaro.toad.generator.change.DifferenceContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Resolves the routine parameter of a structure path (kept under COLUMN by the compare) to the
 * parameter of the routine being changed, the return parameter of a function included, and
 * records the pair in the original object map.
 */
public class MySqlRoutineDifferenceContext extends DifferenceContext {

	public MySqlRoutineDifferenceContext(IMySqlRoutine searchedObject) {
		super(searchedObject);
	}

	@Override
	public IModelClause getStructureObject(DatabaseObjectType type, Map<DatabaseObjectType, IModelClause> contextStructure) {
		// An object resolved earlier is returned as it was stored.
		IModelClause stored = getAlreadyStoredStructureObject(type, contextStructure);
		if (stored != null) {
			return stored;
		}
		// The compare keeps routine parameters under COLUMN, so any other type has nothing to
		// resolve here.
		if (type != DatabaseObjectType.COLUMN) {
			return null;
		}
		IMySqlRoutineParameter parameter = (IMySqlRoutineParameter) contextStructure.get(DatabaseObjectType.COLUMN);
		// A copy of the list, so adding the return parameter never changes the routine's own list.
		List<IMySqlRoutineParameter> parameters = new ArrayList<>(getSearchedObject().getParameters());
		// The return parameter is searched too, so a difference on a function's return type
		// resolves.
		if (getSearchedObject() instanceof IMySqlFunction && ((IMySqlFunction) getSearchedObject()).getReturnParameter() != null) {
			parameters.add(((IMySqlFunction) getSearchedObject()).getReturnParameter());
		}
		// Matched by equals; a parameter not on the routine gives null and nothing is recorded.
		Optional<IMySqlRoutineParameter> result = parameters.stream().filter(p -> p.equals(parameter)).findFirst();
		// Maps the compared parameter to the routine's own parameter.
		result.ifPresent(p -> getOriginalObjectMap().put(parameter, p));
		return result.orElse(null);
	}

	@Override
	protected IMySqlRoutine getSearchedObject() {
		return (IMySqlRoutine) super.getSearchedObject();
	}
}
