/*
 * Picks a starter function body for a PostgreSQL routine language by matching the name
 * case-insensitively against the enum constants; names outside the enum get an empty string.
 */
package com.raldaro.toad.dbmodel.postgre.builders;

public class PostgreFunctionBodyStubCreator {

	private final String language;

	public PostgreFunctionBodyStubCreator(String language) {
		this.language = language;
	}

	public String getStub() {
		// A null language throws NullPointerException here.
		if (PostgreFunctionLanguage.contains(language.toUpperCase())) {
			return PostgreFunctionLanguage.valueOf(language.toUpperCase()).getStub();
		} else {
			// languages without a known stub get an empty body
			return "";
		}
	}

	enum PostgreFunctionLanguage {
		INTERNAL(""),
		C(""),
		SQL("SELECT 'default body';\n"),
		/**
		 * For example, "plpgsql" upper-cases to PLPGSQL and yields this BEGIN/END block.
		 */
		PLPGSQL("BEGIN\nRETURN NULL;\nEND;");

		private String stub;

		PostgreFunctionLanguage(String stub) {
			this.stub = stub;
		}

		public String getStub() {
			return this.stub;
		}

		public static boolean contains(String name) {
			for (PostgreFunctionLanguage l : values()) {
				if (l.name().equalsIgnoreCase(name)) {
					return true;
				}
			}
			return false;
		}
	}

}
