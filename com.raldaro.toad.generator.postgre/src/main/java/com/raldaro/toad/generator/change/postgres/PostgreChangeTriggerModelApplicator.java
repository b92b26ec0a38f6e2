/*
 * Produces a changed copy of one side of a trigger comparison. The side chosen by isSource is
 * copied, while the opposite model is kept uncopied as other, and each item the resolved-items
 * predicate keeps goes in list order to a switch on its difference type. Scalar properties take
 * the item's opposite-side value. The grouped types ignore that value and rebuild their part from
 * other, so several items of one group produce the same result. A single shared instance is
 * reached through getInstance and keeps nothing between calls.
 */
package com.raldaro.toad.generator.change.postgres;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.Deferrable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.Initially;
import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.IPostgreTrigger;
import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.ReferencingClause;
import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.TriggerEvent;
import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.TriggerOrientation;
import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.TriggerTime;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.RefTableClause;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.trigger.PostgreTrigger;
import com.raldaro.toad.generator.change.ResolvedDifferenceItemsPredicate;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Builds one side of a trigger comparison with the resolved difference items aimed at it applied
 * to a copy. The lists (events with their columns, function arguments) and the referenced table
 * and referencing clause are compared element by element but taken whole from the other side.
 */
public class PostgreChangeTriggerModelApplicator {

	private static final PostgreChangeTriggerModelApplicator INSTANCE = new PostgreChangeTriggerModelApplicator();

	private PostgreChangeTriggerModelApplicator() {
	}

	public static PostgreChangeTriggerModelApplicator getInstance() {
		return INSTANCE;
	}

	public IPostgreTrigger createChangedModel(IModelDifference modelDiff, boolean isSource, Map<GeneratorSettingsConstants, Object> srcSettings,
			Map<GeneratorSettingsConstants, Object> tgtSettings) {
		// Only this side is copied; other is only read below, through its getters and
		// getExtension.
		PostgreTrigger trigger = ((PostgreTrigger) (isSource ? modelDiff.getSourceModel() : modelDiff.getTargetModel())).getCopy();
		IPostgreTrigger other = (IPostgreTrigger) (isSource ? modelDiff.getTargetModel() : modelDiff.getSourceModel());
		List<IModelDifferenceItem> resolvedDiffs = modelDiff.getModelDifferenceItems().stream()
				.filter(new ResolvedDifferenceItemsPredicate(isSource)).collect(Collectors.toList());
		for (IModelDifferenceItem diff : resolvedDiffs) {
			// For isSource true the value is the item's target model, otherwise its source model;
			// the grouped cases in applyDifference read other instead.
			applyDifference(diff, isSource ? diff.getTargetModel() : diff.getSourceModel(), trigger, other);
		}
		return trigger;
	}

	private void applyDifference(IModelDifferenceItem diff, Object value, PostgreTrigger trigger, IPostgreTrigger other) {
		switch (diff.getDifferenceType()) {
		case TRIGGER_NAME:
			trigger.setName((String) value);
			break;
		case TRIGGER_COMMENT:
			trigger.setComment((String) value);
			break;
		case TRIGGER_TIMING:
			trigger.setTriggerTime((TriggerTime) value);
			break;
		case TRIGGER_CONSTRAINT:
			trigger.setConstraintTrigger((Boolean) value);
			break;
		case TRIGGERING_OBJECT:
			trigger.setTriggerTableName((String) value);
			break;
		case TRIGGER_DEFERRABLE:
			trigger.setDeferrable((Deferrable) value);
			break;
		case TRIGGER_DEFERRED:
			trigger.setInitially((Initially) value);
			break;
		case TRIGGER_ORIENTATION:
			trigger.setOrientation((TriggerOrientation) value);
			break;
		case TRIGGER_CONDITION:
			trigger.setCondition((String) value);
			break;
		case TRIGGER_FUNCTION_NAME:
			trigger.setFunctionName((String) value);
			break;
		case TRIGGER_FUNCTION_SCHEMA_NAME:
			trigger.setFunctionSchemaName((String) value);
			break;
		case TRIGGER_REFERENCED_TABLE:
		case TRIGGER_REFERENCED_TABLE_SCHEMA:
		case TRIGGER_REFERENCED_TABLE_NAME:
			// All three reference-table types replace the whole clause from other rather than
			// single fields. A null reference table on the other side clears it here.
			trigger.setRefTable(other.getRefTable() == null ? null : new RefTableClause(other.getRefTable()));
			break;
		case TRIGGER_FUNCTION_PARAMETER:
			// Removing index 0 until the list is empty clears it through the trigger's own method
			// before the other side's arguments are appended in their order. For example,
			// arguments (a, b) here and (x) there leave (x).
			while (!trigger.getFunctionParameters().isEmpty()) {
				trigger.removeFunctionParameter(0);
			}
			other.getFunctionParameters().forEach(p -> trigger.addFunctionParameter(new String(p)));
			break;
		case TRIGGER_EVENT:
		case TRIGGER_UPDATE_COLUMN:
			// Events are cleared the same way, then every event of other is rebuilt from its enum
			// and column names, so other's TriggerEvent objects are never added. A difference in
			// update columns alone also replaces every event.
			while (!trigger.getTriggerEvents().isEmpty()) {
				trigger.removeTriggerEvent(0);
			}
			for (TriggerEvent event : other.getTriggerEvents()) {
				TriggerEvent copy = new TriggerEvent(event.getEnum());
				event.getEventColumns().forEach(c -> copy.addEventColumn(new String(c)));
				trigger.addTriggerEvent(copy);
			}
			break;
		case TRIGGER_REFERENCING_CLAUSE:
		case TRIGGER_REFERENCING_CLAUSE_NEW:
		case TRIGGER_REFERENCING_CLAUSE_OLD:
			// The clause is read from other before this side's is removed. A missing clause on the
			// other side leaves this side with none.
			ReferencingClause clause = other.getExtension(ReferencingClause.class);
			trigger.removeExtension(ReferencingClause.class);
			if (clause != null) {
				trigger.addExtension(clause.getCopy());
			}
			break;
		default:
			break;
		}
	}
}
