/*
 * Adds a fixed zone to the parser base; subclasses either attach parsed local values to it or use
 * it for the current-time fallback.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.datetime;

import com.raldaro.toad.core.util.ConvertorHelper;

import java.time.ZoneId;

public abstract class AbstractDateTimeWithZoneIdValueParser extends AbstractDateTimeValueParser {

	private final ZoneId zoneId;

	public AbstractDateTimeWithZoneIdValueParser(ConvertorHelper convertorHelper, String value, ZoneId zoneId) {
		super(convertorHelper, value);
		this.zoneId = zoneId;
	}

	protected ZoneId getZoneId() {
		return zoneId;
	}
}
