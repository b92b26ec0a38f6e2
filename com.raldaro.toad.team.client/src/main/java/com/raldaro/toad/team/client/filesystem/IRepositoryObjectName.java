/*
 * A single-method abstraction that name decorators wrap and chain.
 */
package com.raldaro.toad.team.client.filesystem;

public interface IRepositoryObjectName {
	String getName();
}
