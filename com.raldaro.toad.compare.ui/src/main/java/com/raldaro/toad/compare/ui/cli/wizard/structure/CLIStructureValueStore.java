/*
 * Saves what the user entered in a command-line wizard so it can be offered again next time,
 * writing each value into one shared dialog-settings section. The public entry point storeValues
 * first writes the values every run has, then switches on the build step to a per-step store
 * method. Per-step methods save file names under keys scoped to the chosen connector and
 * container(s), and folder prefixes under global keys. All methods write to the static settings
 * field, and a later write to the same key replaces the earlier one.
 */
package com.raldaro.toad.compare.ui.cli.wizard.structure;

import com.raldaro.toad.compare.ui.CompareUiPlugin;
import com.raldaro.toad.compare.ui.cli.wizard.CLIBuildStep;
import com.raldaro.toad.compare.ui.cli.wizard.ContainerWrapper;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.util.string.Str;

import java.nio.file.Path;
import java.nio.file.Paths;

import org.eclipse.jface.dialogs.IDialogSettings;

/**
 * Static holder only; the private constructor below stops instantiation, and the key constants
 * double as the lookup names for code that reads the settings back.
 */
public class CLIStructureValueStore {

    /**
     * Returns the leading part of the given string up to its last name element, keeping the
     * trailing separator, or an empty string for blank input or a single-name path. Example:
     * "conn/db.json" has file name "db.json" and two name elements, so the result is "conn/";
     * "db.json" alone gives "".
     */
    private static String getFolderPath(String cnnFileName) {
        if (Str.isBlank(cnnFileName)) {
            return "";
        }

        // Paths.get throws InvalidPathException for text the platform file system cannot parse.
        Path path = Paths.get(cnnFileName);
        String fileName = path.getFileName().toString();
        if (path.getNameCount() > 1) {
            // Cuts the original string rather than the parsed path, so the caller's separators and
            // spelling are kept as typed.
            return cnnFileName.substring(0, cnnFileName.lastIndexOf(fileName));
        } else {
            return "";
        }
    }

    /**
     * Builds the key valueHistoryId_UUID_containerName, for example "LAST_SQL_<uuid>_<container>",
     * so each connector and container pair keeps its own last value.
     */
    private static void setLastValue(String valueHistoryId, IConnector connector,
            ContainerWrapper container, String cnnFileName) {
        // Without both parts no scoped key can be built; the call then stores nothing and any
        // earlier value stays in place.
        if (connector == null || container == null) {
            return;
        }
        settings.put(new StringBuilder().append(valueHistoryId).append("_").append(connector.getUUID()).append("_")
                .append(container.getName()).toString(), cnnFileName);
    }

    /**
     * Two-connection form used for schema compares; the key is
     * valueHistoryId_UUID1/name1_UUID2/name2, so swapping source and target gives a different key.
     */
    private static void setLastValue(String valueHistoryId, IConnector connector1,
            ContainerWrapper container1,
            IConnector connector2, ContainerWrapper container2, String cnnFileName) {
        // If any of the four parts is null, nothing is written.
        if (connector1 == null || container1 == null || connector2 == null
                || container2 == null) {
            return;
        }
        settings.put(new StringBuilder().append(valueHistoryId).append("_")
                .append(connector1.getUUID()).append("/")
                .append(container1.getName()).append("_")
                .append(connector2.getUUID()).append("/")
                .append(container2.getName()).toString(), cnnFileName);
    }

    /**
     * Unscoped form: the id itself is the key, so the value is shared across all connections.
     */
    private static void setLastValue(String valueHistoryId, String input) {
        settings.put(valueHistoryId, input);
    }

