/*
 * Writes DROP INDEX with the index name in backticks, then ON and the table name, ending with a
 * semicolon. It overrides the contained-object getDropScript so the name after ON comes from the
 * index's table rather than its own name. That table name can be prefixed with the container name.
 */
package com.raldaro.toad.generator.drop;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IMySqlIndex;
import com.raldaro.toad.mysql.core.MySqlTextHelper;

public class MariaDropIndexGenerator extends MariaDropGenerator {
    private static MariaDropIndexGenerator instance;

    private MariaDropIndexGenerator() {
        super();
    }

    public static MariaDropIndexGenerator getInstance() {
        if (instance == null) {
            instance = new MariaDropIndexGenerator();
        }

        return instance;
    }

    @Override
    public StringBuilder getDropScript(IContainedObject dbo, boolean useParentName) {
        // Any object passed here must be an IMySqlIndex; the casts throw ClassCastException for
        // any other type.
        String tableName = useParentName ? getTableNameWithParent((IMySqlIndex) dbo) : getTableName((IMySqlIndex) dbo);

        // Example: index idx on table t with useParentName false gives DROP INDEX `idx` ON
        // followed by the script name of t and a semicolon.
        String script = String.format("DROP %s `%s` ON %s;", getTypeName(), dbo.getName(), tableName);

        return new StringBuilder(script);
    }

    /**
     * The container name and the table name are each converted by makeScriptName and then joined
     * by a dot.
     */
    private String getTableNameWithParent(IMySqlIndex dbo) {
        return String.format("%s.%s", MySqlTextHelper.getInstance().makeScriptName(dbo.getContainer().getName()),
                MySqlTextHelper.getInstance().makeScriptName(dbo.getTableName())
        );
    }

    private String getTableName(IMySqlIndex dbo) {
        return MySqlTextHelper.getInstance().makeScriptName(dbo.getTableName());
    }

    @Override
    protected Object getTypeName() {
        return "INDEX";
    }
}
