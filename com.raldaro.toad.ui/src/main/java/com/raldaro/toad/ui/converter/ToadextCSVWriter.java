/*
 * Writes CSV rows through its own PrintWriter on the given writer, deciding per field whether to
 * quote, so numeric columns can stay unquoted and null values become a configured text. writeNext
 * and the inner LineCsvConvertor build a whole row in memory before writing it, while
 * getFormatedHeaderRow returns a header row as a string without writing it. Fields holding the
 * quote or escape character are escaped with the inherited processLine.
 */
package com.raldaro.toad.ui.converter;

import au.com.bytecode.opencsv.CSVWriter;

import java.io.PrintWriter;
import java.io.Writer;

/**
 * Tweeked CSV writer with item surrounded by quotes possibility.
 *
 */
public class ToadextCSVWriter extends CSVWriter implements ICSVWriter {

	/**
	 * Rows from writeNext go through this writer rather than through the superclass, so the format
	 * settings are kept here for these methods.
	 */
	private final PrintWriter pw;
	private final char separator;
	private final char quotechar;
	private final char escapechar;
	private final String lineEnd;
	private final boolean numberInQuot;
	private final String nullValue;

	/**
	 * Constructs the writer with the given format settings.
	 *
	 * @param writer
	 *          the writer to an underlying CSV source.
	 */
	public ToadextCSVWriter(Writer writer, char separator, char quotechar, char escapechar, String lineEnd,
			boolean numberInQuot, String nullValue) {
		super(writer, separator, quotechar, escapechar, lineEnd);
		this.pw = new PrintWriter(writer);
		this.separator = separator;
		this.quotechar = quotechar;
		this.escapechar = escapechar;
		this.lineEnd = lineEnd;
		this.numberInQuot = numberInQuot;
		this.nullValue = nullValue;
	}

	private boolean stringContainsSpecialCharacters(String line) {
		// Only the quote and escape characters count; a separator or line break inside a field
		// triggers neither quoting nor escaping.
		if (line != null && (line.indexOf(quotechar) != -1 || line.indexOf(escapechar) != -1)) {
			return true;
		}
		return false;
	}

	@Override
	public void writeNext(String[] line, boolean[] isNumeric) {

		if (line == null) {
			return;
		}

		LineCsvConvertor lineCsvConvertor = createLineConvertor(line, isNumeric);
		pw.write(lineCsvConvertor.convertLine());
	}

	public LineCsvConvertor createLineConvertor(String[] line, boolean[] isNumeric) {
		return new LineCsvConvertor(line, isNumeric);
	}

	public String getFormatedHeaderRow(Writer writer, String[] line, boolean applyQuotesToAll) {
		if (line == null) {
			return "";
		}

		StringBuilder sb = new StringBuilder(128);
		for (int i = 0; i < line.length; i++) {

			// A null element leaves an empty field while its separator is still written, e.g. [id,
			// null, name] with all quoted gives "id",,"name".
			if (i != 0) {
				sb.append(separator);
			}

			String nextElement = line[i];
			if (nextElement == null) {
				continue;
			}

			boolean stringContainsSpecialCharacters = stringContainsSpecialCharacters(nextElement);

			if ((applyQuotesToAll || stringContainsSpecialCharacters) && quotechar != NO_QUOTE_CHARACTER) {
				sb.append(quotechar);
			}

			if (stringContainsSpecialCharacters) {
				sb.append(processLine(nextElement));
			} else {
				sb.append(nextElement);
			}

			if ((applyQuotesToAll || stringContainsSpecialCharacters) && quotechar != NO_QUOTE_CHARACTER) {
				sb.append(quotechar);
			}
		}

		sb.append(lineEnd);
		return sb.toString();
	}

	public class LineCsvConvertor {

		private final String[] line;
		private final boolean[] isNumeric;

		public LineCsvConvertor(String[] line, boolean[] isNumeric) {
			this.line = line;
			this.isNumeric = isNumeric;
		}

		public String convertLine() {
			StringBuilder csvLineBuilder = new StringBuilder(128);
			for (int i = 0; i < line.length; i++) {

				if (i != 0) {
					csvLineBuilder.append(separator);
				}

				String nextElement = line[i];
				// isNumeric needs an entry for every field; numeric fields are quoted only when
				// numberInQuot is set.
				boolean isElementQutoed = quotechar != NO_QUOTE_CHARACTER && (numberInQuot || !isNumeric[i]);
				// A null field is written as nullValue without quotes, e.g. [1, x, null] with
				// isNumeric [true, false, false], comma, double quote and nullValue NULL gives
				// 1,"x",NULL.
				if (nextElement == null) {
					nextElement = nullValue;
					isElementQutoed = false;
				}
				if (isElementQutoed) {
					appendQuoted(csvLineBuilder, nextElement);
				} else {
					appendNotQuoted(csvLineBuilder, nextElement);
				}
			}
			csvLineBuilder.append(lineEnd);
			return csvLineBuilder.toString();
		}

		@Override
		public String toString() {
			return convertLine();
		}

		private void appendQuoted(StringBuilder sb, String nextElement) {
			sb.append(quotechar);
			appendNotQuoted(sb, nextElement);
			sb.append(quotechar);
		}

		private StringBuilder appendNotQuoted(StringBuilder sb, String nextElement) {
			return sb.append(stringContainsSpecialCharacters(nextElement) ? processLine(nextElement) : nextElement);
		}
	}

}