    /**
     * Saves the fields of a compare-against-baseline run: connection file, baseline file and its
     * folder, command file, and the compare result and settings values.
     */
    private static void storeCompareBaseline(CLIStructure structure) {
        storeLastConnectionFileName(structure);
        setLastValue(LAST_BASELINE_JSON, structure.getConnector(), structure.getContainer(),
                structure.getBaselineSnapshotFileName());
        // The baseline folder is kept globally, while the baseline file name above is kept per
        // connector and container.
        setLastValue(LAST_BASELINE_PATH_PREFIX, getFolderPath(structure.getBaselineSnapshotFileName()));
        setLastValue(LAST_BASELINE_COMPARE_CMD, structure.getConnector(), structure.getContainer(),
                structure.getBashCommandFileName());
        // These three keys are also written by storeCompareDatabases, so they hold whichever of
        // the two compare modes ran last.
        setLastValue(LAST_COMPARE_RESULT_PATH, structure.getCompareResultPath());
        setLastValue(LAST_COMPARE_SETTINGS_FILE_NAME, structure.getCompareSettingsFileName());
        setLastValue(LAST_COMPARE_SETTINGS_LOCAL_FILE, structure.getCompareSettingsLocalFile());
    }

    /**
     * Saves a two-schema compare: shared compare values, both connection files, the command file
     * under the source-plus-target key, then snapshot and model folder values for each side that
     * was given.
     */
    private static void storeCompareDatabases(CLIStructure structure) {
        setLastValue(LAST_COMPARE_RESULT_PATH, structure.getCompareResultPath());
        setLastValue(LAST_COMPARE_SETTINGS_FILE_NAME, structure.getCompareSettingsFileName());
        setLastValue(LAST_COMPARE_SETTINGS_LOCAL_FILE, structure.getCompareSettingsLocalFile());
        // Source is stored before target, and both write the connection-folder key, so when both
        // names are non-blank the target's folder is the one kept.
        storeLastCompareSourceConnectionFileName(structure);
        storeLastCompareTargetConnectionFileName(structure);
        // The command file is scoped to the source and target pair, so it is only offered again
        // for the same two connections.
        setLastValue(LAST_DATABASE_COMPARE_CMD, structure.getCompareSourceConnector(),
                structure.getCompareSourceContainer(),
                structure.getCompareTargetConnector(), structure.getCompareTargetContainer(),
                structure.getBashCommandFileName());
        // A null snapshot name means that side was not a snapshot, so neither the folder nor the
        // file name is touched.
        if (structure.getCompareSourceSnapshotFileName() != null) {
            setLastValue(LAST_JSON_PATH, getFolderPath(structure.getCompareSourceSnapshotFileName()));
            setLastValue(LAST_SNAPSHOT_JSON, structure.getCompareSourceConnector(),
                    structure.getCompareSourceContainer(),
                    structure.getCompareSourceSnapshotFileName());
        }

        // Same key as the source branch; when both snapshots are set, the target's folder ends up
        // stored.
        if (structure.getCompareTargetSnapshotFileName() != null) {
            setLastValue(LAST_JSON_PATH, getFolderPath(structure.getCompareTargetSnapshotFileName()));
            setLastValue(LAST_SNAPSHOT_JSON, structure.getCompareTargetConnector(),
                    structure.getCompareTargetContainer(),
                    structure.getCompareTargetSnapshotFileName());
        }

        // Both source and target model folder values are kept globally rather than per connector.
        if (structure.getCompareSourceModelFolderPath() != null) {
            setLastValue(LAST_COMPARE_SOURCE_MODEL_FOLDER_PATH,
                    getFolderPath(structure.getCompareSourceModelFolderPath()));
            setLastValue(LAST_COMPARE_SOURCE_MODEL_FOLDER_PATH, structure.getCompareSourceModelFolderPath());
        }

        if (structure.getCompareTargetModelFolderPath() != null) {
            setLastValue(LAST_COMPARE_TARGET_MODEL_FOLDER_PATH,
                    getFolderPath(structure.getCompareTargetModelFolderPath()));
            setLastValue(LAST_COMPARE_TARGET_MODEL_FOLDER_PATH, structure.getCompareTargetModelFolderPath());
        }
    }

    /**
     * Saves a baseline-snapshot run: connection file, baseline file per connection, baseline
     * folder globally, and the command file per connection.
     */
    private static void storeCreateBaselineSnapshot(CLIStructure structure) {
        storeLastConnectionFileName(structure);
        setLastValue(LAST_BASELINE_JSON, structure.getConnector(), structure.getContainer(),
                structure.getBaselineSnapshotFileName());
        setLastValue(LAST_BASELINE_PATH_PREFIX, getFolderPath(structure.getBaselineSnapshotFileName()));
        setLastValue(LAST_CREATE_BASELINE_CMD, structure.getConnector(), structure.getContainer(),
                structure.getBashCommandFileName());
    }

