package com.raldaro.toad.mysql.util;

import java.util.Objects;

/**
 * A value of a MySQL YEAR column; its text is the year number, e.g. 2024.
 */
public class MySqlYear implements Comparable<MySqlYear> {

	private final int year;

	public MySqlYear(int year) {
		this.year = year;
	}

	public int getYear() {
		return year;
	}

	@Override
	public int compareTo(MySqlYear other) {
		return Integer.compare(year, other.year);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof MySqlYear && ((MySqlYear) obj).year == year;
	}

	@Override
	public int hashCode() {
		// The hash is the year itself, so equal years hash alike, as equals requires.
		return Objects.hashCode(year);
	}

	@Override
	public String toString() {
		return String.valueOf(year);
	}
}
