/*
 * Fills a CLIStructure with the default file names and folders that each CLI wizard task needs.
 * Each value is first looked up in the "CLI_WIZARD" dialog settings section. Keys are a history
 * id, optionally followed by the connector UUID and container name of one side or of both compare
 * sides. When no value is stored, a name is built from a folder default, a task prefix, the
 * connector or container name cleaned by toFileName, and the structure's last used command
 * extension. initStructure sets the connectors and general options, and the task-level
 * initializers then read those connectors, falling back to generic names when they are null.
 */
package com.raldaro.toad.compare.ui.cli.wizard.structure;

import com.raldaro.toad.compare.ui.CompareUiPlugin;
import com.raldaro.toad.compare.ui.cli.wizard.CLIBuildStep;
import com.raldaro.toad.compare.ui.cli.wizard.ContainerWrapper;
import com.raldaro.toad.compare.ui.cli.wizard.IOType;
import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.license.feature.Feature;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.ui.services.e4.ActiveConnectionService;
import com.raldaro.toad.util.FileUtils;

import java.text.MessageFormat;
import java.util.Collection;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.IDialogSettings;

/**
 * Holds static methods only; the private constructor blocks instantiation, and every lookup goes
 * through the one shared settings section.
 */
public class CLIStructureInitHelper {
	
	/**
	 * Base name plus extension, e.g. "compare" with extension "sh" gives "compare.sh"; used when
	 * no container is known.
	 */
	private static final String FILE_EXTENSION = "{0}.{1}";
	
	private static final Logger LOGGER = Logger.getLogger(CLIStructureInitHelper.class);
	/**
	 * Prefix, content name and extension, e.g. "create_baseline", "HR", "sh" gives
	 * "create_baseline_HR.sh".
	 */
	private static final String PREFIX_CONTENT_EXTENSION = "{0}_{1}.{2}";
	/**
	 * The folder is glued straight onto the prefix, e.g. "./", "snapshot", "prod", "json" gives
	 * "./snapshot_prod.json", so stored folders need their trailing separator.
	 */
	private static final String PREFIX_FILE_DB_EXTENSION = "{0}{1}_{2}.{3}";
	/**
	 * Folder, prefix and extension with no connection part, e.g. "./", "snapshot", "json" gives
	 * "./snapshot.json".
	 */
	private static final String PREFIX_FILE_EXTENSION = "{0}{1}.{2}";
	
	/**
	 * Loaded once when the class initializes and shared by every getLastValue overload.
	 */
	private static final IDialogSettings settings = CompareUiPlugin.getSettings("CLI_WIZARD");
	
	/**
	 * Plain key lookup; IDialogSettings returns null for a key that was never stored, and every
	 * caller treats null as "use the default".
	 */
	public static String getLastValue(String valueHistoryId) {
		return settings.get(valueHistoryId);
	}
	
	/**
	 * Returns null without touching settings when either part is missing, so callers fall through
	 * to their built defaults. Example: "LAST_SNAPSHOT_JSON", UUID "u1", container "HR" looks up
	 * "LAST_SNAPSHOT_JSON_u1_HR".
	 */
	public static String getLastValue(String valueHistoryId, IConnector connector, ContainerWrapper db) {		
		if (connector == null || db == null) {
			return null;
		}
		return settings.get(new StringBuilder(String.valueOf(valueHistoryId)).append("_").append(connector.getUUID()).append("_").append(db.getName()).toString());
	}
	
	/**
	 * Two-sided key for compare tasks, with "/" between each UUID and its container name, e.g.
	 * "LAST_DATABASE_COMPARE_CMD_u1/HR_u2/SALES". Any null argument gives null.
	 */
	public static String getLastValue(String valueHistoryId, IConnector connectorSource, ContainerWrapper dbSource, IConnector connectorTarget, ContainerWrapper dbTarget) {
		if (connectorSource == null || dbSource == null || connectorTarget == null || dbTarget == null) {
			return null;
		}
		return settings.get(new StringBuilder(String.valueOf(valueHistoryId))
				.append("_")
				.append(connectorSource.getUUID())
				.append("/")
				.append(dbSource.getName())
				.append("_")
				.append(connectorTarget.getUUID())
				.append("/")
				.append(dbTarget.getName())
				.toString());
	}
	
