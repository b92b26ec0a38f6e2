/*
 * Error-severity Eclipse status that always carries an exception. A plain message is wrapped in a
 * new Exception, while a throwable supplies its own message. Constructors without a plugin id use
 * a fixed placeholder id.
 */
package com.raldaro.toad.runtime;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class ExceptionStatus extends Status {
  private static final String UNKOWN_PLUGIN_ID = "unkown";

  public ExceptionStatus(String pluginId, String errorMessage) {
    super(IStatus.ERROR, pluginId, errorMessage);
    setException(new Exception(errorMessage));
  }

  public ExceptionStatus(String pluginId, Throwable exception) {
    super(IStatus.ERROR, pluginId, exception.getMessage());
    setException(exception);
  }

  public ExceptionStatus(String errorMessage) {
    this(UNKOWN_PLUGIN_ID, errorMessage);
  }

  public ExceptionStatus(Throwable exception) {
    this(UNKOWN_PLUGIN_ID, exception);
  }
}
