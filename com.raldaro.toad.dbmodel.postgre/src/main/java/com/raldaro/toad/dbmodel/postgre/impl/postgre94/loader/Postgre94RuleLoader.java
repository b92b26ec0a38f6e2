/*
 * Loads the rules of one parent container. loadObjects runs the query filtered on rulename with
 * the parent's name, and getRule maps each row to a PostgreRule. Name, table name, event and the
 * INSTEAD flag come straight from result columns. Commands and condition are cut out of the rule's
 * CREATE RULE text by parseRuleDefinition, a regular-expression parser that returns the named
 * parts in a map.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader;

import com.raldaro.toad.dbmodel.api.EnumWrapper;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.postgre.api.postgre.rule.IPostgreRule;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.rule.PostgreRule;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.MetadataDataset;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Postgre94RuleLoader extends PostgreContainedDboLoader<IPostgreRule> {

	private static final long serialVersionUID = -2063362094082030426L;

    private final String QUERY_ID = "RULES_94";

    /**
     * Returns the fixed query key; it is protected so a subclass can point the same loading steps
     * at another query.
     */
    protected String getQueryId() {
        return QUERY_ID;
    }

    @Override
    public void loadObjects(ContainedDbCollection<IPostgreRule> collection) throws Exception {
        prepareCollection(collection);

    	IExecutable executable = getFilteredSqlCommand(this.getQueryId(), collection.getDbModel().getConnector(), 
    			"rulename", this.getParent(collection).getName());
    	
        MetadataDataset resultSet = fetchMetadata(collection.getDbModel().getConnector(), executable, this.getParent(collection).getName());

        while (resultSet.next()) {

            IPostgreRule dataObject = getRule(resultSet, getParent(collection));

            if (dataObject != null) {
                collection.put(getKey(dataObject, collection), dataObject);
            }
        }
    }

    /**
     * Generate a standard rule object.
     * Some of the properties of the rule are got from data from the result set
     * and some are parsed from the rule definition.
     * 
     * @param resultSet     - The select statement return from Postgre
     * @param parent        - The table or view containing the rule
     * @return              - {@link IPostgreRule}
     * @throws SQLException 
     */
    @SuppressWarnings("deprecation")
	protected IPostgreRule getRule(MetadataDataset resultSet,
            IContainer parent) throws SQLException {
        String name = LoaderHelper.getString(resultSet, "rulename");
        String tableName = LoaderHelper.getString(resultSet, "relname");
        String event = LoaderHelper.getString(resultSet, "event");
        String definition = LoaderHelper.getString(resultSet, "definition");
        Boolean isInstead = LoaderHelper.getBoolean(resultSet, "is_instead", "true");

        PostgreRule dataObject = new PostgreRule(name, parent);

        dataObject.setTableName(tableName);
        // The event column must equal the name of an IPostgreRule.Event constant exactly. valueOf
        // throws IllegalArgumentException for any other text and NullPointerException for null.
        dataObject.setEvent(new EnumWrapper<>(IPostgreRule.Event.valueOf(event)));
        dataObject.setInstead(isInstead);

        // If the definition does not match the pattern, the map is empty and both commands and
        // condition end up null.
        Map<String, String> ruleMap = parseRuleDefinition(definition);
        dataObject.setRuleCommands(ruleMap.get("commands"));
        dataObject.setCondition(ruleMap.get("condition"));

        return dataObject;
    }

    /**
     * Parse the rule definition to get the commands and condition
     * attributes.
     * @param definition
     * @return
     */
    Map<String, String> parseRuleDefinition(String definition) {
        // {name=ladder, event=SELECT, tableName=sno, isInstead=INSTEAD,
        // commands=select 1, condition=a = b}
        Map<String, String> ruleMap = new HashMap<>();
        // The match must cover the whole text and needs a final ';'. For example, 'CREATE RULE r
        // AS ON INSERT TO public.t WHERE (x > 0) DO INSTEAD NOTHING;' gives name r, event INSERT,
        // tableName public.t, condition '(x > 0)', isInstead INSTEAD and commands NOTHING. Without
        // a WHERE clause, condition is null; without INSTEAD or ALSO, isInstead is null.
        String ruleExpression = "CREATE(?:\\s+OR\\s+REPLACE)?" + // CREATE
                "\\s+RULE\\s+" + // RULE
                "(?<name>[^\\s]+|\".*\")" + // name
                "\\s+AS\\s+" + // AS
                "ON\\s+" + // ON
                "(?<event>SELECT|INSERT|UPDATE|DELETE)" + // event
                "\\s+" +
                "TO\\s+" + // TO
                "(?<tableName>([^\\s]+|\".*\"\\.)?([^\\s]+|\".*\"))" + // tableName
                "(?:\\s+WHERE\\s+(?<condition>.*))?" + // [WHERE condition]
                "\\s+DO" + // DO
                "(?:\\s+(?<isInstead>INSTEAD|ALSO))?" + // [INSTEAD|ALSO]
                "\\s+(?<commands>.*)" + // commands
                ";"; // ;

        // DOTALL lets conditions and commands span several lines, and CASE_INSENSITIVE accepts
        // keywords in any case, such as 'do instead'.
        Pattern ruleDefinition = Pattern.compile(ruleExpression, Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
        Matcher m = ruleDefinition.matcher(definition);

        if(m.matches()) {
            ruleMap.put("name", m.group("name"));
            ruleMap.put("event", m.group("event"));
            ruleMap.put("tableName", m.group("tableName"));
            ruleMap.put("isInstead", m.group("isInstead"));
            ruleMap.put("commands", m.group("commands"));
            ruleMap.put("condition", m.group("condition"));
        }

        return ruleMap;
    }
}