    /**
     * The SQL file is written under two scoped keys, one private to the deploy step and the shared
     * LAST_SQL key also written by the create-script step.
     */
    private static void storeDeployScript(CLIStructure structure) {
        storeLastConnectionFileName(structure);
        setLastValue(LAST_DEPLOY_SCRIPT_SQL, structure.getConnector(), structure.getContainer(),
                structure.getSqlFile());
        setLastValue(LAST_SQL, structure.getConnector(), structure.getContainer(), structure.getSqlFile());
        setLastValue(LAST_SQL_FOLDER, getFolderPath(structure.getSqlFile()));
    }

    /**
     * Saves an empty-schema run; its SQL folder key is shared with the deploy and
     * script-generation steps.
     */
    private static void storeEmptyDatabase(CLIStructure structure) {
        storeLastConnectionFileName(structure);
        setLastValue(LAST_EMPTY_DATABASE_CMD, structure.getConnector(), structure.getContainer(),
                structure.getBashCommandFileName());
        setLastValue(LAST_EMPTY_DATABASE_SQL, structure.getConnector(), structure.getContainer(),
                structure.getSqlFile());
        setLastValue(LAST_SQL_FOLDER, getFolderPath(structure.getSqlFile()));
    }

    /**
     * This step has no connector, so LAST_SQL is written unscoped; that key never collides with
     * the scoped LAST_SQL_<uuid>_<container> keys.
     */
    private static void storeGenerateChangeScript(CLIStructure structure) {
        setLastValue(LAST_SQL, structure.getSqlFile());
        setLastValue(LAST_SQL_FOLDER, getFolderPath(structure.getSqlFile()));
        // Direct put has the same effect as the unscoped setLastValue overload.
        settings.put(LAST_COMPARE_RESULT_PATH, structure.getCompareResultPath());
    }

    /**
     * Saves a create-script run, including the model folder and the input type chosen for it.
     */
    private static void storeGenerateCreateScript(CLIStructure structure) {
        storeLastConnectionFileName(structure);
        setLastValue(LAST_SQL, structure.getConnector(), structure.getContainer(), structure.getSqlFile());
        setLastValue(LAST_GENERATE_CREATE_SCRIPT_SQL, structure.getConnector(), structure.getContainer(),
                structure.getSqlFile());
        setLastValue(LAST_SQL_FOLDER, getFolderPath(structure.getSqlFile()));
        settings.put(LAST_MODEL_FOLDER_PATH, structure.getModelFolderPath());
        // Stores the enum constant's name; the input type must be non-null, and readers get a name
        // they can convert back with valueOf.
        settings.put(LAST_GENERATE_CREATE_SCRIPT_INPUT_TYPE, structure.getInputType().name());
    }

    /**
     * Report runs store only global values, with no connector-scoped keys.
     */
    private static void storeGenerateReport(CLIStructure structure) {
        settings.put(LAST_COMPARE_RESULT_PATH, structure.getCompareResultPath());
        settings.put(LAST_REPORT_FOLDER, structure.getReportFolder());
        settings.put(LAST_COMPARE_REPORT_CMD, structure.getReportFolder());
    }

    /**
     * Blank source connection name leaves both the connection folder and the scoped file name
     * untouched.
     */
    private static void storeLastCompareSourceConnectionFileName(CLIStructure structure) {
        if (Str.isBlank(structure.getCompareSourceConnectionFileName())) {
            return;
        }
        // Folder is global so the next file chooser opens in the last used directory whatever the
        // connection.
        settings.put(LAST_CONNECTION_PATH, getFolderPath(structure.getCompareSourceConnectionFileName()));
        setLastValue(LAST_COMPARE_SOURCE_CONNECTION_FILE_NAME, structure.getCompareSourceConnector(),
                structure.getCompareSourceContainer(),
                structure.getCompareSourceConnectionFileName());
    }

