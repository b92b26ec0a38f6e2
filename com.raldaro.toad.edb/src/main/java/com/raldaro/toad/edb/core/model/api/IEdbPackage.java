/*
 * Combines the package, spec-and-body, OID and commentable contracts into one package type with no
 * members of its own.
 */
package com.raldaro.toad.edb.core.model.api;

import com.raldaro.toad.model.ICommentable;
import com.raldaro.toad.model.IObjectWithSpecAndBody;
import com.raldaro.toad.model.IPackage;
import com.raldaro.toad.postgre.model.IOidObject;

public interface IEdbPackage extends IPackage, IObjectWithSpecAndBody, IOidObject, ICommentable {

}
