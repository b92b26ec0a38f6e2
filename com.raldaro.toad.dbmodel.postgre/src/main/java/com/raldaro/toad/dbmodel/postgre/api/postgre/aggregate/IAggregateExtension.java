/*
 * Optional serializable add-on to an aggregate that can produce its own copy.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate;

import java.io.Serializable;

public interface IAggregateExtension extends Serializable
{

	IAggregateExtension getCopy();

}
