/*
 * Empty marker interface for return clause properties; it extends no other interface.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

public interface IReturnClauseProperties {
}
