/*
 * Lists the report types and maps a type name to its constant, case-insensitively, with null when
 * no name matches.
 */
package com.raldaro.toad.compare.generator;

/**
 * 
 * ReportType - options of report types
 */
public enum ReportType {
	JENKINS("JENKINS"), STANDALONE("STANDALONE");

	private String typeName;

	ReportType(String typeName) {
		this.typeName = typeName;
	}

	String getTypeName() {
		return this.typeName;
	}

	public static ReportType getType(final String typeName) {
		for (ReportType v : values()) {
			if (v.getTypeName().equalsIgnoreCase(typeName)) {
				return v;
			}
		}

		return null;
	}

}
