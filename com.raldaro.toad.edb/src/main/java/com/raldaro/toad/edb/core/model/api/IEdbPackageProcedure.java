/*
 * Type for a procedure declared in a package, joining the method, package-object and procedure
 * contracts.
 */
package com.raldaro.toad.edb.core.model.api;

import com.raldaro.toad.model.IMethod;
import com.raldaro.toad.model.IPackageObject;
import com.raldaro.toad.model.IProcedure;

public interface IEdbPackageProcedure extends IMethod, IPackageObject, IProcedure {
}
