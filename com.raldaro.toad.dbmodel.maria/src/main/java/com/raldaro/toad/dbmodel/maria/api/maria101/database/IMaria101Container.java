/*
 * Narrows getDbModel so that these containers return an IMaria101DbModel rather than the general
 * model type.
 */
package com.raldaro.toad.dbmodel.maria.api.maria101.database;

import com.raldaro.toad.dbmodel.maria.api.maria.IMariaContainer;
import com.raldaro.toad.dbmodel.maria.api.maria101.IMaria101DbModel;

public interface IMaria101Container extends IMariaContainer
{
   @Override
   IMaria101DbModel getDbModel();
}