	/**
	 * Sets the baseline JSON path from history for this connector and container, or from the
	 * remembered baseline folder plus the connector name.
	 */
	public static void initBaselineFileName(CLIStructure structure) {
		String path = getLastValue("LAST_BASELINE_PATH_PREFIX");
		if(path == null) {
			path = "./";
		}
		// Without both a connector and a container no per-connection history key exists, so a
		// generic "baseline.json" in the folder is used.
		if(structure.getConnector() == null || structure.getContainer() == null) {
			structure.setBaselineSnapshotFileName(new StringBuilder(path).append("baseline.json").toString());			
			return;
		}
		String connectorName = toFileName(structure.getConnector().getName());
		// A stored full path replaces the built name, so the remembered folder only applies to the
		// fallback.
		String baselineJson = getLastValue("LAST_BASELINE_JSON", structure.getConnector(), structure.getContainer());
		if (baselineJson == null) {
			baselineJson = new StringBuilder(path)
			.append("baseline_")
			.append(connectorName)
			.append(".json").toString();
		}
		structure.setBaselineSnapshotFileName(baselineJson);
	}
	
	/**
	 * Fills every field a database-to-database compare needs. The command and snapshot steps read
	 * the compare source and target connectors and containers, so those must already be on the
	 * structure for history lookups to hit.
	 */
	public static void initCompareDatabases(CLIStructure structure) {
		initCompareSourceModelFolderPath(structure);
		initCompareTargetModelFolderPath(structure);
		initLastCompareResultPath(structure);
		initCompareSettings(structure);
		initCompareDatabasesCmd(structure);
		initCompareSourceSnapshotJson(structure);
		initCompareTargetSnapshotJson(structure);
		// Both sides are reset to SCHEMA here regardless of any earlier value, so stored input
		// types are not restored for this task.
		structure.setCompareSource(IOType.SCHEMA);
		structure.setCompareTarget(IOType.SCHEMA);
	}
	
	/**
	 * History is keyed by both sides; with either container missing the two-sided lookup returns
	 * null and the name falls back.
	 */
	public static void initCompareDatabasesCmd(CLIStructure structure) {
		String commandFileName = getLastValue("LAST_DATABASE_COMPARE_CMD", structure.getCompareSourceConnector(),
                structure.getCompareSourceContainer(), structure.getCompareTargetConnector(), structure.getCompareTargetContainer());
		if (commandFileName == null) {
			if(structure.getCompareSourceContainer() != null && structure.getCompareTargetContainer() != null) {
				// Example: containers "HR" and "SALES" with extension "sh" give
				// "compare_HR_SALES.sh".
				commandFileName = MessageFormat.format(
					"{0}_{1}_{2}.{3}",
					"compare",
					toFileName(structure.getCompareSourceContainer().getName()),
					toFileName(structure.getCompareTargetContainer().getName()),
					structure.getLastUsedCommandExtension()
				);				
			} else {
				commandFileName = MessageFormat.format(
						FILE_EXTENSION,
						"compare",
						structure.getLastUsedCommandExtension()
				);								
			}
		}
		structure.setBashCommandFileName(commandFileName);
	}
	
	/**
	 * Package-private; history is keyed by the single connector and container, and the fallback
	 * name never includes a container.
	 */
	static void initCompareReportCmd(CLIStructure structure) {
		String commandFileName = getLastValue("LAST_COMPARE_REPORT_CMD", structure.getConnector(), structure.getContainer());
		if (commandFileName == null) {
			commandFileName = MessageFormat.format(
				FILE_EXTENSION,
				"generate_compare_report",
				structure.getLastUsedCommandExtension()
			);
		}
		structure.setBashCommandFileName(commandFileName);
	}
	
