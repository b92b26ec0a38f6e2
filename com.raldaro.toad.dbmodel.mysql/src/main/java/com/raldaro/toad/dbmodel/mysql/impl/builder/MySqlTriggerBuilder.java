/*
 * Gathers a trigger's name, container, target schema and table, timing, event and source text, all
 * required non-null, and creates a MySqlTrigger from them in build. An optional definer is the
 * only value that can change after construction. It may be set any number of times and the last
 * call wins; if it is never set, build passes null to setDefiner.
 */
package com.raldaro.toad.dbmodel.mysql.impl.builder;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.mysql.api.builder.IMySqlTriggerBuilder;
import com.raldaro.toad.dbmodel.mysql.api.mysql.clauses.IDefinerClause;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.IMySqlTrigger;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.TriggerEvent;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.TriggerTime;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.trigger.MySqlTrigger;

import java.util.Objects;

public final class MySqlTriggerBuilder implements IMySqlTriggerBuilder {

	private final TriggerTime triggerTime;
	private final String eventObjectTable;
	private final IContainer container;
	private final TriggerEvent triggerEvent;
	private final String source;
	private final String name;
	private final String eventObjectSchema;
	private IDefinerClause definer;

	public MySqlTriggerBuilder(
			String name,
			IContainer container,
			String eventObjectSchema,
			String eventObjectTable,
			TriggerTime triggerTime,
			TriggerEvent triggerEvent,
			String source) {
		
		this.name = Objects.requireNonNull(name);
		this.container = Objects.requireNonNull(container);
		this.triggerTime = Objects.requireNonNull(triggerTime);
		this.eventObjectTable = Objects.requireNonNull(eventObjectTable);
		this.triggerEvent = Objects.requireNonNull(triggerEvent);
		this.source = Objects.requireNonNull(source);
		this.eventObjectSchema = Objects.requireNonNull(eventObjectSchema);
	}

	public void definer(IDefinerClause definer) {
		this.definer = definer;
	}
	
	@Override
	public IMySqlTrigger build() {
		// The MySqlTrigger constructor takes these values in a different order from this builder's
		// constructor: source comes before event and time, and table before schema, so keep the
		// positions when editing.
		MySqlTrigger trigger = new MySqlTrigger(
				name, 
				container, 
				source, 
				triggerEvent, 
				triggerTime, 
				eventObjectTable, 
				eventObjectSchema);
		
		trigger.setDefiner(definer);
		
		return trigger;
	}

}
