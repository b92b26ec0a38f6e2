/*
 * Index storage parameters a constraint may carry; the getter returns an Optional, so a missing
 * value has to be handled.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.constraint;

import com.raldaro.toad.dbmodel.postgre.impl.postgre.index.PostgreIndexStorageParameters;

import java.util.Optional;

public interface IPostgreConstraintWithParameters
{
    void setIndexParameters(PostgreIndexStorageParameters params);

    Optional<PostgreIndexStorageParameters> getIndexParameters();
}
