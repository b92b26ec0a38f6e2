/*
 * Turns the result of a toggle command into a usage event. The command ID is first mapped to one
 * of a few predefined click-stream events. That event is copied into a builder, given a
 * "Toggle.State" value, and posted through the EventBroker singleton. Commands without a mapping
 * produce no event.
 */
package com.raldaro.toad.reactive.event.custom.part;

import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.ReactiveClickStreamEvent;
import com.raldaro.toad.event.specific.reactive.builder.ClickStreamEventBuilder;
import com.raldaro.toad.util.logging.Logger;

import java.util.Optional;

/**
 * CommandResultUsageReporter 
 * 
 * Reports the results of toggle commands.
 */
public class CommandResultUsageReporter {
	
	private final Logger logger = Logger.getLogger(getClass());

	/**
	 * For example, "toad.ui.dbmsoutput.enableDisable" with true posts DBMS_OUTPUT_ON_OFF with
	 * Toggle.State "true". If the ID is recognised and value is null, value.toString() throws a
	 * NullPointerException.
	 */
	public void reportBooleanResult(String commandID, Boolean value) { 
		resolveEvent(commandID).ifPresent(e -> addValueAndPost(e, value));
	}

	private void addValueAndPost(ReactiveClickStreamEvent e, Boolean value) {
		ClickStreamEventBuilder builder = new ClickStreamEventBuilder(e);
		
		// Add value
		builder.addValue("Toggle.State", value.toString());
		// Push event
		EventBroker.getInstance().post(builder.build());
	}

	/**
	 * Returns empty for a null ID, and for any ID other than the two cases listed, in which case
	 * it also logs at debug level.
	 */
	Optional<ReactiveClickStreamEvent> resolveEvent(String commandID) {
		if (commandID == null) {
			return Optional.empty();
		}
		switch (commandID) {
		case "toad.ui.dbmsoutput.enableDisable":
			return Optional.of(ReactiveClickStreamEvent.DBMS_OUTPUT_ON_OFF);
		case "toad.sqlmonitor.enableDisable":
			return Optional.of(ReactiveClickStreamEvent.SQL_MONITOR_ON_OFF);
		}
		logger.debug("Usage event  not found for command: " + commandID); 
		return Optional.empty();
	}
}
