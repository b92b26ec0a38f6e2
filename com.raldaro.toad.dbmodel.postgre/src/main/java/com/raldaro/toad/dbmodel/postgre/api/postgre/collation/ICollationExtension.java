/*
 * Serializable add-on data for a collation that can produce a copy of itself.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.collation;

import java.io.Serializable;

public interface ICollationExtension extends Serializable
{
    ICollationExtension getCopy();
}