	/**
	 * The two defaults differ in form: the settings file gets a "./" folder, the local file is a
	 * bare name.
	 */
	private static void initCompareSettings(CLIStructure structure) {
		String compareSettingsFileName = getLastValue("LAST_COMPARE_SETTINGS_FILE_NAME");
		structure.setCompareSettingsFileName(compareSettingsFileName == null ?
				"./compare_settings.json" : compareSettingsFileName);
		
		String compareSettingsLocalFileName = getLastValue("LAST_COMPARE_SETTINGS_LOCAL_FILE");
		structure.setCompareSettingsLocalFile(compareSettingsLocalFileName == null ?
				"compare_settings_local.json" : compareSettingsLocalFileName);
	}
	
	/**
	 * Each step writes its own fields, so the order only matters in that the command name is
	 * written before the others.
	 */
	public static void initCompareWithBaseline(CLIStructure structure) {
		initCompareWithBaselineCmd(structure);
		initBaselineFileName(structure);		
		initLastCompareResultPath(structure);
		initCompareSettings(structure);
	}
	
	/**
	 * Falls back to a container-specific name when a container exists, else to the generic
	 * "compare_baseline" name.
	 */
	public static void initCompareWithBaselineCmd(CLIStructure structure) {		
		String commandFileName = getLastValue("LAST_BASELINE_COMPARE_CMD", structure.getConnector(), structure.getContainer());
		if (commandFileName == null) {
			if (structure.getContainer() != null) {
				commandFileName = MessageFormat.format(
					PREFIX_CONTENT_EXTENSION,
					"compare_baseline",
					toFileName(structure.getContainer().getName()),
					structure.getLastUsedCommandExtension()
				);				
			} else {
				commandFileName = MessageFormat.format(
						FILE_EXTENSION,
						"compare_baseline",
						structure.getLastUsedCommandExtension()
				);
			}
		}
		structure.setBashCommandFileName(commandFileName);
	}
	
	/**
	 * The connector is read from a structure property named by the caller and cast, so that
	 * property must hold an IConnector or the cast fails.
	 */
	public static void initConnectionFileName(CLIStructure structure, ContainerWrapper db, String connectionPropertyName, 
			String connectionFileNamePropertyName, String historyName) {
		String path = getLastValue("CONNECTION_PATH");
        path = path == null ? "./" : path;
        IConnector connector = (IConnector) structure.getPropertyValue(connectionPropertyName);

        // With no connector the target property is left as it was.
        if (connector == null) {
            return;
        }
        // Lookup order: the caller's own history id, then the shared "LAST_CONNECTION_FILE_NAME"
        // id, then the folder plus cleaned connector name plus ".xml".
        String connectionFileName = getLastValue(historyName, connector, db);
        if (connectionFileName == null) {
            connectionFileName = getLastValue("LAST_CONNECTION_FILE_NAME", connector, db);
        }
        if (connectionFileName == null) {
            connectionFileName = new StringBuilder(path).append(toFileName(connector.getName()))
                    .append(".xml").toString();
        }
        structure.setPropertyValue(connectionFileNamePropertyName, connectionFileName);
	}
	
	public static void initCreateBaseline(CLIStructure structure) {
		initCreateBaselineCmd(structure);
		initBaselineFileName(structure);
	}
	
	/**
	 * Unlike the other command initializers, history is consulted only when both connector and
	 * container are present.
	 */
	private static void initCreateBaselineCmd(CLIStructure structure) {
		String commandFileName;
		if (structure.getConnector() == null || structure.getContainer() == null) {
			commandFileName = MessageFormat.format(
				FILE_EXTENSION,
				"create_baseline",
				structure.getLastUsedCommandExtension()
			);
			structure.setBashCommandFileName(commandFileName);
			return;
		}
		String containerName = toFileName(structure.getContainer().getName());
		commandFileName = getLastValue("LAST_CREATE_BASELINE_CMD", structure.getConnector(), structure.getContainer());
		if (commandFileName == null) {
			commandFileName = MessageFormat.format(
				PREFIX_CONTENT_EXTENSION,
				"create_baseline",
				containerName,
				structure.getLastUsedCommandExtension()
			);			
		}
		structure.setBashCommandFileName(commandFileName);
	}
	
