/*
 * Renders the wizard's current CLIStructure as a preview of a java -jar command, with one option
 * per line. generateCodePreview writes the jar line first. It then picks one create helper based
 * on the build step, and that helper appends an action flag line followed by flag-and-path lines
 * to the same StringBuilder. Every path goes through fixPath, which turns null into an empty value
 * and quotes paths that contain a space. The structure is read on each call, so the preview
 * follows later edits to it.
 */
package com.raldaro.toad.compare.ui.cli.wizard.generators;

import static com.raldaro.toad.util.string.Str.NEW_LINE;

import com.raldaro.toad.compare.ui.cli.wizard.structure.CLIStructure;
import com.raldaro.toad.ui.dialogs.ICodePreviewGenerator;

public class CLICommandGenerator implements ICodePreviewGenerator {
    /**
     * Wizard state read by every helper. It is held by reference, so each preview uses the values
     * present at call time.
     */
    private final CLIStructure structure;
    private static final String BASELINE="-baseline";
    private static final String SQL_CREATE="-sql_create";
    private static final String OUT="-out ";
    private static final String IN="-in";
    private static final String SNAPSHOT = "-snapshot";
    private static final String JAVA_JAR = "java -jar ";
    private static final String COMPARE = "-compare";
    private static final String SETTINGS = "-settings";
    private static final String IN_SOURCE="-in_source";
    private static final String IN_TARGET="-in_target";
    private static final String SQL_CHANGE="-sql_change";
    private static final String DEPLOY="-deploy";
    private static final String FAIL_ON_DIFF = "-fail_on_diff";
    private static final String REPORT = "-report";
    private static final String SPACE = " ";
    private static final String TOADEDGE_JAR = "toadedge.jar";

    public CLICommandGenerator(CLIStructure structure) {
        this.structure = structure;
    }

    /**
     * Appends only the path for the chosen source kind, because the caller has already written the
     * -in_source flag. A null kind makes the switch throw NullPointerException, which is why
     * createCompareDatabasesCode checks for null first.
     */
    protected void addCompareSource(StringBuilder sb){
        switch(structure.getCompareSource()){
            case MODEL:
                sb.append(fixPath(structure.getCompareSourceModelFolderPath()));
                break;
            case SNAPSHOT:
                sb.append(fixPath(structure.getCompareSourceSnapshotFileName()));
                break;
            case SCHEMA:
                sb.append(fixPath(structure.getCompareSourceConnectionFileName()));
                break;
        }
    }
    /**
     * Target-side counterpart of addCompareSource, with the same rule that the kind must not be
     * null.
     */
    protected void addCompareTarget(StringBuilder sb){
        switch(structure.getCompareTarget()){
            case MODEL:
                sb.append(fixPath(structure.getCompareTargetModelFolderPath()));
                break;
            case SNAPSHOT:
                sb.append(fixPath(structure.getCompareTargetSnapshotFileName()));
                break;
            case SCHEMA:
                sb.append(fixPath(structure.getCompareTargetConnectionFileName()));
                break;
        }
    }
    protected void createCompareDatabasesCode(StringBuilder sb){
        sb.append(COMPARE).append(NEW_LINE);
        sb.append(IN_SOURCE).append(SPACE);
        // When no source kind is chosen yet, the -in_source line is still emitted, just with an
        // empty value.
        if(structure.getCompareSource()!=null)
            addCompareSource(sb);
        sb.append(NEW_LINE);
        sb.append(IN_TARGET).append(SPACE);
        if(structure.getCompareTarget()!=null)
            addCompareTarget(sb);
        sb.append(NEW_LINE);
        // Settings and output lines are always written. They become empty when unset, because
        // fixPath maps null to an empty string.
        sb.append(SETTINGS).append(SPACE).append(fixPath(structure.getCompareSettingsFileName())).append(NEW_LINE);
        sb.append(OUT).append(SPACE).append(fixPath(structure.getCompareResultPath())).append(NEW_LINE);
    }

    /**
     * Compares the connection file as source against the baseline snapshot as target, and also
     * adds -fail_on_diff, which the plain compare step does not.
     */
    protected void createCompareDatabaseWithBaselineCode(StringBuilder sb){
        sb.append(COMPARE).append(NEW_LINE);
        sb.append(IN_SOURCE).append(SPACE);
        sb.append(fixPath(structure.getConnectionFileName()));
        sb.append(NEW_LINE);
        sb.append(IN_TARGET).append(SPACE);
        sb.append(fixPath(structure.getBaselineSnapshotFileName()));
        sb.append(NEW_LINE);
        sb.append(SETTINGS).append(SPACE).append(fixPath(structure.getCompareSettingsFileName())).append(NEW_LINE);
        sb.append(OUT).append(SPACE).append(fixPath(structure.getCompareResultPath())).append(NEW_LINE);
        sb.append(FAIL_ON_DIFF).append(NEW_LINE);
    }

    protected void createDeploySqlScriptCode(StringBuilder sb){
        sb.append(DEPLOY).append(NEW_LINE);
        sb.append(OUT).append(SPACE).append(fixPath(structure.getConnectionFileName())).append(NEW_LINE);
        sb.append(IN).append(SPACE).append(fixPath(structure.getSqlFile())).append(NEW_LINE);
    }

