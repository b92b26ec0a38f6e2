/*
 * Base for parsers that turn edited text into a ZonedDateTime when get() is called, holding the
 * text and the conversion helper for subclasses.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.datetime;

import com.raldaro.toad.core.util.ConvertorHelper;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.function.Supplier;

public abstract class AbstractDateTimeValueParser implements Supplier<ZonedDateTime> {

	private final Instant currentDateTime;
	private final ConvertorHelper convertorHelper;
	private final String value;

	public AbstractDateTimeValueParser(ConvertorHelper convertorHelper, String value) {
		// The clock is read once here, so every empty-value fallback reports the moment the parser
		// was built, not the moment get() runs.
		this.currentDateTime = Instant.now();
		this.convertorHelper = convertorHelper;
		this. value = value;
	}

	protected String getValue() {
		return value;
	}

	protected ConvertorHelper getConvertorHelper() {
		return convertorHelper;
	}

	/**
	 * Gives the same instant in any zone: a captured instant shown as 12:00 in UTC shows as 14:00
	 * in a UTC+02:00 zone.
	 */
	protected ZonedDateTime getCurrentZonedDateTime(ZoneId zoneId) {
		return  ZonedDateTime.ofInstant(currentDateTime, zoneId);
	}
}
