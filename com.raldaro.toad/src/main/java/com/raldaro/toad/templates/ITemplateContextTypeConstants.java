/*
 * Gathers the template context identifiers as interface constants, so code that implements or
 * imports the interface refers to each context by name instead of repeating the string.
 */
package com.raldaro.toad.templates;

/**
 * Template context IDs
 */
public interface ITemplateContextTypeConstants {
	/**
	 * Every identifier has the form com.raldaro.toad followed by a name that ends in
	 * TemplateContext.
	 */
	String MYSQL_CONTEXT = "com.raldaro.toad.MySqlTemplateContext"; //$NON-NLS-1$
	String MYSQ_PROCEDURE_CONTEXT = "com.raldaro.toad.MySqlProcedureTemplateContext"; //$NON-NLS-1$
	String PLSQL_CONTEXT = "com.raldaro.toad.PlSqlTemplateContext"; //$NON-NLS-1$
	String NEW_PLSQL_CONTEXT = "com.raldaro.toad.NewPlSqlResourceTemplateContext"; //$NON-NLS-1$
	String GLOBAL_CONTEXT = "com.raldaro.toad.GlobalTemplateContext"; //$NON-NLS-1$
	String POSTGRESQL_CONTEXT = "com.raldaro.toad.PostgreSQLTemplateContext"; //$NON-NLS-1$
        String POSTGRESQL_PLSQL_CONTEXT = "com.raldaro.toad.PostgreSQLPlSqlTemplateContext"; //$NON-NLS-1$
	String JSON_CONTEXT = "com.raldaro.toad.JSONTemplateContext"; //$NON-NLS-1$
	String SQL_CONTEXT = "com.raldaro.toad.SqlTemplateContext"; //$NON-NLS-1$
}
