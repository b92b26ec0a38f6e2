/*
 * Loads the scheduled events of one container. A filtered metadata query lists the events, and for
 * each row getCreateScript runs a further SHOW_CREATE_EVENT query whose parsed body becomes the
 * event definition. loadObjects builds each MySqlEvent through getModel, then loadEventDetails
 * copies the schedule, completion, definer, status, comment and last-altered date from the same
 * listing row before the event is stored under its key.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql55.loader;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.mysql.api.mysql.event.IMySqlEvent;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.clauses.DefinerClause;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.event.MySqlEvent;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.event.OneTimeSchedule;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.event.RecurringSchedule;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.loader.MySqlContainedDboLoader;
import com.raldaro.toad.dbmodel.util.ProceduralDboParser;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.qp5.Language;

import org.eclipse.osgi.util.NLS;

public class MySql55EventLoader extends MySqlContainedDboLoader<IMySqlEvent>
{
    private static final long serialVersionUID = -695287910444460154L;
    private final String QUERY_ID = "EVENTS_55";

    /**
     * Backticks are doubled so names stay valid quoted identifiers, e.g. a`b becomes a``b. Only
     * the first row is used. The result is the parsed body after CREATE EVENT, or null when no row
     * returns.
     */
    private String getCreateScript(String name, String schemaName, IConnector connector) throws CommandExecutionException
    {
        // The escaped schema and event name are bound as the first and second arguments of the
        // query template, so the statement names exactly one event in this container.
        String stmt = NLS.bind(getQuery("SHOW_CREATE_EVENT", connector), schemaName.replaceAll("`", "``"), name.replaceAll("`", "``"));
        MetadataDataset ds = fetchMetadata(connector, new Executable(stmt));
        while (ds.next())
        {
            String script = ds.getString("Create Event");
            // A new parser is built for each call; the path picks the last node under CREATE
            // EVENT, which is the part getObjectBody returns.
            ProceduralDboParser parser = new ProceduralDboParser(Language.MYSQL, "//CREATE/EVENT/node()[last()]");
            return parser.getObjectBody(script);
        }

        return null;
    }

    @Override
    public void loadObjects(ContainedDbCollection<IMySqlEvent> theDboCollection) throws CommandExecutionException
    {
        prepareCollection(theDboCollection);

        // The filter applies to e.EVENT_NAME, while the parent container's name limits the rows to
        // this schema.
        IExecutable q = getFilteredSqlCommand(QUERY_ID, theDboCollection.getDbModel().getConnector(),
            "e.`EVENT_NAME`", //$NON-NLS-1$
            getParent(theDboCollection).getName());
        MetadataDataset ds = fetchMetadata(theDboCollection.getDbModel().getConnector(), q);
        while (ds.next())
        {
            // This issues one extra query per event.
            String script = getCreateScript(LoaderHelper.getString(ds, "EVENT_NAME"), getParent(theDboCollection).getName(),
                theDboCollection.getDbModel().getConnector());
            // Falls back to EVENT_DEFINITION when the create script yields null.
            IMySqlEvent obj = getModel(LoaderHelper.getString(ds, "EVENT_NAME"), script == null
                ? LoaderHelper.getString(ds, "EVENT_DEFINITION") : script, getParent(theDboCollection));
            // Details are filled before put, so the object stored in the collection already
            // carries its schedule, status and definer.
            loadEventDetails(obj, ds);
            theDboCollection.put(getKey(obj, theDboCollection), obj);
        }
    }

    /**
     * The casts below hold because getModel always creates a MySqlEvent.
     */
    private void loadEventDetails(IMySqlEvent theObj, MetadataDataset theDataset)
    {
        String eventType = LoaderHelper.getString(theDataset, "EVENT_TYPE");

        // Any EVENT_TYPE other than ONE TIME or RECURRING leaves the schedule unset.
        if (eventType.equals("ONE TIME"))
        {
            OneTimeSchedule onetime = new OneTimeSchedule();
            // A one-time event has only its execution timestamp; STARTS, ENDS and the interval
            // columns are not read for it.
            onetime.setExecuteAtTimestamp(LoaderHelper.getDate(theDataset, "EXECUTE_AT"));
            ((MySqlEvent)theObj).setSchedule(onetime);
        }
        // This is a separate if rather than else-if, but the two values cannot both match, so at
        // most one schedule is set.
        if (eventType.equals("RECURRING"))
        {
            RecurringSchedule reccuring = new RecurringSchedule();
            reccuring.setStartTimestamp(LoaderHelper.getDate(theDataset, "STARTS"));
            reccuring.setEndTimestamp(LoaderHelper.getDate(theDataset, "ENDS"));
            // The interval is kept as text together with its unit, e.g. value "1" and field "DAY"
            // for a daily event.
            reccuring.setIntervalValue(LoaderHelper.getString(theDataset, "INTERVAL_VALUE"));
            reccuring.setIntervalField(LoaderHelper.getString(theDataset, "INTERVAL_FIELD"));
            ((MySqlEvent)theObj).setSchedule(reccuring);
        }

        ((MySqlEvent)theObj).setPreserve(LoaderHelper.getString(theDataset, "ON_COMPLETION"));
        ((MySqlEvent)theObj).setDefiner(DefinerClause.parseDbString(LoaderHelper.getString(theDataset, "DEFINER")));
        // Maps status to its DDL keyword: SLAVESIDE_DISABLED becomes "DISABLE ON SLAVE", ENABLED
        // becomes "ENABLE", DISABLED becomes "DISABLE".
        String enablement = LoaderHelper.getString(theDataset, "STATUS").toUpperCase();
        if (enablement.equals("SLAVESIDE_DISABLED"))
        {
            enablement = "DISABLE ON SLAVE";
        }
        else
        {
            // Only the first "ABLED" is replaced, so "ENABLED" becomes "ENABLE". A status without
            // "ABLED" passes through unchanged.
            enablement = enablement.replaceFirst("ABLED", "ABLE");
        }
        ((MySqlEvent)theObj).setEnablement(enablement);
        ((MySqlEvent)theObj).setComment(LoaderHelper.getString(theDataset, "EVENT_COMMENT"));
        ((MySqlEvent)theObj).setDate(LoaderHelper.getDate(theDataset, "LAST_ALTERED"));
    }

    private final IMySqlEvent getModel(String name, String definition, IContainer theObject4Container)
    {
        // The definition here is either the parsed create script or, when that was null, the
        // EVENT_DEFINITION column.
        return new MySqlEvent(name, theObject4Container, definition);
    }
}
