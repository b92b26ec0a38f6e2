/*
 * Holds the settings of the CLI wizard as bound bean properties: each setter stores its value and
 * then fires a change event named by one of the public string constants. The constructor restores
 * the last used command extension from CLIStructureValueStore.settings, registers the internal
 * listeners, and only then passes itself to CLIStructureInitHelper.initStructure, so any setter
 * called during that init already reaches those listeners. The main, compare source and compare
 * target connections each form a group of connector, container and connection file name, watched
 * by one ContainerChangedListener plus a ConnectorChangedListener that is told the group's
 * container property. Changes to the bash command file name keep lastUsedCommandExtension matched
 * to that file's extension.
 */
package com.raldaro.toad.compare.ui.cli.wizard.structure;

import com.raldaro.toad.compare.ui.cli.wizard.CLIBuildStep;
import com.raldaro.toad.compare.ui.cli.wizard.ContainerWrapper;
import com.raldaro.toad.compare.ui.cli.wizard.IOType;
import com.raldaro.toad.compare.ui.cli.wizard.structure.listeners.BuildStepChangedListener;
import com.raldaro.toad.compare.ui.cli.wizard.structure.listeners.ConnectorChangedListener;
import com.raldaro.toad.compare.ui.cli.wizard.structure.listeners.ContainerChangedListener;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.ui.services.e4.ActiveConnectionService;
import com.raldaro.toad.util.BeanObject;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class CLIStructure extends BeanObject {
  /**
   * Most public constants from here to SQL_FILE are property names: a setter fires under the name
   * and listeners subscribe by the same string, so a value edited on one side only silently stops
   * the notification. GENERATE_SCHEMA_SQL, CREATE_BASELINE_CMD, DEPLOY_SCRIPT_CMD, SCRIPT_SQL and
   * PATH_PREFIX hold command or path text instead, and no setter here fires them.
   */
  public static final String BASELINE_SNAPSHOT_FILE_NAME = "baselineSnapshotFileName";
  public static final String BASH_COMMAND_FILE_NAME = "bashCommandFileName";
  public static final String BUILD_STEP = "buildStep";
  public static final String COMPARE_RESULT_PATH = "compareResultPath";
  public static final String COMPARE_SETTINGS_FILE_NAME = "compareSettingsFileName";
  public static final String COMPARE_SETTINGS_LOCAL_FILE = "compareSettingsLocalFile";
  public static final String COMPARE_SOURCE = "compareSource";
  public static final String COMPARE_SOURCE_CONNECTION_FILE_NAME = "compareSourceConnectionFileName";
  public static final String COMPARE_SOURCE_CONNECTOR = "compareSourceConnector";
  public static final String COMPARE_SOURCE_CONTAINER = "compareSourceContainer";
  public static final String COMPARE_SOURCE_MODEL_FOLDER_PATH = "compareSourceModelFolderPath";
  public static final String COMPARE_SOURCE_SNAPSHOT_FILE_NAME = "compareSourceSnapshotFileName";
  public static final String GENERATE_SCHEMA_SQL = "generate_schema";
  public static final String COMPARE_TARGET = "compareTarget";
  public static final String COMPARE_TARGET_CONNECTION_FILE_NAME = "compareTargetConnectionFileName";
  public static final String COMPARE_TARGET_CONNECTOR = "compareTargetConnector";
  public static final String COMPARE_TARGET_CONTAINER = "compareTargetContainer";
  public static final String COMPARE_TARGET_MODEL_FOLDER_PATH = "compareTargetModelFolderPath";
  public static final String COMPARE_TARGET_SNAPSHOT_FILE_NAME = "compareTargetSnapshotFileName";
  public static final String CONNECTION_FILE_NAME = "connectionFileName";
  public static final String CONNECTOR = "connector";
  public static final String CONTAINER = "container";
  public static final String CREATE_BASELINE_CMD = "create_baseline";
  public static final String DEPLOY_SCRIPT_CMD = "deploy_script";
  public static final String INPUT_TYPE = "inputType";
  public static final String JAR_PATH = "jarPath";
  public static final String MODEL_FOLDER_PATH = "modelFolderPath";
  public static final String OPEN_FOLDER = "openFolder";
  public static final String OPEN_SQL_SCRIPT = "openSqlScript";
  public static final String OUTPUT_TYPE = "outputType";
  public static final String PATH = "path";
  public static final String REPORT_FOLDER = "reportFolder";
  public static final String SCRIPT_SQL = "script";
  public static final String SNAPSHOT_FILE_NAME = "snapshotFileName";
  public static final String SQL_FILE = "sqlFile";
  public static final String PATH_PREFIX = "./";
  /**
   * Read once when the class loads, so it is the running platform's separator, for example "/" on
   * Linux or "\" on Windows, not a fixed character.
   */
  static final String FILE_SEPARATOR = System.getProperty("file.separator");
  /**
   * The remaining constants are package-private command names and default relative file and folder
   * names, visible to other classes of this package.
   */
  static final String SNAPSHOT_JSON = "snapshot";
  static final String COMPARE_DATABASE_CMD = "compare";
  static final String GENERATE_CHANGE_SCRIPT_CMD = "generate_change_script";
  static final String GENERATE_CREATE_SCRIPT_CMD = "generate_create_script";
  static final String COMPARE_REPORT_CMD = "generate_compare_report";
  static final String BASELINE_COMPARE_CMD = "compare_baseline";
  static final String BASELINE_SNAPSHOT_JSON = "baseline.json";
  static final String COMPARE_RESULT = "./compare_result";
  static final String COMPARE_SETTINGS_JSON = "./compare_settings.json";
  static final String COMPARE_SETTINGS_LOCAL_JSON = "compare_settings_local.json";
  static final String REPORT_FLD = "./report";
  static final String CREATE_SNAPSHOT_CMD = "create_snapshot";
  static final String EMPTY_SCHEMA_SQL = "empty_schema";
  static final String EMPTY_SCHEMA_CMD = "empty_db";

  /*
   * Bound Change Listeners
   */
  private final class BashCommandFileNameChangedListener implements PropertyChangeListener {

    /**
     * Reads the bashCommandFileName field instead of the event's new value; this works because
     * every setter assigns the field before firing. The extension is the text after the last dot:
     * "deploy.cmd" gives "cmd" and ".sh" gives "sh", while "deploy", "deploy." (split drops the
     * trailing empty piece) and null leave the previous extension untouched.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
      if (bashCommandFileName != null) {
        // The dot is escaped because String.split takes a regular expression, where an unescaped
        // "." would match every character and leave no pieces.
        String[] items = bashCommandFileName.split("\\.");
        if (items.length > 1) {
          String extension = items[items.length - 1];
          // The new extension is only kept in the field; it is neither fired as a property change
          // nor written back to CLIStructureValueStore here.
          lastUsedCommandExtension = extension;
        }
      }
    }
  }

  private String baselineSnapshotFileName;
  private String bashCommandFileName;
  private CLIBuildStep buildStep;
  private String compareResultPath;
  private String compareSettingsFileName;
  private String compareSettingsLocalFile;
  private IOType compareSource;
  private String compareSourceConnectionFileName;
  private IConnector compareSourceConnector;
  private ContainerWrapper compareSourceContainer;
  private String compareSourceModelFolderPath;
  private String compareSourceSnapshotFileName;
  private IOType compareTarget;
  private String compareTargetConnectionFileName;
  private IConnector compareTargetConnector;
  private ContainerWrapper compareTargetContainer;
  private String compareTargetModelFolderPath;
  private String compareTargetSnapshotFileName;
  private String connectionFileName;
  private IConnector connector;
  private ContainerWrapper container;
  private IOType inputType;
  private String jarPath;
  /**
   * Kept non-null for the object's whole life: the constructor falls back to "sh" and the file
   * name listener only stores pieces produced by split.
   */
  private String lastUsedCommandExtension = "sh";
  private String modelFolderPath;
  private boolean openFolder;
  private boolean openSqlScript;
  private IOType outputType;
  private String path;
  private String reportFolder;
  private String snapshotFileName;
  private String sqlFile;

  /**
   * Order matters: the extension must be settled and the listeners in place before initStructure
   * runs, so whatever it sets through the setters triggers the same reactions as later edits.
   */
  public CLIStructure(FeatureSupport featureSupport, ActiveConnectionService acs) {
    // Replaces the field's "sh" initializer with the extension kept in the static
    // CLIStructureValueStore.settings under "LAST_USED_COMMAND_EXTENSION"; a null result is turned
    // back into "sh" so later reads never see null.
    lastUsedCommandExtension = CLIStructureValueStore.settings.get("LAST_USED_COMMAND_EXTENSION");
    if (lastUsedCommandExtension == null) {
      lastUsedCommandExtension = "sh";
    }
    attachPropertyListeners();
    CLIStructureInitHelper.initStructure(this, featureSupport, acs);
  }

  /**
   * Wires the listeners through BeanObject's addPropertyChangeListener, each bound to one property
   * name, so a setter only triggers the listeners registered for the constant it fires.
   */
  private void attachPropertyListeners() {
    addPropertyChangeListener(BUILD_STEP, new BuildStepChangedListener(this));

    // Each ContainerChangedListener is built from its group's connector, container and connection
    // file name property names plus a "LAST_..." key string; the main, source and target groups
    // differ only in these arguments.
    ContainerChangedListener connectionChangedListener = new ContainerChangedListener(this, CONNECTOR, CONTAINER, CONNECTION_FILE_NAME, "LAST_CONNECTION_FILE_NAME");
    ContainerChangedListener compareSourceConnectionChangedListener = new ContainerChangedListener(this, COMPARE_SOURCE_CONNECTOR, COMPARE_SOURCE_CONTAINER, COMPARE_SOURCE_CONNECTION_FILE_NAME, "LAST_COMPARE_SOURCE_CONNECTION_FILE_NAME");
    ContainerChangedListener compareTargetConnectionChangedListener = new ContainerChangedListener(this, COMPARE_TARGET_CONNECTOR, COMPARE_TARGET_CONTAINER, COMPARE_TARGET_CONNECTION_FILE_NAME, "LAST_COMPARE_TARGET_CONNECTION_FILE_NAME");

    // One instance per group is registered under both its connector and its container property, so
    // changing either of the two reaches the same listener object.
    addPropertyChangeListener(CONNECTOR, connectionChangedListener);
    addPropertyChangeListener(COMPARE_SOURCE_CONNECTOR, compareSourceConnectionChangedListener);
    addPropertyChangeListener(COMPARE_TARGET_CONNECTOR, compareTargetConnectionChangedListener);
    addPropertyChangeListener(CONTAINER, connectionChangedListener);
    addPropertyChangeListener(COMPARE_SOURCE_CONTAINER, compareSourceConnectionChangedListener);
    addPropertyChangeListener(COMPARE_TARGET_CONTAINER, compareTargetConnectionChangedListener);

    // The extension tracker is the only listener defined in this class, and it listens to the bash
    // command file name alone.
    addPropertyChangeListener(BASH_COMMAND_FILE_NAME, new BashCommandFileNameChangedListener());

    //Notify and initialize Container wrapper when the connector changed
    addPropertyChangeListener(CONNECTOR, new ConnectorChangedListener(this, CONTAINER));
    // Source and target connectors get the same pairing as the main connector, each listener told
    // which container property belongs to its own connector.
    addPropertyChangeListener(COMPARE_SOURCE_CONNECTOR, new ConnectorChangedListener(this, COMPARE_SOURCE_CONTAINER));
    addPropertyChangeListener(COMPARE_TARGET_CONNECTOR, new ConnectorChangedListener(this, COMPARE_TARGET_CONTAINER));
  }

  /**
   * Getters return the fields as stored, with no defaulting or copying, so every object-typed
   * property except lastUsedCommandExtension is null until its setter has run.
   */
  public String getBaselineSnapshotFileName() {
    return baselineSnapshotFileName;
  }

  public String getBashCommandFileName() {
    return bashCommandFileName;
  }

  public CLIBuildStep getBuildStep() {
    return buildStep;
  }

  public String getCompareResultPath() {
    return compareResultPath;
  }

  public String getCompareSettingsFileName() {
    return compareSettingsFileName;
  }

  public String getCompareSettingsLocalFile() {
    return compareSettingsLocalFile;
  }

  public IOType getCompareSource() {
    return compareSource;
  }

  public String getCompareSourceConnectionFileName() {
    return compareSourceConnectionFileName;
  }

  public IConnector getCompareSourceConnector() {
    return compareSourceConnector;
  }

  public ContainerWrapper getCompareSourceContainer() {
    return compareSourceContainer;
  }

  public String getCompareSourceModelFolderPath() {
    return compareSourceModelFolderPath;
  }

  public String getCompareSourceSnapshotFileName() {
    return compareSourceSnapshotFileName;
  }

  public IOType getCompareTarget() {
    return compareTarget;
  }

  public String getCompareTargetConnectionFileName() {
    return compareTargetConnectionFileName;
  }

  public IConnector getCompareTargetConnector() {
    return compareTargetConnector;
  }

  public ContainerWrapper getCompareTargetContainer() {
    return compareTargetContainer;
  }

  public String getCompareTargetModelFolderPath() {
    return compareTargetModelFolderPath;
  }

  public String getCompareTargetSnapshotFileName() {
    return compareTargetSnapshotFileName;
  }

  public String getConnectionFileName() {
    return connectionFileName;
  }

  public IConnector getConnector() {
    return connector;
  }

  public ContainerWrapper getContainer() {
    return container;
  }

  public IOType getInputType() {
    return inputType;
  }

  public String getJarPath() {
    return jarPath;
  }

  /**
   * Has no setter; it changes only in the constructor and in the bash command file name listener,
   * for example to "cmd" after setBashCommandFileName("deploy.cmd").
   */
  public String getLastUsedCommandExtension() {
    return lastUsedCommandExtension;
  }

  public String getModelFolderPath() {
    return modelFolderPath;
  }

  public IOType getOutputType() {
    return outputType;
  }

  public String getPath() {
    return path;
  }

  public String getReportFolder() {
    return reportFolder;
  }

  public String getSnapshotFileName() {
    return snapshotFileName;
  }

  public String getSqlFile() {
    return sqlFile;
  }

  public boolean isOpenFolder() {
    return openFolder;
  }

  public boolean isOpenSqlScript() {
    return openSqlScript;
  }

  /**
   * Every setter follows the same order: keep the old value, assign the field, then fire with old
   * and new; firing last lets listeners read the updated field through the getters, as the
   * extension listener does.
   */
  public void setBaselineSnapshotFileName(String baselineSnapshotFileName) {
    String oldValue = this.baselineSnapshotFileName;
    this.baselineSnapshotFileName = baselineSnapshotFileName;
    firePropertyChange(BASELINE_SNAPSHOT_FILE_NAME, oldValue, baselineSnapshotFileName);
  }

  /**
   * Besides the event, this recomputes lastUsedCommandExtension through the listener registered
   * for BASH_COMMAND_FILE_NAME.
   */
  public void setBashCommandFileName(String bashCommandFileName) {
    String oldValue = this.bashCommandFileName;
    this.bashCommandFileName = bashCommandFileName;
    firePropertyChange(BASH_COMMAND_FILE_NAME, oldValue, bashCommandFileName);
  }

  /**
   * Changing the step notifies the BuildStepChangedListener attached in attachPropertyListeners.
   */
  public void setBuildStep(CLIBuildStep buildStep) {
    CLIBuildStep oldValue = this.buildStep;
    this.buildStep = buildStep;
    firePropertyChange(BUILD_STEP, oldValue, buildStep);
  }

  public void setCompareResultPath(String compareResultPath) {
    String oldValue = this.compareResultPath;
    this.compareResultPath = compareResultPath;
    firePropertyChange(COMPARE_RESULT_PATH, oldValue, compareResultPath);
  }

  public void setCompareSettingsFileName(String compareSettingsFileName) {
    String oldValue = this.compareSettingsFileName;
    this.compareSettingsFileName = compareSettingsFileName;
    firePropertyChange(COMPARE_SETTINGS_FILE_NAME, oldValue, compareSettingsFileName);
  }

  public void setCompareSettingsLocalFile(String compareSettingsLocalFile) {
    String oldValue = this.compareSettingsLocalFile;
    this.compareSettingsLocalFile = compareSettingsLocalFile;
    firePropertyChange(COMPARE_SETTINGS_LOCAL_FILE, oldValue, compareSettingsLocalFile);
  }

  /**
   * compareSource and compareTarget, like inputType and outputType, have no listener registered in
   * this class; only outside subscribers hear their changes.
   */
  public void setCompareSource(IOType compareSource) {
    IOType oldValue = this.compareSource;
    this.compareSource = compareSource;
    firePropertyChange(COMPARE_SOURCE, oldValue, compareSource);
  }

  public void setCompareSourceConnectionFileName(String compareSourceConnectionFileName) {
    String oldValue = this.compareSourceConnectionFileName;
    this.compareSourceConnectionFileName = compareSourceConnectionFileName;
    firePropertyChange(COMPARE_SOURCE_CONNECTION_FILE_NAME, oldValue, compareSourceConnectionFileName);
  }

  /**
   * Fires to two listeners: the source group's ContainerChangedListener and the
   * ConnectorChangedListener bound to COMPARE_SOURCE_CONTAINER.
   */
  public void setCompareSourceConnector(IConnector compareSourceConnector) {
    IConnector oldValue = this.compareSourceConnector;
    this.compareSourceConnector = compareSourceConnector;
    firePropertyChange(COMPARE_SOURCE_CONNECTOR, oldValue, compareSourceConnector);
  }

  /**
   * Reaches only the source ContainerChangedListener, which also watches the source connector.
   */
  public void setCompareSourceContainer(ContainerWrapper compareSourceContainer) {
    ContainerWrapper oldValue = this.compareSourceContainer;
    this.compareSourceContainer = compareSourceContainer;
    firePropertyChange(COMPARE_SOURCE_CONTAINER, oldValue, compareSourceContainer);
  }

  public void setCompareSourceModelFolderPath(String compareSourceModelFolderPath) {
    String oldValue = this.compareSourceModelFolderPath;
    this.compareSourceModelFolderPath = compareSourceModelFolderPath;
    firePropertyChange(COMPARE_SOURCE_MODEL_FOLDER_PATH, oldValue, compareSourceModelFolderPath);
  }

  public void setCompareSourceSnapshotFileName(String compareSourceSnapshotFileName) {
    String oldValue = this.compareSourceSnapshotFileName;
    this.compareSourceSnapshotFileName = compareSourceSnapshotFileName;
    firePropertyChange(COMPARE_SOURCE_SNAPSHOT_FILE_NAME, oldValue, compareSourceSnapshotFileName);
  }

  public void setCompareTarget(IOType compareTarget) {
    IOType oldValue = this.compareTarget;
    this.compareTarget = compareTarget;
    firePropertyChange(COMPARE_TARGET, oldValue, compareTarget);
  }

  public void setCompareTargetConnectionFileName(String compareTargetConnectionFileName) {
    String oldValue = this.compareTargetConnectionFileName;
    this.compareTargetConnectionFileName = compareTargetConnectionFileName;
    firePropertyChange(COMPARE_TARGET_CONNECTION_FILE_NAME, oldValue, compareTargetConnectionFileName);
  }

  /**
   * Mirrors setCompareSourceConnector for the target group: its ContainerChangedListener plus the
   * ConnectorChangedListener bound to COMPARE_TARGET_CONTAINER.
   */
  public void setCompareTargetConnector(IConnector compareTargetConnector) {
    IConnector oldValue = this.compareTargetConnector;
    this.compareTargetConnector = compareTargetConnector;
    firePropertyChange(COMPARE_TARGET_CONNECTOR, oldValue, compareTargetConnector);
  }

  /**
   * Reaches only the target group's ContainerChangedListener.
   */
  public void setCompareTargetContainer(ContainerWrapper compareTargetContainer) {
    ContainerWrapper oldValue = this.compareTargetContainer;
    this.compareTargetContainer = compareTargetContainer;
    firePropertyChange(COMPARE_TARGET_CONTAINER, oldValue, compareTargetContainer);
  }

  public void setCompareTargetModelFolderPath(String compareTargetModelFolderPath) {
    String oldValue = this.compareTargetModelFolderPath;
    this.compareTargetModelFolderPath = compareTargetModelFolderPath;
    firePropertyChange(COMPARE_TARGET_MODEL_FOLDER_PATH, oldValue, compareTargetModelFolderPath);
  }

  public void setCompareTargetSnapshotFileName(String compareTargetSnapshotFileName) {
    String oldValue = this.compareTargetSnapshotFileName;
    this.compareTargetSnapshotFileName = compareTargetSnapshotFileName;
    firePropertyChange(COMPARE_TARGET_SNAPSHOT_FILE_NAME, oldValue, compareTargetSnapshotFileName);
  }

  public void setConnectionFileName(String connectionFileName) {
    String oldValue = this.connectionFileName;
    this.connectionFileName = connectionFileName;
    firePropertyChange(CONNECTION_FILE_NAME, oldValue, connectionFileName);
  }

  /**
   * The main connector notifies both the main ContainerChangedListener and the
   * ConnectorChangedListener bound to CONTAINER.
   */
  public void setConnector(IConnector connector) {
    IConnector oldValue = this.connector;
    this.connector = connector;
    firePropertyChange(CONNECTOR, oldValue, connector);
  }

  /**
   * Reaches only the main ContainerChangedListener, one of the three groups whose connector and
   * container share a listener.
   */
  public void setContainer(ContainerWrapper container) {
    ContainerWrapper oldValue = this.container;
    this.container = container;
    firePropertyChange(CONTAINER, oldValue, container);
  }

  public void setInputType(IOType inputType) {
    IOType oldValue = this.inputType;
    this.inputType = inputType;
    firePropertyChange(INPUT_TYPE, oldValue, inputType);
  }

  public void setJarPath(String jarPath) {
    String oldValue = this.jarPath;
    this.jarPath = jarPath;
    firePropertyChange(JAR_PATH, oldValue, jarPath);
  }

  public void setModelFolderPath(String modelFolderPath) {
    String oldValue = this.modelFolderPath;
    this.modelFolderPath = modelFolderPath;
    firePropertyChange(MODEL_FOLDER_PATH, oldValue, modelFolderPath);
  }

  /**
   * The previous flag is boxed to Boolean before firing, while the new primitive value is passed
   * to firePropertyChange as given.
   */
  public void setOpenFolder(boolean openFolder) {
    Boolean oldValue = this.openFolder;
    this.openFolder = openFolder;
    firePropertyChange(OPEN_FOLDER, oldValue, openFolder);
  }

  public void setOpenSqlScript(boolean openSqlScript) {
    Boolean oldValue = this.openSqlScript;
    this.openSqlScript = openSqlScript;
    firePropertyChange(OPEN_SQL_SCRIPT, oldValue, openSqlScript);
  }

  public void setOutputType(IOType outputType) {
    IOType oldValue = this.outputType;
    this.outputType = outputType;
    firePropertyChange(OUTPUT_TYPE, oldValue, outputType);
  }

  public void setPath(String path) {
    String oldValue = this.path;
    this.path = path;
    firePropertyChange(PATH, oldValue, path);
  }

  public void setReportFolder(String reportFolder) {
    String oldValue = this.reportFolder;
    this.reportFolder = reportFolder;
    firePropertyChange(REPORT_FOLDER, oldValue, reportFolder);
  }

  public void setSnapshotFileName(String snapshotFileName) {
    String oldValue = this.snapshotFileName;
    this.snapshotFileName = snapshotFileName;
    firePropertyChange(SNAPSHOT_FILE_NAME, oldValue, snapshotFileName);
  }

  /**
   * Like the other string setters it takes null and empty values as given; no validation or path
   * normalization happens here.
   */
  public void setSqlFile(String sqlFile) {
    String oldValue = this.sqlFile;
    this.sqlFile = sqlFile;
    firePropertyChange(SQL_FILE, oldValue, sqlFile);
  }
}
