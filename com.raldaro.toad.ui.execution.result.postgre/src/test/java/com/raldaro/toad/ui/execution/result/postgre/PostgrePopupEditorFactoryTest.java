/*
 * Asks PostgrePopupEditorFactory which of date, time and time zone each shared date/time type
 * instance supports, and compares the three answers as one list. Among these types, time zone is
 * offered by the ones with a time zone and by Abstime, which gets all three parts.
 */
package com.raldaro.toad.ui.execution.result.postgre;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.postgre.core.type.Abstime;
import com.raldaro.toad.postgre.core.type.Date;
import com.raldaro.toad.postgre.core.type.TimeWithTimeZone;
import com.raldaro.toad.postgre.core.type.TimeWithoutTimeZone;
import com.raldaro.toad.postgre.core.type.TimestampWithTimeZone;
import com.raldaro.toad.postgre.core.type.TimestampWithoutTimeZone;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The parts of a PostgreSQL date/time value the popup editor offers: date, time and time zone as
 * the column's type has them.
 */
class PostgrePopupEditorFactoryTest {

	/**
	 * A fresh factory per call. The list keeps the order date, time, time zone, so a timestamp
	 * without time zone reads [true, true, false].
	 */
	private static List<Boolean> parts(DbDataType type) {
		PostgrePopupEditorFactory factory = new PostgrePopupEditorFactory();
		return List.of(factory.isDateSupported(type), factory.isTimeSupported(type), factory.isTimeZoneSupported(type));
	}

	@Test
	void offersTheDateTimePartsOfTheType() {
		assertEquals(List.of(true, false, false), parts(Date.getInstance()));
		assertEquals(List.of(false, true, false), parts(TimeWithoutTimeZone.getInstance()));
		assertEquals(List.of(false, true, true), parts(TimeWithTimeZone.getInstance()));
		assertEquals(List.of(true, true, false), parts(TimestampWithoutTimeZone.getInstance()));
		assertEquals(List.of(true, true, true), parts(TimestampWithTimeZone.getInstance()));
		assertEquals(List.of(true, true, true), parts(Abstime.getInstance()));
	}
}