	/**
	 * Sets the command file name first, then the snapshot JSON path; the two write different
	 * fields.
	 */
	public static void initCreateSnapshot(CLIStructure structure) {
		initCreateSnapshotCmd(structure);
		initSnapshotJson(structure);
	}
	
	/**
	 * The fallback name uses the connector name, e.g. folder "./" and connector "prod" give
	 * "./snapshot_prod.json".
	 */
	public static void initSnapshotJson(CLIStructure structure) {
		String path = getLastValue("LAST_JSON_PATH");
		if(path == null) {
			path = "./";
		}
		if (structure.getConnector() == null || structure.getContainer() == null) {
			structure.setSnapshotFileName(MessageFormat.format(
				PREFIX_FILE_EXTENSION,
				path,
				"snapshot",
				"json"
			));
			return;
		}
		String connectionName = toFileName(structure.getConnector().getName());
		
		String json = getLastValue("LAST_SNAPSHOT_JSON", structure.getConnector(), structure.getContainer());
		if (json == null) {
			json = MessageFormat.format(
				PREFIX_FILE_DB_EXTENSION,
				path,
				"snapshot",
				connectionName,
				"json"
			);
		}
		structure.setSnapshotFileName(json);
	}
	
	/**
	 * The fallback name uses the source container name. The history id "LAST_SNAPSHOT_JSON" is the
	 * same one initSnapshotJson uses, so a path stored for a connector and container pair is
	 * offered in both places.
	 */
	public static void initCompareSourceSnapshotJson(CLIStructure structure) {
		String path = getLastValue("LAST_JSON_PATH");
		if(path == null) {
			path = "./";
		}
		if (structure.getCompareSourceConnector() == null || structure.getCompareSourceContainer() == null) {
			structure.setCompareSourceSnapshotFileName(MessageFormat.format(
				PREFIX_FILE_EXTENSION,
				path,
				"snapshot",
				"json"
			));
			return;
		}
		String connectionName = toFileName(structure.getCompareSourceContainer().getName());
		
		String json = getLastValue("LAST_SNAPSHOT_JSON", structure.getCompareSourceConnector(), structure.getCompareSourceContainer());
		if (json == null) {
			json = MessageFormat.format(
				PREFIX_FILE_DB_EXTENSION,
				path,
				"snapshot",
				connectionName,
				"json"
			);
		}
		structure.setCompareSourceSnapshotFileName(json);
	}
	
	/**
	 * Works like the source-side method but reads and writes the compare target fields.
	 */
	public static void initCompareTargetSnapshotJson(CLIStructure structure) {
		String path = getLastValue("LAST_JSON_PATH");
		if(path == null) {
			path = "./";
		}
		if (structure.getCompareTargetConnector() == null || structure.getCompareTargetContainer() == null) {
			structure.setCompareTargetSnapshotFileName(MessageFormat.format(
				PREFIX_FILE_EXTENSION,
				path,
				"snapshot",
				"json"
			));
			return;
		}
		String connectionName = toFileName(structure.getCompareTargetContainer().getName());
		
		String json = getLastValue("LAST_SNAPSHOT_JSON", structure.getCompareTargetConnector(), structure.getCompareTargetContainer());
		if (json == null) {
			json = MessageFormat.format(
				PREFIX_FILE_DB_EXTENSION,
				path,
				"snapshot",
				connectionName,
				"json"
			);
		}
		structure.setCompareTargetSnapshotFileName(json);
	}
	
	public static void initCreateSnapshotCmd(CLIStructure structure) {
		String commandFileName;
		if (structure.getConnector() == null || structure.getContainer() == null) {
			commandFileName = MessageFormat.format(
				FILE_EXTENSION,
				"create_snapshot",
				structure.getLastUsedCommandExtension()
			);
			structure.setBashCommandFileName(commandFileName);
			return;
		}
		String containerName = toFileName(structure.getContainer().getName());
		
		commandFileName = getLastValue("LAST_CREATE_SNAPSHOT_CMD", structure.getConnector(), structure.getContainer());
		if (commandFileName == null) {
			commandFileName = MessageFormat.format(
					PREFIX_CONTENT_EXTENSION,
				"create_snapshot",
				containerName,
				structure.getLastUsedCommandExtension()
			);
		}
		structure.setBashCommandFileName(commandFileName);
	}
	
