/*
 * Asks the MySQL server for its current time values in one query and returns them keyed by
 * expression. The query text is looked up by key in MySqlQueryLibrary. It runs through the
 * connector's executor pool at data-fetch priority, and the dataset is closed by
 * try-with-resources.
 */
package com.raldaro.toad.execution.result.modifier;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.IDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;

import java.util.EnumMap;
import java.util.Map;

import lombok.SneakyThrows;

public class MySqlTimeExpressionsLoader {

    private static final String MYSQL_TIME_EXPRESSIONS_QUERY = "MYSQL_TIME_EXPRESSIONS_QUERY";
    private final IConnector connector;

    public MySqlTimeExpressionsLoader(IConnector connector) {
        this.connector = connector;
    }

    /**
     * Lombok's SneakyThrows lets checked exceptions from fetching or closing the dataset propagate
     * without a throws clause.
     */
    @SneakyThrows
    public Map<MysqlDefaultValueTimeExpression, Object> fetchTimeExpressionValues() {
        Map<MysqlDefaultValueTimeExpression, Object> expressionMap = new EnumMap<>(MysqlDefaultValueTimeExpression.class);
        String query = MySqlQueryLibrary.query(MYSQL_TIME_EXPRESSIONS_QUERY);
        IExecutorPool pool = connector.getExecutorPool();
        IExecutable executable = new Executable(query);
        try (IDataset dataset = pool.fetch(executable, ExecutorOperationPriority.DATA_FETCH)) {
            // Only the first result row is read. Its value is looked up by the enum constant's
            // name, so the query's column must carry that name.
            dataset.next();
            expressionMap.put(MysqlDefaultValueTimeExpression.CURRENT_TIMESTAMP,
                    dataset.get(MysqlDefaultValueTimeExpression.CURRENT_TIMESTAMP.name()));
        }
        return expressionMap;
    }

}
