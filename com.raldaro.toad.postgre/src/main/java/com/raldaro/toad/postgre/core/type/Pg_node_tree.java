/*
 * Singleton descriptor for PG_NODE_TREE values, with the ordering and unique extensions and its
 * own value convertor. The private constructor fixes the name, so getInstance is the only way to
 * obtain it.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;
import com.raldaro.toad.postgre.core.type.convertor.SqlDataTypeValueConvertorPgNodeTree;

public class Pg_node_tree extends PgSqlDataType {

    private static final DbDataType instance = new Pg_node_tree();

    public static DbDataType getInstance() {
        return instance;
    }

    private Pg_node_tree() {
        super("PG_NODE_TREE");
        addExtension(new OrderingDataType());
        addExtension(new UniqueDataType());
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new SqlDataTypeValueConvertorPgNodeTree();
    }
}