    /**
     * Emits the same lines as createDeploySqlScriptCode: a -deploy flag, the connection file as
     * -out and the SQL file as -in.
     */
    protected void createEmptyDatabaseCode(StringBuilder sb){
        sb.append(DEPLOY).append(NEW_LINE);
        sb.append(OUT).append(SPACE).append(fixPath(structure.getConnectionFileName())).append(NEW_LINE);
        sb.append(IN).append(SPACE).append(fixPath(structure.getSqlFile())).append(NEW_LINE);
    }

    /**
     * Takes the compare result as input and writes the change script to the SQL file.
     */
    protected void createGenerateAlterScriptCode(StringBuilder sb){
        sb.append(SQL_CHANGE).append(NEW_LINE);
        sb.append(IN).append(SPACE).append(fixPath(structure.getCompareResultPath())).append(NEW_LINE);
        sb.append(OUT).append(SPACE).append(fixPath(structure.getSqlFile())).append(NEW_LINE);
    }

    protected void createGenerateCreateScriptCode(StringBuilder sb){
        sb.append(SQL_CREATE).append(NEW_LINE);
        sb.append(IN).append(SPACE);
        // Unlike the compare helpers, no null check guards this switch. The input type must be set
        // before this step is previewed, or a NullPointerException is thrown.
        switch(structure.getInputType()){
            case MODEL:
                sb.append(fixPath(structure.getModelFolderPath())).append(NEW_LINE);
                break;
            case SNAPSHOT:
                sb.append(fixPath(structure.getSnapshotFileName())).append(NEW_LINE);
                break;
            case SCHEMA:
                sb.append(fixPath(structure.getConnectionFileName())).append(NEW_LINE);
                break;
        }
        sb.append(OUT).append(SPACE).append(fixPath(structure.getSqlFile())).append(NEW_LINE);
    }

    protected void createGenerateHtmlReportCode(StringBuilder sb){
        sb.append(REPORT).append(NEW_LINE);
        sb.append(IN).append(SPACE).append(fixPath(structure.getCompareResultPath())).append(NEW_LINE);
        sb.append(OUT).append(SPACE).append(fixPath(structure.getReportFolder())).append(NEW_LINE);
    }

    /**
     * Baseline and ordinary snapshots differ only in the flag and in which file-name getter
     * supplies the output path.
     */
    protected void createMakeBaselineSnapshotCode(StringBuilder sb){
        sb.append(BASELINE).append(NEW_LINE);
        sb.append(IN).append(SPACE).append(fixPath(structure.getConnectionFileName())).append(NEW_LINE);
        sb.append(OUT).append(SPACE).append(fixPath(structure.getBaselineSnapshotFileName())).append(NEW_LINE);
    }

    protected void createMakeSnapshotCode(StringBuilder sb){
        sb.append(SNAPSHOT).append(NEW_LINE);
        sb.append(IN).append(SPACE).append(fixPath(structure.getConnectionFileName())).append(NEW_LINE);
        sb.append(OUT).append(SPACE).append(fixPath(structure.getSnapshotFileName())).append(NEW_LINE);
    }

    /**
     * Quotes a path only when it contains a space: C:/My Files/x.sql becomes "C:/My Files/x.sql",
     * while C:/data/x.sql is returned unchanged. A null path yields an empty string.
     */
    private String fixPath(String path){
        if(path==null)
            return "";
        else
            return path.contains(SPACE) ? new StringBuilder("\"").append(path).append("\"").toString(): path;
    }

    @Override
    public String generateCodePreview() {
        StringBuilder sb = new StringBuilder();
        sb.append(JAVA_JAR);
        // The jar path is joined to the jar name with no separator, so it must end with one:
        // /opt/tools/ gives /opt/tools/toadedge.jar. A null jar path makes this constructor throw
        // NullPointerException.
        StringBuilder sb2 = new StringBuilder(structure.getJarPath());
        sb2.append(TOADEDGE_JAR);
        // Quoting is decided on the combined path, so a space anywhere in the folder quotes the
        // whole jar location.
        sb.append(fixPath(sb2.toString())).append(NEW_LINE);
        switch(structure.getBuildStep()){
            case EMPTY_SCHEMA:
                createEmptyDatabaseCode(sb);
                break;
            case CREATE_SNAPSHOT:
                createMakeSnapshotCode(sb);
                break;
            case CREATE_BASELINE_SNAPSHOT:
                createMakeBaselineSnapshotCode(sb);
                break;
            case GENERATE_CREATE_SCRIPT:
                createGenerateCreateScriptCode(sb);
                break;
            case GENERATE_CHANGE_SCRIPT:
                createGenerateAlterScriptCode(sb);
                break;
            case COMPARE_SCHEMAS:
                createCompareDatabasesCode(sb);
                break;
            case COMPARE_SCHEMAS_WITH_BASELINE:
                createCompareDatabaseWithBaselineCode(sb);
                break;
            case DEPLOY_SQL_SCRIPT:
                createDeploySqlScriptCode(sb);
                break;
            case GENERATE_HTML_REPORT:
                createGenerateHtmlReportCode(sb);
                break;
            // A build step with no case here returns an empty preview, discarding the java -jar
            // line already built.
            default:
                return "";
        }
        return sb.toString();
    }
}