	/**
	 * The command name always comes from the fixed prefix and extension; no history is read for
	 * it.
	 */
	public static void initDeployScript(CLIStructure structure) {
		initDeployScriptSql(structure);
		String commandFileName = MessageFormat.format(
			FILE_EXTENSION,
			"deploy_script",
			structure.getLastUsedCommandExtension()
		);
		structure.setBashCommandFileName(commandFileName);
	}
	
	/**
	 * Three-step fallback: the task's own history, then the shared "LAST_SQL" history, then the
	 * SQL folder plus "script" and the connector name.
	 */
	public static void initDeployScriptSql(CLIStructure structure) {
		String sql = getLastValue("LAST_DEPLOY_SCRIPT_SQL", structure.getConnector(), structure.getContainer());
		if (sql == null) {
			sql = getLastValue("LAST_SQL", structure.getConnector(), structure.getContainer());
		}
		if (sql == null) {
			String path = getLastValue("LAST_SQL_FOLDER");
			if (path == null) {
				path = "./";
			}
			// The connector alone is enough to build a name here; the container does not appear in
			// it.
			if (structure.getConnector() != null) {
				sql = MessageFormat.format(
					PREFIX_FILE_DB_EXTENSION,
					path,
					"script",
					toFileName(structure.getConnector().getName()),
					"sql"
				);
			} else {
				sql = new StringBuilder(path)
				.append("script")
				.append(".sql")
				.toString();
			}
		}
		structure.setSqlFile(sql);
	}
	
	/**
	 * The SQL file and the command name go to separate fields, so swapping the two calls changes
	 * nothing.
	 */
	public static void initEmptyDatabase(CLIStructure structure) {
        initEmptyDatabaseSql(structure);
		initEmptyDatabaseCmd(structure);
	}
	
	public static void initEmptyDatabaseCmd(CLIStructure structure) {
		String commandFileName = getLastValue("LAST_EMPTY_DATABASE_CMD", structure.getConnector(), structure.getContainer());
		if (commandFileName == null) {
			if (structure.getContainer() != null) {
				commandFileName = MessageFormat.format(
					PREFIX_CONTENT_EXTENSION,
					"empty_db",
					toFileName(structure.getContainer().getName()),
					structure.getLastUsedCommandExtension()
				);
			} else {
				commandFileName = MessageFormat.format(
						FILE_EXTENSION,
						"empty_db",
						structure.getLastUsedCommandExtension()
				);
			}
		}
		structure.setBashCommandFileName(commandFileName);
	}
	
	/**
	 * Unlike the deploy and create-script variants, there is no "LAST_SQL" fallback between
	 * history and the built name.
	 */
	private static void initEmptyDatabaseSql(CLIStructure structure) {
		String sql = getLastValue("LAST_EMPTY_DATABASE_SQL", structure.getConnector(), structure.getContainer());
		if (sql == null) {
			String path = getLastValue("LAST_SQL_FOLDER");
			if (path == null) {
				path = "./";
			}
			if (structure.getConnector() != null) {
				sql = MessageFormat.format(
					PREFIX_FILE_DB_EXTENSION,
					path,
					"empty_schema",
					toFileName(structure.getConnector().getName()),
					"sql"
				);
			} else {
				sql = new StringBuilder(path)
				.append("empty_schema")
				.append(".sql")
				.toString();
			}
		}
		structure.setSqlFile(sql);
	}
	
	/**
	 * Same fallback chain as initDeployScriptSql but with its own history id and the
	 * "generate_schema" prefix.
	 */
	public static void initGenerateCreateScriptSql(CLIStructure structure) {
		String sql = getLastValue("LAST_GENERATE_CREATE_SCRIPT_SQL", structure.getConnector(), structure.getContainer());
		if (sql == null) {
			sql = getLastValue("LAST_SQL", structure.getConnector(), structure.getContainer());
		}
		if (sql == null) {
			String path = getLastValue("LAST_SQL_FOLDER");
			if (path == null) {
				path = "./";
			}
			if (structure.getConnector() != null) {
				sql = MessageFormat.format(
					PREFIX_FILE_DB_EXTENSION,
					path,
					"generate_schema",
					toFileName(structure.getConnector().getName()),
					"sql"
				);
			} else {
				sql = new StringBuilder(path)
				.append("generate_schema")
				.append(".sql")
				.toString();
			}
		}
		structure.setSqlFile(sql);
	}

