/*
 * Serializable option attached to indexes or index columns, such as LockOption or AlgorithmOption.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql.index;

import java.io.Serializable;

public interface IIndexExtension extends Serializable
{
    public IIndexExtension getCopy();
}
