/*
 * Converts an ISO 8601 duration string into PostgreSQL's verbose interval text, listing every unit
 * from years to seconds. parse scans for signed, possibly fractional numbers, each followed by one
 * capital letter, and maps each letter to a unit. M becomes minutes or months depending on whether
 * a time designator T precedes it. Units absent from the input print as 0.
 */
package com.raldaro.toad.postgre.util;

import com.raldaro.toad.util.string.Str;

import java.text.ParseException;
import java.util.EnumMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.osgi.util.NLS;

public class PostgreISO8601DurationFormatter  {
	
	private static final String INTERVAL_UNIT_GROUP = "unit";
	private static final String INTERVAL_VALUE_GROUP = "value";
	/**
	 * Matches a prefix made of P, then a T, with no later P or T, which holds only for text before
	 * an M in the time part.
	 */
	private static final String MINUTES_DEFINITION_REGEX = "P[^P]*T[^PT]*";
	private static final String DURATION_VALUE_REGEX = "(?<" + INTERVAL_VALUE_GROUP + ">-?\\d+(\\.\\d+)?)(?<" + INTERVAL_UNIT_GROUP + ">[A-Z])";
	private static final Pattern DURATION_VALUE_PATTERN = Pattern.compile(DURATION_VALUE_REGEX);
	private final String value;
	
	public PostgreISO8601DurationFormatter(String value) {
		super();
		// Null is stored as empty text, so toPostgreVerboseIntervalString returns an empty string
		// for it.
		this.value = value != null ? value : "";
	}

	public String toPostgreVerboseIntervalString() throws ParseException {
		if (Str.isEmpty(value)) {
			return "";
		}
		StringBuilder sb = new StringBuilder();

		Map<IntervalUnit, String> unitValueMap = parse();
		// For P1Y2M3DT4H5M6.5S this yields 1 years 2 months 3 days 4 hours 5 minutes 6.5 seconds.
		for (IntervalUnit unit : IntervalUnit.values()) {
			String entry = unitValueMap.get(unit);
			sb.append(unit.format(entry != null ? entry : "0")).append(' ');
		}
		return sb.toString().trim();

	}

	Map<IntervalUnit, String> parse() throws ParseException {
		Map<IntervalUnit, String> unitValueMap = new EnumMap<>(IntervalUnit.class);
		Matcher valueMatcher = DURATION_VALUE_PATTERN.matcher(value);
		
		while (valueMatcher.find()) {
			String valueWithUnit = valueMatcher.group();
			Matcher valueWithUnitMatcher = DURATION_VALUE_PATTERN.matcher(valueWithUnit);

			if (valueWithUnitMatcher.matches()) {
				// A unit that appears twice keeps only its last value.
				unitValueMap.put(getIntervalUnit(valueMatcher, valueWithUnitMatcher.group(INTERVAL_UNIT_GROUP)),
						valueWithUnitMatcher.group(INTERVAL_VALUE_GROUP));
			}

		}
		return unitValueMap;
	}

	private IntervalUnit getIntervalUnit(Matcher valueMatcher, String unitAbrrvStr) throws ParseException {
		// "M" means minutes after the time designator 'T', months otherwise
		if ("M".equals(unitAbrrvStr)) {
			// For 5M in P1Y2M3DT4H5M the prefix P1Y2M3DT4H contains T, giving minutes; for 2M the
			// prefix P1Y lacks T, giving months.
			String beforeMatch = value.substring(0, valueMatcher.start());
			return beforeMatch.matches(MINUTES_DEFINITION_REGEX) ? IntervalUnit.MINUTES : IntervalUnit.MONTHS;
		}
		for (IntervalUnit unit : IntervalUnit.values()) {
			if (unit.getAbbrvChar().equals(unitAbrrvStr)) {
				return unit;
			}
		}
		// Any other letter, such as W, stops parsing with a ParseException whose offset is the end
		// of that match.
		throw new ParseException(NLS.bind("Unable to parse value. Unexpected character found: {0}", unitAbrrvStr), valueMatcher.end());
	}

	enum IntervalUnit {

		/**
		 * Declaration order fixes the output order; MONTHS and MINUTES share M, which
		 * getIntervalUnit resolves before reaching this lookup loop.
		 */
		YEARS("Y"), MONTHS("M"), DAYS("D"), HOURS("H"), MINUTES("M"), SECONDS("S");

		private String abbrvChar;

		IntervalUnit(String abbrvChar) {
			this.abbrvChar = abbrvChar;
		}

		public String format(String value) {
			// The plural lower-case enum name follows the value, for example 0 days.
			return String.format("%s %s", value, name().toLowerCase());
		}

		public String getAbbrvChar() {
			return this.abbrvChar;
		}
	}
}
