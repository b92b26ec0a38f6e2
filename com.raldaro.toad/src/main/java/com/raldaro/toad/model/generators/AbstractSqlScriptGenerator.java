/*
 * Empty deprecated base type for SQL script generators.
 */
package com.raldaro.toad.model.generators;

@Deprecated
public abstract class AbstractSqlScriptGenerator {}
