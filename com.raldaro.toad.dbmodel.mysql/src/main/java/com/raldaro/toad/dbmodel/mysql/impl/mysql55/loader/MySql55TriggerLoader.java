/*
 * Loads the MySQL triggers of one parent container. loadObjects runs a filtered metadata query,
 * and getTrigger turns each row into a MySqlTrigger. For each trigger, getCreateScript issues a
 * separate SHOW CREATE TRIGGER query and takes the body from the server's creation text. When that
 * query yields no row, the ACTION_STATEMENT column is used as the definition instead. Ordering and
 * creation time are set on the object after it is constructed.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql55.loader;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.impl.TimeObject;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.mysql.api.mysql.clauses.IDefinerClause;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.IMySqlTrigger;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.TriggerEvent;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.TriggerTime;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.clauses.DefinerClause;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.loader.MySqlContainedDboLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.trigger.MySqlTrigger;
import com.raldaro.toad.dbmodel.util.ProceduralDboParser;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.util.EnumHelper;

import org.eclipse.osgi.util.NLS;

public class MySql55TriggerLoader extends MySqlContainedDboLoader<IMySqlTrigger> {
	/**
	 * The SQL query identifier.
	 */
	private final String QUERY_ID = "TRIGGERS";

	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = -2063362094082030426L;

	@Override
	public void loadObjects(ContainedDbCollection<IMySqlTrigger> collection)
			throws CommandExecutionException {
		prepareCollection(collection);

		IExecutable cmd = getFilteredSqlCommand(QUERY_ID, collection.getDbModel().getConnector(), "TRIGGER_NAME", getParent(collection).getName());
		MetadataDataset rs = fetchMetadata(collection.getDbModel().getConnector(), cmd);
		while (rs.next()) {
			IMySqlTrigger trigger = getTrigger(rs, collection);
			if (trigger != null)
				collection.put(getKey(trigger, collection), trigger);
		}
	}

	/**
	 * Return the trigger creation script.
	 *
	 * @param triggerName Name of the trigger
	 * @param dbName the database name
	 * @param connector the connector to use
	 * @return the trigger creation script
	 * @throws CommandExecutionException
	 */
	private String getCreateScript(String triggerName, String dbName, IConnector connector) throws CommandExecutionException {
		// Each backtick in the database and trigger names is doubled, which is how MySQL escapes
		// it inside a backtick-quoted identifier (my`trg becomes my``trg). Both names are then
		// bound as arguments {0} and {1} of the SHOW_CREATE_TRIGGER query.
		String sql = NLS.bind(getQuery("SHOW_CREATE_TRIGGER", connector), dbName.replaceAll("`", "``"), triggerName.replaceAll("`", "``"));
		MetadataDataset rs = fetchMetadata(connector, new Executable(sql));
		if (rs.next()) {
		    // Only the first row is read, and its second column is taken by position. The parser
		    // then keeps the last node under the trigger body, and null is returned when the query
		    // yields no row.
		    String script = rs.getString(2);
		    ProceduralDboParser parser = new ProceduralDboParser(Language.MYSQL, "//CREATE/TRIGGER_BODY/node()[last()]");
		    return parser.getObjectBody(script);
		}
		return null;
	}

	/**
	 * Returns the trigger model object.
	 */
	private IMySqlTrigger getTrigger(MetadataDataset rs, ContainedDbCollection<IMySqlTrigger> collection) throws CommandExecutionException {
		DefinerClause definerClause = DefinerClause.parseDbString(LoaderHelper.getString(rs, "DEFINER"));
		String triggerName = LoaderHelper.getString(rs, "TRIGGER_NAME");
		String dbName = LoaderHelper.getString(rs, "EVENT_OBJECT_SCHEMA");
		String eventTable = LoaderHelper.getString(rs, "EVENT_OBJECT_TABLE");
		String eventName = LoaderHelper.getString(rs, "EVENT_MANIPULATION");
		String timeName = LoaderHelper.getString(rs, "ACTION_TIMING");
		String statement = LoaderHelper.getString(rs, "ACTION_STATEMENT");
		int order = LoaderHelper.getInt(rs, "ACTION_ORDER");
		
		// The database name here comes from the collection's container, not from the
		// EVENT_OBJECT_SCHEMA value read above. This call adds one extra query per trigger row.
		String createScript = getCreateScript(triggerName, collection.getContainer().getName(), collection.getDbModel().getConnector());

		TriggerEvent event = new TriggerEvent(EnumHelper.stringToEnum(eventName,
				TriggerEvent.TriggerEventEnum.class));
		TriggerTime time = new TriggerTime(EnumHelper.stringToEnum(timeName, TriggerTime.TriggerTimeEnum.class));
		
		// The parsed create script is used when present, and a null script falls back to
		// ACTION_STATEMENT, so a trigger still gets a definition when SHOW CREATE TRIGGER returned
		// no row. The two casts that follow require the object from getModel to be both a
		// MySqlTrigger and a TimeObject.
		IMySqlTrigger result = getModel(triggerName, getParent(collection), createScript == null ? statement : createScript, definerClause, event, time, eventTable, dbName);
		((MySqlTrigger) result).setOrder(order);
		((TimeObject) result).setDate(LoaderHelper.getDate(rs, "CREATED"));
		return result;
	}

	/**
	 * Returns a trigger model object.
	 *
	 * @return a new trigger model object.
	 */
	private final IMySqlTrigger getModel(String triggerName, IContainer container, String definition, IDefinerClause definerClause, TriggerEvent event,
			TriggerTime time, String eventTable, String dbName) {
		// Private and final, so every trigger built here is a MySqlTrigger, which the casts in
		// getTrigger depend on.
		return new MySqlTrigger(triggerName, container, definition, definerClause, event, time, eventTable, dbName);
	}
}
