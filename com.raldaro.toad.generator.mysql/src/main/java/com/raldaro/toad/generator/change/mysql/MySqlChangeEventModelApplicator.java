/*
 * Builds the changed event for one side of a comparison. It starts from getCopy of that side's
 * event, lets applySource handle the resolved differences with the given path into the CREATE
 * statement, then walks the same resolved differences in order and sets each property from the
 * opposite side's value. The other side's event is read only when the schedule type differs. Both
 * settings maps are accepted but not used.
 */
package com.raldaro.toad.generator.change.mysql;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.mysql.api.mysql.event.IMySqlEvent;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.event.MySqlEvent;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.event.OneTimeSchedule;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.event.RecurringSchedule;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Builds a changed MySQL event by applying the resolved differences aimed at one side to a copy
 * of that side's event; a schedule of another kind is taken whole from the other side.
 */
public class MySqlChangeEventModelApplicator {

	public MySqlEvent createChangedModel(IModelDifference modelDiff, boolean isSource, Map<GeneratorSettingsConstants, Object> srcSettings,
			Map<GeneratorSettingsConstants, Object> tgtSettings) {
		// isSource chooses the side being changed: true changes the source event, false the
		// target.
		MySqlEvent event = (MySqlEvent) (isSource ? modelDiff.getSourceModel() : modelDiff.getTargetModel()).getCopy();
		IMySqlEvent other = (IMySqlEvent) (isSource ? modelDiff.getTargetModel() : modelDiff.getSourceModel());
		List<IModelDifferenceItem> resolvedDiffs = MySqlChangeViewModelApplicator.getResolvedDifferences(modelDiff, isSource);
		MySqlChangeViewModelApplicator.applySource(modelDiff, resolvedDiffs, isSource, event, "//CREATE/EVENT/node()[last()]");
		for (IModelDifferenceItem diff : resolvedDiffs) {
			// The value comes from the opposite side, so changing the source takes the target's
			// value and the other way round.
			Object value = isSource ? diff.getTargetModel() : diff.getSourceModel();
			switch (diff.getDifferenceType()) {
			case NAME:
			case EVENT_NAME:
				event.setName((String) value);
				break;
			case EVENT_COMMENT:
				event.setComment((String) value);
				break;
			case EVENT_DEFINER_USER:
			case EVENT_DEFINER_HOST:
				// User and host both go through applyDefiner, which gets the current definer, so
				// two such differences build on each other.
				event.setDefiner(MySqlChangeViewModelApplicator.applyDefiner(diff, event.getDefiner(), (String) value));
				break;
			case EVENT_PRESERVE:
				event.setPreserve((String) value);
				break;
			case EVENT_ENABLEMENT:
				event.setEnablement((String) value);
				break;
			case EVENT_SCHEDULE_TYPE:
				// A change between one-time and recurring scheduling replaces the whole schedule
				// with a copy of the other side's.
				event.setSchedule(other.getSchedule().getCopy());
				break;
			case EVENT_EXECUTION_TIME:
				((OneTimeSchedule) event.getSchedule()).setExecuteAtTimestamp((Date) value);
				break;
			case EVENT_INTERVAL_VALUE:
				((RecurringSchedule) event.getSchedule()).setIntervalValue((String) value);
				break;
			case EVENT_INTERVAL_FIELD:
				((RecurringSchedule) event.getSchedule()).setIntervalField((String) value);
				break;
			case EVENT_START_TIME:
				((RecurringSchedule) event.getSchedule()).setStartTimestamp((Date) value);
				break;
			case EVENT_END_TIME:
				((RecurringSchedule) event.getSchedule()).setEndTimestamp((Date) value);
				break;
			// Other difference types change nothing here.
			default:
				break;
			}
		}
		return event;
	}
}
