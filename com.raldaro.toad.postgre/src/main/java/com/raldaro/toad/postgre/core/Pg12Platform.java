/*
 * Describes the PostgreSQL 12 platform. It is not the default platform, and it registers itself
 * with the shared PostgreSQL platform family. It builds models from the Pg11 structure definition.
 * Its minimum and maximum default versions, 12 and 12.9, are supplied to the base class through
 * the two protected getters.
 */
package com.raldaro.toad.postgre.core;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IDbModel;
import com.raldaro.toad.postgre.core.structure.Pg11Structure;

public class Pg12Platform extends PgPlatform {

    private static final double MAX_DEFAULT_VERSION = 12.9;

    private static final double MIN_DEFAULT_VERSION = 12;

    private static final String PLATFORM_ID = "POSTGRESQL_12";

    @Override
    public boolean isDefault() {
        return false;
    }

    @Override
    public String getID() {
        return PLATFORM_ID;
    }

    @Override
    public IDbModel doCreateModel(IConnector connector) {
        return new PgModel(Pg11Structure.getInstance(), this, connector);
    }

    @Override
    public void register() {
        PgPlatformFamily.getInstance().addPlatform(this);
    }

    @Override
    protected double getMinDefaultVersion() {
        return MIN_DEFAULT_VERSION;
    }

    @Override
    protected double getMaxDefaultVersion() {
        return MAX_DEFAULT_VERSION;
    }
}
