/*
 * Reloads one event from a single metadata query bound to the event's parent name and its own
 * name. Each returned row sets the event's name, scope, body, end time, end mode, repeat interval
 * and comment. The boolean result tells the caller whether any row came back.
 */
package com.raldaro.toad.mysql.core.loader;

import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.SqlDbObjectLoader;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.mysql.model.MySqlEvent;
import com.raldaro.toad.mysql.model.MySqlEvent.EventEnd;
import com.raldaro.toad.mysql.model.MySqlEvent.EventStart;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class MySqlEventObjectLoader extends SqlDbObjectLoader<MySqlEvent>
{
	/**
	 * Query id resolved through MySqlQueryLibrary.query; the query takes its two parameters in the
	 * order built in doReload.
	 */
	private static String MYSQL_EVENT_OBJECT_QID = "MYSQL_EVENT_OBJECT";

	@Override
	protected boolean doReload(MySqlEvent dbo, IExecutorPool executor, ProgressWatcher watcher) throws InterruptedException
	{
		MetadataDataset ds = null;
		// Bind order is parent name first, then event name. The same array is read again inside
		// the loop to set the name and scope name.
		Object[] objects = new Object[] { dbo.getParent().getName(), dbo.getName()};
		IExecutable exec = new Executable(MySqlQueryLibrary.query(MYSQL_EVENT_OBJECT_QID), objects);
		ds = executor.fetchMetadata(exec, ExecutorOperationPriority.BACKGROUD_LOADING, watcher);
		while (ds.next())
		{
			watcher.checkProgress();
			dbo.setName(objects[1].toString());
			dbo.setScopeName(objects[0].toString());
			dbo.setBody(ds.getString("EVENT_DEFINITION"));
			dbo.setEventStart(EventStart.AT_TIME);
			dbo.setEventEnd(EventEnd.AT_TIME);
			dbo.setEndTime(MySqlEventListLoader.convertStringToDate(ds.getString("ENDS")));
			// The end mode left on the event is AT_TIME only when ENDS is non-null and non-empty,
			// and NO_END otherwise. For example, an empty ENDS string gives NO_END.
			dbo.setEventEnd((ds.getString("ENDS") != null && !ds.getString("ENDS").isEmpty()) ? EventEnd.AT_TIME : EventEnd.NO_END);  
			// The string "0" is passed as the fallback for INTERVAL_VALUE.
			dbo.setExecuteEveryCounter(ds.getString("INTERVAL_VALUE", "0"));
			dbo.setExecuteEveryInterval(ds.getString("INTERVAL_FIELD"));
			dbo.setBody(ds.getString("EVENT_DEFINITION"));
			dbo.setComment(ds.getString("EVENT_COMMENT"));
		}
		// True when at least one row came back. With zero rows the loop never runs and the event
		// keeps all its previous values.
		return (ds.getRowCount() > 0) ? true : false;
	}
}