    /**
     * Mirrors the source method for the target side and writes the same global folder key.
     */
    private static void storeLastCompareTargetConnectionFileName(CLIStructure structure) {
        if (Str.isBlank(structure.getCompareTargetConnectionFileName())) {
            return;
        }
        settings.put(LAST_CONNECTION_PATH, getFolderPath(structure.getCompareTargetConnectionFileName()));
        setLastValue(LAST_COMPARE_TARGET_CONNECTION_FILE_NAME, structure.getCompareTargetConnector(),
                structure.getCompareTargetContainer(),
                structure.getCompareTargetConnectionFileName());
    }

    /**
     * Single-connection variant used by most steps; blank names are skipped so an empty field
     * never clears a saved value.
     */
    private static void storeLastConnectionFileName(CLIStructure structure) {
        if (Str.isBlank(structure.getConnectionFileName())) {
            return;
        }
        settings.put(LAST_CONNECTION_PATH, getFolderPath(structure.getConnectionFileName()));
        setLastValue(LAST_CONNECTION_FILE_NAME, structure.getConnector(), structure.getContainer(),
                structure.getConnectionFileName());
    }

    /**
     * Entry point: writes the options shared by every build step, then the step-specific values;
     * the build step must be non-null, because the switch dereferences it.
     */
    public static void storeValues(CLIStructure structure) {
        // The boolean overload of IDialogSettings.put is used for the two checkbox states.
        settings.put(LAST_OPEN_SQL_SCRIPT, structure.isOpenSqlScript());
        settings.put(LAST_OPEN_FOLDER, structure.isOpenFolder());
        settings.put(LAST_JAR_PATH, structure.getJarPath());
        settings.put(LAST_USED_COMMAND_EXTENSION, structure.getLastUsedCommandExtension());
        settings.put(LAST_PATH, structure.getPath());
        CLIBuildStep bs = structure.getBuildStep();

        // Each case maps one build step to exactly one store method; adding a step needs a new
        // case here or it falls to default.
        switch (bs) {
        case CREATE_SNAPSHOT:
            storeCreateSnapshot(structure);
            break;
        case EMPTY_SCHEMA:
            storeEmptyDatabase(structure);
            break;
        case GENERATE_CREATE_SCRIPT:
            storeGenerateCreateScript(structure);
            break;
        case COMPARE_SCHEMAS:
            storeCompareDatabases(structure);
            break;
        case COMPARE_SCHEMAS_WITH_BASELINE:
            storeCompareBaseline(structure);
            break;
        case DEPLOY_SQL_SCRIPT:
            storeDeployScript(structure);
            break;
        case GENERATE_CHANGE_SCRIPT:
            storeGenerateChangeScript(structure);
            break;
        case GENERATE_HTML_REPORT:
            storeGenerateReport(structure);
            break;
        case CREATE_BASELINE_SNAPSHOT:
            storeCreateBaselineSnapshot(structure);
            break;
        // Unlisted steps keep only the common values written above.
        default:
            break;
        }
    }

    /**
     * Saves a plain snapshot run; its folder key LAST_JSON_PATH is shared with the compare step's
     * snapshot inputs.
     */
    private static void storeCreateSnapshot(CLIStructure structure) {
        storeLastConnectionFileName(structure);
        setLastValue(LAST_SNAPSHOT_JSON, structure.getConnector(), structure.getContainer(),
                structure.getSnapshotFileName());
        setLastValue(LAST_JSON_PATH, getFolderPath(structure.getSnapshotFileName()));
        setLastValue(LAST_CREATE_SNAPSHOT_CMD, structure.getConnector(), structure.getContainer(),
                structure.getBashCommandFileName());
    }

    /**
     * The string values are the persisted setting keys; changing one makes values saved under the
     * old text unreachable.
     */
    public static final String LAST_BASELINE_COMPARE_CMD = "LAST_BASELINE_COMPARE_CMD";

    public static final String LAST_BASELINE_JSON = "LAST_BASELINE_JSON";

    public static final String LAST_BASELINE_PATH_PREFIX = "LAST_BASELINE_PATH_PREFIX";

