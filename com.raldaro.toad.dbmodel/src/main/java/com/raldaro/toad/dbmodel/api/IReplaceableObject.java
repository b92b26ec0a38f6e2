package com.raldaro.toad.dbmodel.api;

/**
 * By extending of this interface, all extending class can be compared in "by name rule".
 * Is used for example by visualization structure where match by name is as first priority considered.
 */
public interface IReplaceableObject extends IContainedObject {}
