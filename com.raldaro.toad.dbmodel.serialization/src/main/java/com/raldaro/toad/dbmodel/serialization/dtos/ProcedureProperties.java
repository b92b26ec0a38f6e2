/*
 * Empty marker interface for procedure properties; it does not extend IDto.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

public interface ProcedureProperties {
}
