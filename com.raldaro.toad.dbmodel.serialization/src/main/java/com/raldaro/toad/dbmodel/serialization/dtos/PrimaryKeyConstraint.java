/*
 * Adds nothing to UniqueConstraint; ForeignKeyConstraint builds on it.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

public class PrimaryKeyConstraint extends UniqueConstraint{
}