	/**
	 * Sets the SQL file, compare result folder and command name; each is independent of the
	 * others.
	 */
	public static void initGenerateChangeScript(CLIStructure structure) {
		initSqlFileName(structure);
		initLastCompareResultPath(structure);
		initGenerateChangeSqlCmd(structure);
	}
	
	/**
	 * History is keyed by connector and container; the fallback is the generic name with no
	 * container.
	 */
	public static void initGenerateChangeSqlCmd(CLIStructure structure) {
		String generateChangeSqlCmd = getLastValue("LAST_GENERATE_CHANGE_SCRIPT_CMD", structure.getConnector(), structure.getContainer());
		if(generateChangeSqlCmd == null) {
			generateChangeSqlCmd = MessageFormat.format(
				FILE_EXTENSION,
				"generate_change_script",
				structure.getLastUsedCommandExtension()
			);
		}
		structure.setBashCommandFileName(generateChangeSqlCmd);
	}
	
	/**
	 * Sets both the SQL output and the snapshot JSON path, because the input type chosen later may
	 * be either a schema or a snapshot.
	 */
	public static void initGenerateCreateScript(CLIStructure structure) {
		initGenerateCreateScriptSql(structure);
		initModelFolderPath(structure);
		String inputType = getLastValue("LAST_DEPLOY_INPUT_TYPE");
		// A stored name that no longer matches an IOType constant makes valueOf throw; the error
		// is logged and SCHEMA is used instead.
		try {
			structure.setInputType(
					inputType == null ? IOType.SCHEMA : IOType.valueOf(inputType)
			);
		} catch (IllegalArgumentException ex) {
			LOGGER.error(ex);
			structure.setInputType(IOType.SCHEMA);
		}
		String commandFileName = MessageFormat.format(
			FILE_EXTENSION,
			"generate_create_script",
			structure.getLastUsedCommandExtension()
		);
		
		structure.setBashCommandFileName(commandFileName);
		
		// Called last, after the command name is set; it writes only the snapshot field, so it
		// does not overwrite anything set above.
		initSnapshotJson(structure);
	}
	
	/**
	 * The report command name depends only on the connector and container, not on the result path
	 * set first.
	 */
	public static void initGenerateHtmlReport(CLIStructure structure) {
		initLastCompareResultPath(structure);
		initCompareReportCmd(structure);
		String reportFolder = getLastValue("LAST_REPORT_FOLDER");
		structure.setReportFolder(reportFolder == null ? "./report" : reportFolder);
	}
	
	public static void initLastCompareResultPath(CLIStructure structure) {
		String path = getLastValue("LAST_COMPARE_RESULT_PATH");
		structure.setCompareResultPath(path == null ? "./compare_result" : path);
	}
	
	public static void initModelFolderPath(CLIStructure structure) {
		String path = getLastValue("LAST_MODEL_FOLDER_PATH");
		structure.setModelFolderPath(path == null ? "./" : path);
	}
	
	/**
	 * Falls back to the shared model folder key, then to "./", so a first-time compare starts from
	 * the folder last used for a single model.
	 */
	public static void initCompareSourceModelFolderPath(CLIStructure structure) {
		String path = getLastValue("LAST_COMPARE_SOURCE_MODEL_FOLDER_PATH");
		if(path == null) {
			path = getLastValue("LAST_MODEL_FOLDER_PATH");			
		}
		structure.setCompareSourceModelFolderPath(path == null ? "./" : path);
	}
	
