/*
 * Package-level variable type, joining the package-object and variable contracts.
 */
package com.raldaro.toad.edb.core.model.api;

import com.raldaro.toad.model.IPackageObject;
import com.raldaro.toad.model.IVariable;

public interface IEdbPackageVariable extends IPackageObject, IVariable {
}
