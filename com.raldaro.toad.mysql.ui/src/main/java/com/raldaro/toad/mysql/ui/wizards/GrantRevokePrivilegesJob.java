/*
 * Runs a grant or revoke SQL script for a MySQL user at critical priority, reports the result in
 * the status area tied to the user's connection, then reloads the user's privilege data. run marks
 * each plain Executable as internally logged, hands the commands to the connector's executor pool,
 * and shows a success message only when the script records no execution exception. An exception
 * thrown while executing is wrapped in an error status and shown as an error message. The
 * privilege reload runs in either case, so the model reflects whatever the server now holds.
 */
package com.raldaro.toad.mysql.ui.wizards;

import com.raldaro.toad.core.threadpool.PrioritizedRunnable;
import com.raldaro.toad.core.threadpool.Priority;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.execution.sql.ISqlScript;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.mysql.model.IMySqlUser;
import com.raldaro.toad.services.IStatusMessageEventClickResolver;
import com.raldaro.toad.services.StatusMessageEvent;
import com.raldaro.toad.services.StatusMessageEventType;
import com.raldaro.toad.services.StatusMessageService;
import com.raldaro.toad.ui.connections.ConnectionStatusMessageProviderService;
import com.raldaro.toad.ui.log.WorkLogManager;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.PlatformUI;

class GrantRevokePrivilegesJob extends PrioritizedRunnable {
	private final ISqlScript script;
	private final IMySqlUser user;

	public GrantRevokePrivilegesJob(String name, ISqlScript script, IMySqlUser user) {
		super(name, Priority.CRITICAL);
		this.script = script;
		this.user = user;
	}
	
	private void openCompletedMessage() {
		String message = NLS.bind("Privileges for user {0} were modified successfully.", DboNameFactory.createDisplayName(user));
		// The message provider is looked up per connector through the workbench's Eclipse context,
		// so the message lands on this user's connection.
		StatusMessageService
				.getInstance()
				.showMessage(PlatformUI.getWorkbench().getService(IEclipseContext.class).get(ConnectionStatusMessageProviderService.class).getProviderForConnector(user.getConnector()), 
						new StatusMessageEvent(StatusMessageEventType.OK, message, IStatusMessageEventClickResolver.RESOLVER));
	}
	
	private void openErrorMessage(IStatus status) {
		String message = NLS.bind("Setting user's privileges failed: {0}", status.getMessage());
		StatusMessageService
				.getInstance()
				.showMessage(PlatformUI.getWorkbench().getService(IEclipseContext.class).get(ConnectionStatusMessageProviderService.class).getProviderForConnector(user.getConnector()), 
						new StatusMessageEvent(StatusMessageEventType.ERROR, message, IStatusMessageEventClickResolver.RESOLVER));
	}
	
	private void refreshPrivileges() {
		// The user detail is reloaded lazily, while each of the six privilege collections is fully
		// reloaded.
		user.getDetail().load(LoadType.RELOAD_LAZY);
		user.getDbModel().getCollection(ModelType.USER_PRIVILEGE).load(LoadType.RELOAD);
		user.getDbModel().getCollection(ModelType.DATABASE_PRIVILEGE).load(LoadType.RELOAD);
		user.getDbModel().getCollection(ModelType.TABLE_PRIVILEGE).load(LoadType.RELOAD);
		user.getDbModel().getCollection(ModelType.ROUTINE_PRIVILEGE).load(LoadType.RELOAD);
		user.getDbModel().getCollection(ModelType.COLUMN_PRIVILEGE).load(LoadType.RELOAD);
		user.getDbModel().getCollection(ModelType.PROXY_PRIVILEGE).load(LoadType.RELOAD);
	}

	@Override
	public void run() {
		try {
			// Only commands that are Executable instances get the INTERNAL log level; any other
			// IExecutable keeps its own.
			for (IExecutable cmd : script.getCommands()) {
				if (cmd instanceof Executable) {
					((Executable)cmd).setLogLevel(IExecutable.LogLevel.INTERNAL);
				}
			}
			
			// Runs the same command list under the current work log source at UI operation
			// priority.
			user.getConnector().getExecutorPool().execute(script.getCommands(), WorkLogManager.getInstance().getCurrentSource(), ExecutorOperationPriority.UI_OPERATION);
		} catch (Exception e) {
			handleError(e);
		}
		
		// Success is judged by the exception the script recorded, not by whether the try block
		// threw.
		if (!script.hasExecutionException()) {
			openCompletedMessage();
		}
		// Runs after success and after failure alike.
		refreshPrivileges();
	}
	
	private IStatus handleError(Throwable e) {
		// Wraps the throwable's message and cause in an ERROR status, whose text is then shown by
		// openErrorMessage.
		IStatus status = new Status(IStatus.ERROR, "Error", e.getMessage(), e);
		openErrorMessage(status);
		return status;
	}
}
