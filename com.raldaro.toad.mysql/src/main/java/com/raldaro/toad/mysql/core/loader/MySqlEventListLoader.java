/*
 * Loads the events of the collection's parent from a query bound to the parent's name. Each row
 * becomes a MySqlEvent with its execution mode, start time, state, drop-after-execution flag and
 * comment. The drop flag is true unless ON_COMPLETION equals "PRESERVE", ignoring case.
 * convertStringToDate is the static helper that turns the start columns into Date values.
 */
package com.raldaro.toad.mysql.core.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.ManagedSqlDboListLoader;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.mysql.model.MySqlEvent;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.progress.ProgressWatcher;
import com.raldaro.toad.util.string.Str;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MySqlEventListLoader extends ManagedSqlDboListLoader<MySqlEvent>
{
	private static String MYSQL_EVENT_LIST_QID = "MYSQL_EVENT_LIST";

	/**
	 * Parses with the pattern "yyyy-MM-dd kk:mm:ss", where kk is hour of day 1-24. A new formatter
	 * per call avoids sharing a SimpleDateFormat, which is not thread-safe.
	 */
	public static Date convertStringToDate(String stringDate)
	{
		Date result = null;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
		try
		{
			// Input that Str.isEmpty treats as empty yields null. A string that fails to parse is
			// logged and replaced by the current time, so callers cannot tell a failed parse from
			// a real value.
			result = Str.isEmpty(stringDate) ? null : formatter.parse(stringDate);
		}
		catch (ParseException e)
		{
			Logger.getLogger(MySqlEventListLoader.class).error(e);
			result = new Date();
		}
		return result;
	}

	@Override
	protected void loadFromMetadataDataset(IDboCollection<MySqlEvent> collection, MetadataDataset dataset,
			ProgressWatcher progressWatcher)  throws InterruptedException
	{
		IDbo dbo = collection.getParent();
		while (dataset.next())
		{
			progressWatcher.checkProgress();
			// LAST_ALTERED is handed to the constructor as the raw string, not parsed through
			// convertStringToDate.
			MySqlEvent event = new MySqlEvent(dbo, // parent
					collection.getDbStructDef(), dataset.getString("EVENT_NAME"), // name
					dataset.getString("LAST_ALTERED")); // last changed
			// set the Date and time the event is to execute
			if (dataset.getString("EVENT_TYPE").toLowerCase().startsWith("recurring"))
			{
				// An EVENT_TYPE starting with "recurring" in any case gives REPEAT, timed from
				// STARTS. Any other value gives ONCE, timed from EXECUTE_AT. A null EVENT_TYPE
				// throws NullPointerException.
				event.setEventExecution(MySqlEvent.EventExecution.REPEAT);
				event.setStartTime(convertStringToDate(dataset.getString("STARTS")));
			}
			else
			{
				event.setEventExecution(MySqlEvent.EventExecution.ONCE);
				event.setStartTime(convertStringToDate(dataset.getString("EXECUTE_AT")));
			}
			// set the event status
			String status = dataset.getString("STATUS");
			// "enabled" maps to ENABLED and "disabled" to DISABLED, both ignoring case. Every
			// other value maps to DISABLED_ON_SLAVE, and a null STATUS throws
			// NullPointerException.
			if (status.equalsIgnoreCase("enabled"))
			{
				event.setEventState(MySqlEvent.EventState.ENABLED);
			}
			else if (status.toLowerCase().equals("disabled"))
			{
				event.setEventState(MySqlEvent.EventState.DISABLED);
			}
			else
			{
				event.setEventState(MySqlEvent.EventState.DISABLED_ON_SLAVE);
			}
			// set drop after execution
			event.setDropAfterExecution(dataset.getString("ON_COMPLETION").equalsIgnoreCase("PRESERVE") ? false : true);
			
			// The comment is stored as returned, including null.
			event.setComment(dataset.getString("EVENT_COMMENT"));

			collection.put(event);
		}
	}

	@Override
	protected MetadataDataset getMetadataDataset(IDboCollection<MySqlEvent> collection, IExecutorPool executor,
			ProgressWatcher progressWatcher)  throws InterruptedException
	{
		IDbo dbo = collection.getParent();
		// The query is bound to the parent's name and runs at background priority.
		return executor.fetchMetadata(
				new Executable(MySqlQueryLibrary.query(MYSQL_EVENT_LIST_QID), new Object[] { dbo.getName() }),
				ExecutorOperationPriority.BACKGROUD_LOADING,
				progressWatcher);
	}

}
