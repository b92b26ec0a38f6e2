/*
 * Builds and returns a database object when build is called.
 */
package com.raldaro.toad.dbmodel.api.builder;

import com.raldaro.toad.dbmodel.api.IObject;

public interface IObjectBuilder {
    IObject build();
}
