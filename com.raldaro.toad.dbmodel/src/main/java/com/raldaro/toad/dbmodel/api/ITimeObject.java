/*
 * A contained object that reports when its DDL last changed.
 */
package com.raldaro.toad.dbmodel.api;

import java.util.Date;

public interface ITimeObject extends IContainedObject {
    public Date getLastDdlTime();
}
