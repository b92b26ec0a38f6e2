/*
 * Marker model interface that adds nothing to IMariaDbModel.
 */
package com.raldaro.toad.dbmodel.maria.api.maria101;

import com.raldaro.toad.dbmodel.maria.api.maria.IMariaDbModel;

public interface IMaria101DbModel extends IMariaDbModel
{
}
