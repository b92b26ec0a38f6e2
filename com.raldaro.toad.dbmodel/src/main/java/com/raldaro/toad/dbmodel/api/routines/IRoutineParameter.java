package com.raldaro.toad.dbmodel.api.routines;

import com.raldaro.toad.dbmodel.api.INamedObject;

/**
 * Represents parameter of procedural object
 */
public interface IRoutineParameter extends INamedObject {
}
