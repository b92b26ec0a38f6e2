/*
 * Factory type that platforms return for building database objects.
 */
package com.raldaro.toad.dbmodel.platform.creator;

public interface IDboBuilderFactory
{

}
