/*
 * Named data type that is also Eclipse-adaptable and returns a copy typed as itself.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.column;

import com.raldaro.toad.dbmodel.api.INamedObject;

import org.eclipse.core.runtime.IAdaptable;

public interface IPostgreDataType extends INamedObject, IAdaptable
{
    IPostgreDataType getCopy();
}
