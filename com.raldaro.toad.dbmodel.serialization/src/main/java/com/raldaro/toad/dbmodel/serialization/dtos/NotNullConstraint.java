/*
 * Adds nothing to UniqueConstraint and reuses its columns and properties.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

public class NotNullConstraint extends UniqueConstraint{

}
