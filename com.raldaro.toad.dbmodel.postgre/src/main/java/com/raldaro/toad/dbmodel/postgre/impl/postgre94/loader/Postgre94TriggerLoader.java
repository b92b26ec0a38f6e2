/*
 * Reads every trigger of one schema from a metadata query. Each row becomes a PostgreTrigger
 * carrying its function call, timing, orientation, deferral settings, events and comment, and is
 * stored in the collection under its key. Subclasses may swap the query through getQueryId and the
 * created object through getModel. They can also read extra columns through
 * loadAdditionalProperties, which runs after all standard properties are set.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.Deferrable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.Initially;
import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.IPostgreTrigger;
import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.TriggerEvent;
import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.TriggerOrientation;
import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.TriggerTime;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.trigger.PostgreTrigger;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.util.EnumHelper;
import com.raldaro.toad.util.string.Str;

import java.util.Arrays;

public class Postgre94TriggerLoader extends PostgreContainedDboLoader<IPostgreTrigger> {
	private final String QUERY_ID = "TRIGGER_ALL_QUERY_94";
	private static final long serialVersionUID = -2063362094082030426L;
	private static final String TRUE = "true";

	protected String getQueryId() {
		return QUERY_ID;
	}
	@Override
	public void loadObjects(final ContainedDbCollection<IPostgreTrigger> collection) throws CommandExecutionException {
		prepareCollection(collection);
		
		// The parent schema's name is the only query parameter.
		IExecutable command = getFilteredSqlCommand(getQueryId(), collection.getDbModel().getConnector(), "tgname", new Object[]{this.getParent(collection).getName()});

		MetadataDataset dataset = this.fetchMetadata(collection.getDbModel().getConnector(), command, this.getParent(collection).getName());
		
		while (dataset.next()) {
			IPostgreTrigger trigger = getTrigger(dataset, collection);
			if (trigger != null) {
				collection.put(getKey(trigger, collection), trigger);
			}
		}
	}

	protected void loadAdditionalProperties(IPostgreTrigger trigger, MetadataDataset dataset) {
	}
	
	private IPostgreTrigger getTrigger(final MetadataDataset dataset, ContainedDbCollection<IPostgreTrigger> collection) {
		String triggerName = LoaderHelper.getString(dataset, "trigger_name");
		String owner = LoaderHelper.getString(dataset, "owner");
		
		PostgreTrigger trigger = this.getModel(triggerName, this.getParent(collection));
		trigger.setFunctionName(LoaderHelper.getString(dataset, "function_name"));
		String functionNamespace = LoaderHelper.getString(dataset, "function_namespace");
		// The function's schema is recorded only when it differs from the trigger's own schema, so
		// a function in the same schema stays unqualified.
		if (!this.getParent(collection).getName().equals(functionNamespace)) {
			trigger.setFunctionSchemaName(functionNamespace);
		}
		trigger.setTriggerTableName(LoaderHelper.getString(dataset, "table_name"));
		trigger.setCondition(LoaderHelper.getString(dataset, "action_condition"));
		
		// Any tgconstraint above zero marks a constraint trigger; zero gives an ordinary trigger.
		long constraint = dataset.getLong("tgconstraint");
		trigger.setConstraintTrigger(new Boolean(constraint > 0));
		
		String actionTiming = dataset.getString("action_timing");
		String actionOrientation = dataset.getString("action_orientation");
		String eventManipulation = dataset.getString("event_manipulation");
		
		String init_deferred = dataset.getString("init_deferred");
		String deferrable = dataset.getString("deferrable");
		final PostgreTrigger trg = trigger;
		// Empty argument strings are skipped; the rest are added as function parameters in array
		// order.
		Arrays.stream(dataset.getStringArray("args")).forEach (arg -> {
				if (!Str.isEmpty(arg)) {
					trg.addFunctionParameter(arg);
				}
			});
		
		trigger.setComment(LoaderHelper.getString(dataset, "comment"));
		trigger.setOwner(owner);
		trigger.setOrientation(new TriggerOrientation(EnumHelper.stringToEnum(actionOrientation, TriggerOrientation.TriggerOrientationEnum.class)));
		trigger.setTriggerTime(new TriggerTime(EnumHelper.stringToEnum(actionTiming, TriggerTime.TriggerTimeEnum.class)));
		// Both flags compare case-insensitively with "true"; any other text gives INITIALLY
		// IMMEDIATE and NOT DEFERRABLE.
		trigger.setInitially(new Initially(init_deferred.equalsIgnoreCase(TRUE) ? Initially.InitiallyEnum.INITIALLY_DEFERRED: Initially.InitiallyEnum.INITIALLY_IMMEDIATE));
		trigger.setDeferrable(new Deferrable(deferrable.equalsIgnoreCase(TRUE) ? Deferrable.DeferrableEnum.DEFERRABLE: Deferrable.DeferrableEnum.NOT_DEFERRABLE));

		// The event list is split at exactly ", ", so "INSERT, UPDATE" yields two events. Each
		// event is converted through EnumHelper, added, and then given its update columns.
		for (String eventName : eventManipulation.split(", ")) {
			TriggerEvent event = new TriggerEvent(EnumHelper.stringToEnum(eventName, TriggerEvent.TriggerEventEnum.class));
			trigger.addTriggerEvent(event);
			loadUpdateColumns(dataset, event);
		}
		
		loadAdditionalProperties(trigger, dataset);
		
		return trigger;
	}

	/**
	 * Only an UPDATE event gets columns, taken from the upcols array with empty entries skipped;
	 * other events are left without columns.
	 */
	private void loadUpdateColumns(MetadataDataset dataset, TriggerEvent triggerEvent) {
		if (triggerEvent.getEnum() == TriggerEvent.TriggerEventEnum.UPDATE) {
			Arrays.stream(dataset.getStringArray("upcols")).forEach (arg -> {
				if (!Str.isEmpty(arg)) {
					triggerEvent.addEventColumn(arg);
				}
			});
		}
	}
	
	/**
	 * Factory hook so a subclass can return a subtype of PostgreTrigger.
	 */
	protected PostgreTrigger getModel(String name, IContainer parent) {
		return  new PostgreTrigger(name, parent);
		
	}
	
}
