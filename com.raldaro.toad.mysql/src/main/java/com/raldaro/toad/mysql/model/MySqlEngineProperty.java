/*
 * Lists engine capabilities that storage engine constants can declare support for.
 */
package com.raldaro.toad.mysql.model;

public enum MySqlEngineProperty
{
	FOREIGN_KEY
}