    public static final String LAST_COMPARE_REPORT_CMD = "LAST_COMPARE_REPORT_CMD";

    public static final String LAST_COMPARE_RESULT_PATH = "LAST_COMPARE_RESULT_PATH";
    public static final String LAST_COMPARE_SETTINGS_FILE_NAME = "LAST_COMPARE_SETTINGS_FILE_NAME";
    public static final String LAST_COMPARE_SETTINGS_LOCAL_FILE = "LAST_COMPARE_SETTINGS_LOCAL_FILE";

    public static final String LAST_COMPARE_SOURCE_CONNECTION_FILE_NAME =
            "LAST_COMPARE_SOURCE_CONNECTION_FILE_NAME";

    public static final String LAST_COMPARE_TARGET_CONNECTION_FILE_NAME =
            "LAST_COMPARE_TARGET_CONNECTION_FILE_NAME";

    public static final String LAST_CONNECTION_FILE_NAME = "LAST_CONNECTION_FILE_NAME";
    /**
     * Shared by the single, source and target connection stores, so it always holds the folder of
     * the most recently stored connection file.
     */
    public static final String LAST_CONNECTION_PATH = "CONNECTION_PATH";

    public static final String LAST_CREATE_BASELINE_CMD = "LAST_CREATE_BASELINE_CMD";
    public static final String LAST_DATABASE_COMPARE_CMD = "LAST_DATABASE_COMPARE_CMD";

    public static final String LAST_EMPTY_DATABASE_CMD = "LAST_EMPTY_DATABASE_CMD";
    public static final String LAST_GENERATE_CHANGE_SCRIPT_CMD = "LAST_GENERATE_CHANGE_SCRIPT_CMD";

    /**
     * The persisted key text differs from the constant name, so lookups must go through the
     * constant.
     */
    public static final String LAST_GENERATE_CREATE_SCRIPT_INPUT_TYPE = "LAST_DEPLOY_INPUT_TYPE";
    public static final String LAST_JAR_PATH = "LAST_JAR_PATH";
    public static final String LAST_MODEL_FOLDER_PATH = "LAST_MODEL_FOLDER_PATH";
    public static final String LAST_OPEN_FOLDER = "LAST_OPEN_FOLDER";
    public static final String LAST_OPEN_SQL_SCRIPT = "LAST_OPEN_SQL_SCRIPT ";
    public static final String LAST_PATH = "LAST_PATH";
    public static final String LAST_REPORT_FOLDER = "LAST_REPORT_FOLDER";
    public static final String LAST_SQL = "LAST_SQL";
    public static final String LAST_USED_COMMAND_EXTENSION = "LAST_USED_COMMAND_EXTENSION";
    public static final String LAST_EMPTY_DATABASE_SQL = "LAST_EMPTY_DATABASE_SQL";
    /**
     * Loaded once when the class initialises; every store method writes into this one "CLI_WIZARD"
     * section.
     */
    static final IDialogSettings settings = CompareUiPlugin.getSettings("CLI_WIZARD");
    public static final String LAST_SQL_FOLDER = "LAST_SQL_FOLDER";
    public static final String LAST_DEPLOY_SCRIPT_SQL = "LAST_DEPLOY_SCRIPT_SQL";

    public static final String LAST_GENERATE_CREATE_SCRIPT_SQL = "LAST_GENERATE_CREATE_SCRIPT_SQL";

    public static final String LAST_CREATE_SNAPSHOT_CMD = "LAST_CREATE_SNAPSHOT_CMD";
    public static final String LAST_SNAPSHOT_JSON = "LAST_SNAPSHOT_JSON";
    public static final String LAST_COMPARE_TARGET_MODEL_FOLDER_PATH = "LAST_COMPARE_TARGET_MODEL_FOLDER_PATH";
    public static final String LAST_COMPARE_SOURCE_MODEL_FOLDER_PATH = "LAST_COMPARE_SOURCE_MODEL_FOLDER_PATH";
    public static final String LAST_JSON_PATH = "LAST_JSON_PATH";

    /**
     * Private so the class is used only through its static methods and constants.
     */
    private CLIStructureValueStore() {
    }
}
