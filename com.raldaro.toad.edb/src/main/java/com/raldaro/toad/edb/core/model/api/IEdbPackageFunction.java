/*
 * Type for a function declared in a package, joining the method, package-object and function
 * contracts.
 */
package com.raldaro.toad.edb.core.model.api;

import com.raldaro.toad.model.IFunction;
import com.raldaro.toad.model.IMethod;
import com.raldaro.toad.model.IPackageObject;

public interface IEdbPackageFunction extends IMethod, IPackageObject, IFunction {

}
