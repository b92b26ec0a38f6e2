/*
 * Supplies the identifier quote character for the configured language: a double quote for Oracle,
 * PostgreSQL and EDB, a backtick for MySQL and MariaDB, and null for any other language.
 */
package com.raldaro.toad.qp5.impl;

import com.raldaro.toad.qp5.Language;

import java.util.function.Supplier;

final class QP5LanguageQuotationSupplier implements Supplier<String> {

	private final Language language;

	QP5LanguageQuotationSupplier(Language language) {
		this.language = language;
	}

	@Override
	public String get() {
		switch (language)  {
		case ORACLE: 
		case POSTGRESQL: 
		case EDB: 
			return "\"";
		case MYSQL: 
		case MARIADB: 
			return "`";
		}
		return null;
	}
}
