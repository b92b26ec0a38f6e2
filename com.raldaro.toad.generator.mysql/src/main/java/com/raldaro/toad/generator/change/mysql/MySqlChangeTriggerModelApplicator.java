/*
 * Builds the changed trigger for one side of a comparison. It starts from getCopy of that side's
 * trigger, lets applySource handle the resolved differences with a path into the trigger body,
 * then walks the resolved differences in order and sets each property from the opposite side's
 * value. Ordering differences are not applied piecewise: the other side's trigger order extension
 * replaces the one on the changed trigger. Both settings maps are accepted but not used.
 */
package com.raldaro.toad.generator.change.mysql;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.IMySqlTrigger;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.TriggerEvent;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.TriggerOrder;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.TriggerTime;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.trigger.MySqlTrigger;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.List;
import java.util.Map;

/**
 * Builds a changed MySQL trigger by applying the resolved differences aimed at one side to a copy
 * of that side's trigger; the FOLLOWS / PRECEDES clause is taken whole from the other side.
 */
public class MySqlChangeTriggerModelApplicator {

	public MySqlTrigger createChangedModel(IModelDifference modelDiff, boolean isSource, Map<GeneratorSettingsConstants, Object> srcSettings,
			Map<GeneratorSettingsConstants, Object> tgtSettings) {
		MySqlTrigger trigger = (MySqlTrigger) (isSource ? modelDiff.getSourceModel() : modelDiff.getTargetModel()).getCopy();
		IMySqlTrigger other = (IMySqlTrigger) (isSource ? modelDiff.getTargetModel() : modelDiff.getSourceModel());
		List<IModelDifferenceItem> resolvedDiffs = MySqlChangeViewModelApplicator.getResolvedDifferences(modelDiff, isSource);
		MySqlChangeViewModelApplicator.applySource(modelDiff, resolvedDiffs, isSource, trigger, "//CREATE/TRIGGER_BODY/node()[last()]");
		for (IModelDifferenceItem diff : resolvedDiffs) {
			// Changing the source takes the target's value, and changing the target takes the
			// source's.
			Object value = isSource ? diff.getTargetModel() : diff.getSourceModel();
			switch (diff.getDifferenceType()) {
			case NAME:
			case TRIGGER_NAME:
				trigger.setName((String) value);
				break;
			case TRIGGER_DEFINER_USER:
			case TRIGGER_DEFINER_HOST:
				// User and host both go through applyDefiner with the definer as changed so far.
				trigger.setDefiner(MySqlChangeViewModelApplicator.applyDefiner(diff, trigger.getDefiner(), (String) value));
				break;
			case TRIGGER_TIMING:
				trigger.setTriggerTime((TriggerTime) value);
				break;
			case TRIGGER_EVENT:
				trigger.setTriggerEvent((TriggerEvent) value);
				break;
			case TRIGGERING_OBJECT:
				trigger.setEventObjectTable((String) value);
				break;
			case TRIGGER_ORDER:
			case TRIGGER_ORDER_TRIGGER_REF:
				// Both order differences do the same thing, so when both are present the second
				// pass gives the same result as the first.
				TriggerOrder order = (TriggerOrder) other.getTriggerExtension(TriggerOrder.class);
				trigger.removeTriggerExtension(TriggerOrder.class);
				// When the other side has no order clause, the changed trigger is left without
				// one.
				if (order != null) {
					trigger.addTriggerExtension(order.getCopy());
				}
				break;
			// Other difference types change nothing here.
			default:
				break;
			}
		}
		return trigger;
	}
}