	public static void initCompareTargetModelFolderPath(CLIStructure structure) {
		String path = getLastValue("LAST_COMPARE_TARGET_MODEL_FOLDER_PATH");
		if(path == null) {
			path = getLastValue("LAST_MODEL_FOLDER_PATH");
		}
		structure.setCompareTargetModelFolderPath(path == null ? "./" : path);
	}
	
	/**
	 * Two-level fallback: "LAST_SQL" history for this connection, then folder plus "script" and
	 * the connector name, or "script.sql" when no connector is set.
	 */
	public static void initSqlFileName(CLIStructure structure) {
		String sql = getLastValue("LAST_SQL", structure.getConnector(), structure.getContainer());
		if (sql == null) {
			String path = getLastValue("LAST_SQL_FOLDER");
			if (path == null) {
				path = "./";
			}
			if (structure.getConnector() != null) {
				sql = MessageFormat.format(
					PREFIX_FILE_DB_EXTENSION,
					path,
					"script",
					toFileName(structure.getConnector().getName()),
					"sql"
				);
			} else {
				sql = new StringBuilder(path)
				.append("script")
				.append(".sql")
				.toString();
			}
		}
		structure.setSqlFile(sql);
	}
	
	/**
	 * Must run before the task initializers, since it sets the connector and both compare
	 * connectors they read.
	 */
	public static void initStructure(CLIStructure structure, FeatureSupport featureSupport, ActiveConnectionService acs) {
		structure.setBuildStep(CLIBuildStep.EMPTY_SCHEMA);
		// The same default connector, possibly null, fills all three connector slots.
		IConnector defaultConnection = getDefaultConnector( featureSupport, acs );
		structure.setConnector(defaultConnection);
		structure.setCompareSourceConnector(defaultConnection);
		structure.setCompareTargetConnector(defaultConnection);
		// These values come from CLIStructureValueStore.settings, not from this class's settings
		// field.
		String path = CLIStructureValueStore.settings.get("LAST_PATH");
		// Default folder is the documents data location, the separator and "CI", e.g. "docs" and
		// "/" give "docs/CI".
		structure.setPath(path == null ? MessageFormat.format(
			"{0}{1}CI",
			EdgePreferences.getInstance().getDocumentsDataLocation(),
			CLIStructure.FILE_SEPARATOR
		) : path);
		structure.setOpenFolder(CLIStructureValueStore.settings.getBoolean("LAST_OPEN_FOLDER"));
		structure.setOpenSqlScript(CLIStructureValueStore.settings.getBoolean("LAST_OPEN_SQL_SCRIPT "));
		String lastPath = CLIStructureValueStore.settings.get("LAST_JAR_PATH");
		structure.setJarPath(lastPath == null ? "./" : CLIStructureValueStore.settings.get("LAST_JAR_PATH"));
	}
	
	/**
	 * Cleans a connector or container name with the ALL file-name settings so it can be embedded
	 * in a generated file name.
	 */
	private static String toFileName(String name) {
		return FileUtils.convertStringToFilename(name, FileUtils.OSFileNameSettings.ALL);
	}
	
	private CLIStructureInitHelper() {
		// do nothing, just hides public constructor
	}
	
	/**
	 * Prefers the active connector when it is licensed for continuous integration. Otherwise it
	 * returns the first logged-on connection that feature support lists for it.
	 */
	private static IConnector getDefaultConnector(FeatureSupport featureSupport, ActiveConnectionService acs) {
		IConnector conn = acs.getConnector();
		// The EmptyConnector singleton counts as no active connection, so the fallback search runs
		// only when a real connection is active.
		if (conn != null && conn != EmptyConnector.getInstance()) {
			if (featureSupport.isFeatureAvailable(Feature.CONTINUOUS_INTEGRATION, conn)) {
				return conn;
			} else {
				// fall back to the first logged-on connection licensed for CI
				Collection<IConnector> connections = featureSupport.getConnectionsForFeature(Feature.CONTINUOUS_INTEGRATION);
				for (IConnector con : connections) {
					if (con.isLoggedOn()) {
						return con;
					}
				}
			}
		}
		// Reached with no connection active, or when no licensed connection is logged on; the
		// structure then starts with null connectors.
		return null;
	}
}
