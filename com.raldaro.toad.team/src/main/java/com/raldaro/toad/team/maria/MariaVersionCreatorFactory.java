/*
 * Supplies the version-hash and object-id creators for MariaDB by reusing the MySQL
 * implementations, so MariaDB objects get the same hashes and ids as MySQL ones; only
 * getDatabaseSystem differs, reporting MARIADB.
 */
package com.raldaro.toad.team.maria;

import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.team.mysql.MySqlObjectIdCreator;
import com.raldaro.toad.team.mysql.MySqlVersionHashCreator;
import com.raldaro.toad.team.ui.versions.IDatabaseSpecificFactory;
import com.raldaro.toad.team.ui.versions.IObjectIdCreator;
import com.raldaro.toad.team.ui.versions.IVersionHashCreator;

public class MariaVersionCreatorFactory implements IDatabaseSpecificFactory {

    @Override
    public IVersionHashCreator getVersionHashCreator() {
        // Each call returns a new creator, since a creator keeps state from the object it last
        // visited.
        return new MySqlVersionHashCreator();
    }

    @Override
    public DatabaseSystem getDatabaseSystem() {
        return DatabaseSystem.MARIADB;
    }

    @Override
    public IObjectIdCreator getObjectIdCreator() {
        return new MySqlObjectIdCreator();
    }

}
