package com.raldaro.toad.ui.resultset.jobs;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.event.ReconnectConnectionEvent;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.execution.ExecutionException;
import com.raldaro.toad.services.ActiveContainerService;
import com.raldaro.toad.services.IReconnectConnectionEventListener;

import java.io.IOException;
import java.sql.SQLException;
import java.sql.SQLRecoverableException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * AbstractOpenBlobViewerJob - a {@link Job} to open a BLOB in Blob Viewer.
 *
 */
public abstract class AbstractOpenBlobViewerJob extends AbstractMenuJob
{

  protected final Object    content;
  protected final IConnector connector;
  /**
   * Limits the automatic reconnect and rerun to once per job instance, so a failure that keeps
   * recurring ends in cancel instead of a loop.
   */
  private boolean           alreadyTriedToReconnect;

  protected static final String BLOB_HAS_NOT_BEEN_OPENED_ERROR = "BLOB has not been opened.\n%s"; 
  protected static final String OPEN_BLOB_VIEWER = "Open BLOB Viewer";

  public AbstractOpenBlobViewerJob(String name, Object content, IConnector connector)
  {
    super(name);
    this.content = content;
    this.connector = connector;
    this.alreadyTriedToReconnect = false;
  }

  @Override
  protected final IStatus run(IProgressMonitor monitor)
  {
    try
    {
      return open(monitor);
    }
    catch (SQLException | IOException e)
    {
      // Cancel is returned even when a reconnect is requested; success then comes from the
      // rescheduled run.
      return handleConnectionProblems(e);
    }
    catch (InterruptedException e)
    {
      handleInterrupted();
      return Status.CANCEL_STATUS;
    }
  }

  /**
   * Reopen connection if needed. Re-open the file if necessary.
   * @param e
   * @return {@link IStatus}
   */
  private IStatus handleConnectionProblems(Exception e)
  {
    // reopen connection if requested
    if (handleReconnect(e))
    {
      IReconnectConnectionEventListener listener = () ->
      {
        // Set before reconnecting, so a failure on the rerun is not retried again.
        alreadyTriedToReconnect = true;
        try
        {
          connector.getExecutorPool().reconnectAllExecutors();
          connector.getExecutorPool().setActiveContainersSelectedByUsersInAllExecutors(ActiveContainerService.getInstance().getActiveContainersSelectedByUser(connector));
          // This is called with run method to try re-open that file.
          schedule();
        }

        catch (ExecutionException e1)
        {
          showErrorMessage(ERROR, String.format(BLOB_HAS_NOT_BEEN_OPENED_ERROR, e1.getMessage()));
        }
      };
      ReconnectConnectionEvent recon = new ReconnectConnectionEvent(connector, listener);
      EventBroker.getInstance().send(recon);
    }
    else
    {
      showErrorMessage(ERROR, String.format(BLOB_HAS_NOT_BEEN_OPENED_ERROR, e.getMessage()));
    }
    // Cancel is returned for non-reconnectable errors too, after they are reported above.
    return Status.CANCEL_STATUS;
  }

  /**
   * Check if the message contains sql exception or oracle exception.
   * 
   * @param e
   * @return True if the message is sql exception or oracle exception or
   *         SQLRecoverableException.
   */
  private boolean handleReconnect(Exception e)
  {
    if (alreadyTriedToReconnect)
    {
      return false;
    }

    // SQL state of a disconnected session
    if (e instanceof SQLException && "61000".equals(((SQLException) e).getSQLState()))
    {
      return true;
    }
    // error code of a damaged SQL packet
    else if (e instanceof SQLRecoverableException && 17008 == ((SQLRecoverableException) e).getErrorCode())
    {
      return true;
    }
    return false;
  }

  /**
   * Do nothing in default implementation.
   */
  protected void handleInterrupted()
  {
    // nothing to do in default implementation
  }

  /**
   * @param monitor
   * @return -{@link IStatus}
   * @throws SQLException
   * @throws IOException
   * @throws InterruptedException
   */
  protected abstract IStatus open(IProgressMonitor monitor) throws SQLException, IOException, InterruptedException;
}
