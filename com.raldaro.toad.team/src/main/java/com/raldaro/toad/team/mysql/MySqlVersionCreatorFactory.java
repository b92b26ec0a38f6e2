/*
 * Supplies the MySQL version-hash and object-id creators, building a fresh instance on each call,
 * and reports MYSQL as its database system; the MariaDB factory returns the same creator classes.
 */
package com.raldaro.toad.team.mysql;

import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.team.ui.versions.IDatabaseSpecificFactory;
import com.raldaro.toad.team.ui.versions.IObjectIdCreator;
import com.raldaro.toad.team.ui.versions.IVersionHashCreator;

public class MySqlVersionCreatorFactory implements IDatabaseSpecificFactory {

    @Override
    public IVersionHashCreator getVersionHashCreator() {
        return new MySqlVersionHashCreator();
    }

    @Override
    public DatabaseSystem getDatabaseSystem() {
        return DatabaseSystem.MYSQL;
    }

    @Override
    public IObjectIdCreator getObjectIdCreator() {
        return new MySqlObjectIdCreator();
    }

}
