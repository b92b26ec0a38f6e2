package com.raldaro.toad.mysql.ui;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.sql.SqlScriptOption;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.run.IDboExecutable;
import com.raldaro.toad.mysql.core.sql.MySqlPrivilegedScriptOptionsVisitor;
import com.raldaro.toad.mysql.core.sql.MySqlScriptOptionsVisitor;
import com.raldaro.toad.mysql.ui.actions.jobs.MySqlPrepareExecutableDboJob;
import com.raldaro.toad.mysql.ui.contentassist.MySqlContentAssistProvider;
import com.raldaro.toad.mysql.ui.converter.MySqlSqlStatementConverter;
import com.raldaro.toad.mysql.ui.model.validators.MySqlValidatorFactory;
import com.raldaro.toad.mysql.ui.script.MySqlScriptCreator;
import com.raldaro.toad.mysql.ui.search.MySqlDatabaseSearchHelper;
import com.raldaro.toad.mysql.ui.sqlviewer.contentassist.MySqlCompletionProposalComputerRegistry;
import com.raldaro.toad.mysql.ui.viewer.MySqlSourceViewer;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.ui.AbstractAfterSqlExecutionRefresher;
import com.raldaro.toad.ui.AbstractPlatformUI;
import com.raldaro.toad.ui.contentassist.IPlatformSpecificContentAssistProvider;
import com.raldaro.toad.ui.detailbrowser.DialogSettingsOptionSet;
import com.raldaro.toad.ui.detailbrowser.IOpenStrategy;
import com.raldaro.toad.ui.detailbrowser.OptionSet;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.script.IScriptCreator;
import com.raldaro.toad.ui.sqlviewer.configuration.DefaultSourceViewerConfiguration;
import com.raldaro.toad.util.exception.ExceptionUtil;

import java.sql.SQLException;
import java.util.Optional;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.text.source.IAnnotationHover;
import org.eclipse.swt.widgets.Composite;

/**
 * The UI class is a factory for UI operations specific to a Mysql database system.
 */
public class MySqlUI extends AbstractPlatformUI {

  /**
   * SQL state treated as an unsuitable JDBC driver.
   */
  private static final String NO_SUITABLE_DRIVER = "08001";

  /**
   * Returns an instance of a source viewer for Mysql.
   *
   * @param parent              the composite in which the viewer will be created.
   * @param connector           the console that is connected to a database.
   * @param border              true if the viewer should have a border. False otherwise.
   * @param showVerticalRuler   true if the viewer should show a vertical ruler. False otherwise.
   * @param showOverviewRuler   true if the viewer should show an overview ruler. False otherwise.
   * @param addLineNumberColumn true if the viewer should display line number. False otherwise.
   * @return MySqlSourceViewer an instance of the MySqlSourceViewer.
   */
  @Override
  public MySqlSourceViewer createSourceViewer(final Composite parent, final IConnector connector,
      final boolean border, final boolean showVerticalRuler, final boolean showOverviewRuler,
      final boolean addLineNumberColumn) {
    // The boolean border is turned into style bits here; the other overloads take the style
    // directly.
    return new MySqlSourceViewer(parent, showVerticalRuler, showOverviewRuler, addLineNumberColumn,
        createSourceViewerStyle(border), connector, E4Services.getContext());
  }

  /**
   * Returns an instance of a source viewer for Mysql.
   *
   * @param parent              the composite in which the viewer will be created.
   * @param connector           the console that is connected to a database.
   * @param style               specifies the styles which should be applied to the viewer.
   * @param showVerticalRuler   true if the viewer should show a vertical ruler. False otherwise.
   * @param showOverviewRuler   true if the viewer should show an overview ruler. False otherwise.
   * @param addLineNumberColumn true if the viewer should display line number. False otherwise.
   * @return MySqlSourceViewer an instance of the MySqlSourceViewer.
   */
  @Override
  public MySqlSourceViewer createSourceViewer(final Composite parent, final IConnector connector, final int style,
      final boolean showVerticalRuler, final boolean showOverviewRuler, final boolean addLineNumberColumn) {
    return new MySqlSourceViewer(parent, showVerticalRuler, showOverviewRuler, addLineNumberColumn, style, connector,
        E4Services.getContext());
  }

  /**
   * Returns an instance of a source viewer for Mysql.
   *
   * @param parent              the composite in which the viewer will be created.
   * @param connector           the console that is connected to a database.
   * @param style               specifies the styles which should be applied to the viewer.
   * @param showVerticalRuler   true if the viewer should show a vertical ruler. False otherwise.
   * @param showOverviewRuler   true if the viewer should show an overview ruler. False otherwise.
   * @param addLineNumberColumn true if the viewer should display line number. False otherwise.
   * @param annotationHover     specifies which annotation hover should be applied.
   * @return MySqlSourceViewer an instance of the MySqlSourceViewer.
   */
  @Override
  public MySqlSourceViewer createSourceViewer(final Composite parent, final IConnector connector, final int style,
      final boolean showVerticalRuler, final boolean showOverviewRuler, final boolean addLineNumberColumn,
      final IAnnotationHover annotationHover) {
    return new MySqlSourceViewer(parent, showVerticalRuler, showOverviewRuler, addLineNumberColumn, style, connector,
        annotationHover, E4Services.getContext());
  }

  /**
   * Returns an instance of a Mysql sql converter.
   *
   * @return MySqlSqlStatementConverter an instance of a MySqlSqlStatementConverter.
   */
  @Override
  public MySqlSqlStatementConverter createSqlConverter() {
    // The converter is built with the case-sensitivity preference as it is at call time, so later
    // preference changes only affect converters created afterwards.
    return new MySqlSqlStatementConverter(EdgePreferences.getInstance().isCaseSensitiveDialogs());
  }

