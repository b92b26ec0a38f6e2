/*
 * Marker model interface that extends IMaria101DbModel and adds nothing.
 */
package com.raldaro.toad.dbmodel.maria.api.maria102;

import com.raldaro.toad.dbmodel.maria.api.maria101.IMaria101DbModel;

public interface IMaria102DbModel extends IMaria101DbModel
{
}
