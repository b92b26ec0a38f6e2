/*
 * Builds a parameterized SQL command for a single table row. A subclass's createScript fills a
 * statement pattern with the table name and SQL fragments, appending bind values to the shared
 * commandParameters list as it goes. build then wraps the finished script and those values into an
 * executable inside a DatabaseModifierCommand. createRestrictConditions turns the
 * row-identification map into an AND-joined condition, binding non-null values and writing IS NULL
 * for null ones.
 */
package com.raldaro.toad.execution.result.modifier.command.builder;

import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.result.modifier.DatabaseModifierCommand;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.util.CollectionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class AbstractCommandBuilder {
    private static final String AND = " AND ";

    private final String fullTableName;
    private final Map<BuilderColumn, Object> rowIdentification;
    private final List<Object> commandParameters = new ArrayList<>();

    public AbstractCommandBuilder(Map<BuilderColumn, Object> rowIdentification, String fullTableName) {
        this.rowIdentification = rowIdentification;
        this.fullTableName = fullTableName;
    }

    /**
     * An empty name is rejected here, so each builder fails in createScript rather than emitting a
     * statement with no table.
     */
    protected String getFullTableName() {
        if (fullTableName.isEmpty()) {
            throw new BuilderException("No table name provided");
        }
        return fullTableName;
    }

    public DatabaseModifierCommand build() {
        // createScript() is evaluated before the toArray argument, so the parameter list is
        // already filled when it is copied; the command also receives a read-only view of the same
        // list.
        IExecutable executable = new Executable(createScript(), commandParameters.toArray(new Object[commandParameters.size()]));
        return new DatabaseModifierCommand(executable, Collections.unmodifiableList(commandParameters));
    }

    protected abstract String createScript();

    /**
     * Subclasses append values in the same order their placeholders appear in the script, so
     * binding by position lines up.
     */
    protected List<Object> getCommandParameters() {
        return commandParameters;
    }

    /**
     * Example: {ID=5, NAME=null} with replacement "?" yields "ID = ? AND NAME IS NULL" and adds
     * only 5 to the parameters. Clause order follows the map's iteration order, and an empty map
     * throws BuilderException.
     */
    protected String createRestrictConditions() {
        if (rowIdentification.isEmpty()) {
            throw new BuilderException("No primary keys selected for restriction expression");
        }

        StringBuilder result = new StringBuilder();
        for (Map.Entry<BuilderColumn, Object> rowIdentificationItem: rowIdentification.entrySet()) {
            BuilderColumn column = rowIdentificationItem.getKey();
            result.append(column.getName());
            if (rowIdentificationItem.getValue() == null) {
                result.append(" IS NULL");
            } else {
                result.append(" = ");
                result.append(column.getBindParameterReplacement());
                commandParameters.add(rowIdentificationItem.getValue());
            }
            result.append(AND);
        }

        // trim last AND
        result.setLength(result.length() - AND.length());

        return result.toString();
    }

    protected String collectionToDelimitedString(Collection<String> collection) {
        return CollectionUtil.toString(", ", collection);
    }

}