  /**
   * Instantiates and returns an instance of MySqlDatabaseSearchHelper.
   *
   * @param connection an instance of connector.
   * @return an implementation of MySqlDatabaseSearchHelper.
   */
  @Override
  public MySqlDatabaseSearchHelper getDatabaseSearchPageHelper(final IConnector connection) {
    return new MySqlDatabaseSearchHelper(connection);
  }

  /**
   * Gets the dialog settings for MySql database objects.
   *
   * @param clz the class of the database object.
   * @return IDialogSettings an instance of a IDialogSettings.
   */
  protected IDialogSettings getSettings(final Class<? extends IDbo> clz) {
    // Uses the nested "options" section under the class-named section, which is created on first
    // access.
    return MySqlUIPlugin.getSettings(clz, "options");
  }

  /**
   * @return an instance of the MySqlValidatorFactory.
   */
  @Override
  public MySqlValidatorFactory getValidationRegistry() {
    return MySqlValidatorFactory.getInstance();
  }

  /**
   * Gets the MySql dialog settings.
   *
   * @return IDialogSettings and instance of the IDialogSettings.
   */
  public IDialogSettings getPlatformDialogSettings() {
    return MySqlUIPlugin.getDefault().getDialogSettings();
  }

  /**
   * Returns the job class to handle the execution of a MySql database object.
   *
   * @param dbo            the MySql database object to execute.
   * @param runImmediately true if the job should run immediately.
   * @param setParameters  true if parameters should be set.
   * @return a MySqlPrepareExecutableDboJob.
   */
  @Override
  public MySqlPrepareExecutableDboJob createPrepareExecutableDboJob(final IDboExecutable dbo,
      final boolean runImmediately, final boolean setParameters) {
    return new MySqlPrepareExecutableDboJob(dbo, runImmediately, setParameters);
  }

  public IPlatformSpecificContentAssistProvider getSpecificContentAssistProvider() {
    return MySqlContentAssistProvider.getInstance();
  }

  public AbstractAfterSqlExecutionRefresher getAfterSqlExecutionRefresher(final IConnector connector) {
    return MySqlAfterSqlExecutionRefresher.getInstance();
  }

  public static DefaultSourceViewerConfiguration getSourceViewerConfiguration() {
    return new DefaultSourceViewerConfiguration(new MySqlCompletionProposalComputerRegistry());
  }

  public IScriptCreator getScriptCreator() {
    return MySqlScriptCreator.getInstance();
  }

  public String getContainerLabel() {
    return "Database";
  }

  /**
   * The visitor collects the script options that apply to the given object's type; the chosen
   * values are persisted per object class.
   */
  public DialogSettingsOptionSet getOptionsSet(final IDbo dbo) {
    MySqlScriptOptionsVisitor visitor = new MySqlScriptOptionsVisitor();
    dbo.accept(visitor);
    SqlScriptOption[] options = visitor.getOptions();
    return new DialogSettingsOptionSet(options, MySqlUIPlugin.getSettings(dbo.getClass(), "options"));
  }

  /**
   * Option values are only tied to dialog settings when the platform has an open strategy for the
   * object; otherwise a plain OptionSet is returned and choices are not stored.
   */
  public OptionSet getPrivilegedOptionsSet(final IDbo dbo) {
    IOpenStrategy strategy = DatabaseSystemUIFactories.getFactory(dbo).getOpenStrategyFactory().getStrategy(dbo);
    MySqlPrivilegedScriptOptionsVisitor visitor = new MySqlPrivilegedScriptOptionsVisitor();
    dbo.accept(visitor);
    SqlScriptOption[] options = visitor.getOptions();
    if (strategy != null) {
      IDialogSettings settings = getSettings(dbo.getClass());
      return new DialogSettingsOptionSet(options, settings);
    } else {
      return new OptionSet(options);
    }
  }

  @Override
  public String getTestConnectionErrorMessage(final IConnector testConnector, final Throwable e) {
    // A driver mismatch gets its own message; every other failure falls back to the generic text.
    if (isNotSuitableDriver(e)) {
      return "Provided JDBC driver is not suitable.";
    }
    return super.getTestConnectionErrorMessage(testConnector, e);
  }

  /**
   * Returns true if the provided exception carries the SQL state {@value #NO_SUITABLE_DRIVER} or has a cause
   * whose message mentions caching_sha2_password.
   *
   * @param cause the exception raised while testing the connection.
   * @return true if the JDBC driver is considered unsuitable.
   */
  private boolean isNotSuitableDriver(final Throwable cause) {
    // Look for a caching_sha2_password authentication failure anywhere in the cause chain.
    Optional<Boolean> hasCachingIssue = ExceptionUtil.extractFromCausalChain(cause, c -> {
      if (c.getMessage() != null && c.getMessage().contains("caching_sha2_password")) {
        return true;
      } else {
        return false;
      }
    });
    // Unsuitable if either the SQL state is the "no suitable driver" state or a
    // caching_sha2_password message appears anywhere in the cause chain; an empty lookup counts as
    // no such message.
    if (!NO_SUITABLE_DRIVER.equals(getState(cause)) && !(hasCachingIssue.orElse(Boolean.FALSE))) {
      return false;
    } else {
      return true;
    }
  }

  /**
   * Uses the first SQLException in the cause chain; with none, returns the empty string, which
   * never matches the driver state.
   */
  private static String getState(final Throwable t) {
    return ExceptionUtil.getCauseOfGivenClass(t, SQLException.class).map(ex -> ex.getSQLState()).orElse("");
  }
}
