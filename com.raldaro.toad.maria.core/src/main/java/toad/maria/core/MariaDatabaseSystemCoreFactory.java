/*
 * Reuses the MySQL core factory, overriding only model conversion so that it returns a
 * MariaModelConvertor.
 */
package toad.maria.core;

import com.raldaro.toad.dbmodel.util.IModelConvertor;
import com.raldaro.toad.maria.core.dbmodel.MariaModelConvertor;
import com.raldaro.toad.mysql.core.MySqlDatabaseSystemCoreFactory;

public class MariaDatabaseSystemCoreFactory extends MySqlDatabaseSystemCoreFactory {
    @Override
    public IModelConvertor createModelConvertor() {
        // Passes the inherited PLATFORM_MAPPER.
        return new MariaModelConvertor(PLATFORM_MAPPER);
    }
}
