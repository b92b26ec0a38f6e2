package com.raldaro.toad.generator.change.postgres;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreAggregate;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreAggregateParameter;
import com.raldaro.toad.generator.change.DifferenceContext;

import java.util.Map;
import java.util.Optional;

/**
 * Resolves the aggregate and its parameters of a structure path to the instances held by the
 * aggregate being changed, recording each pair in the original-object map.
 */
public class PostgreAggregateDifferenceContext extends DifferenceContext {

	public PostgreAggregateDifferenceContext(IPostgreAggregate searchedObject) {
		super(searchedObject);
	}

	@Override
	public IModelClause getStructureObject(DatabaseObjectType type, Map<DatabaseObjectType, IModelClause> contextStructure) {
		// An object already stored for this type is returned before any lookup, so a stored result
		// takes precedence over the cases below.
		IModelClause stored = getAlreadyStoredStructureObject(type, contextStructure);
		if (stored != null) {
			return stored;
		}
		switch (type) {
		case AGGREGATE:
			// The aggregate level always resolves to the aggregate being changed, whatever the
			// path holds for it.
			return getSearchedObject();
		case AGGREGATE_PARAMETER:
			return getParameter(contextStructure);
		default:
			// Types other than the aggregate and its parameters are not resolved by this context.
			return null;
		}
	}

	/**
	 * Matched by equals, so a parameter renamed by an earlier difference is found through the map
	 * filled at its first lookup; an unknown parameter gives null.
	 */
	private IPostgreAggregateParameter getParameter(Map<DatabaseObjectType, IModelClause> contextStructure) {
		IPostgreAggregateParameter parameter = (IPostgreAggregateParameter) contextStructure.get(DatabaseObjectType.AGGREGATE_PARAMETER);
		Optional<IPostgreAggregateParameter> result = getSearchedObject().getParameters().stream()
				.filter(p -> p.equals(parameter))
				.findFirst();
		// Only a match is recorded; a parameter without a counterpart leaves the map unchanged.
		result.ifPresent(p -> getOriginalObjectMap().put(parameter, p));
		return result.orElse(null);
	}

	@Override
	protected IPostgreAggregate getSearchedObject() {
		return (IPostgreAggregate) super.getSearchedObject();
	}
}
