/*
 * Runs a multi-page wizard that gathers settings for one of several command-line build steps into
 * a shared CLIStructure and then carries them out. The constructor builds every page over that
 * same structure, and addPages registers them. getNextPage links the pages: it picks the following
 * page from the page just shown and, at branch points, from values earlier pages left in the
 * structure (build step, input type, compare source and target). Most flows are a parameters page
 * followed by an export-options page, where the chain stops. Finishing runs a
 * CLIWizardFinishOperation over the structure, and the code preview is generated from that same
 * structure.
 */
package com.raldaro.toad.compare.ui.cli.wizard;

import com.raldaro.toad.compare.ui.cli.wizard.generators.CLIScriptGenerator;
import com.raldaro.toad.compare.ui.cli.wizard.pages.AbstractCLIPage;
import com.raldaro.toad.compare.ui.cli.wizard.pages.AbstractExportFilesOptionsPage;
import com.raldaro.toad.compare.ui.cli.wizard.pages.CLIMainPage;
import com.raldaro.toad.compare.ui.cli.wizard.pages.compareDatabaseBaseline.CompareBaselineEFOPage;
import com.raldaro.toad.compare.ui.cli.wizard.pages.compareDatabaseBaseline.SchemaBaselineCLPDefinitionPage;
import com.raldaro.toad.compare.ui.cli.wizard.pages.compareschemas.CompareEFOPage;
import com.raldaro.toad.compare.ui.cli.wizard.pages.compareschemas.CompareIOPage;
import com.raldaro.toad.compare.ui.cli.wizard.pages.compareschemas.ComparePresetsPage;
import com.raldaro.toad.compare.ui.cli.wizard.pages.compareschemas.ModelModelCLPDefinitionPage;
import com.raldaro.toad.compare.ui.cli.wizard.pages.compareschemas.ModelSchemaCLPDefinitionPage;
import com.raldaro.toad.compare.ui.cli.wizard.pages.compareschemas.ModelSnapshotCLPDefinitionPage;
import com.raldaro.toad.compare.ui.cli.wizard.pages.compareschemas.SchemaModelCLPDefinitionPage;
import com.raldaro.toad.compare.ui.cli.wizard.pages.compareschemas.SchemaSchemaCLPDefinitionPage;
import com.raldaro.toad.compare.ui.cli.wizard.pages.compareschemas.SchemaSnapshotCLPDefinitionPage;
import com.raldaro.toad.compare.ui.cli.wizard.pages.compareschemas.SnapshotModelCLPDefinitionPage;
import com.raldaro.toad.compare.ui.cli.wizard.pages.compareschemas.SnapshotSchemaCLPDefinitionPage;
import com.raldaro.toad.compare.ui.cli.wizard.pages.compareschemas.SnapshotSnapshotCLPDefinitionPage;
import com.raldaro.toad.compare.ui.cli.wizard.pages.createBaselineSnapshot.CreateBaselineSnapshotCLPPage;
import com.raldaro.toad.compare.ui.cli.wizard.pages.createBaselineSnapshot.CreateBaselineSnapshotEFOPage;
import com.raldaro.toad.compare.ui.cli.wizard.pages.createSnapshot.CreateSnapshotCLPPage;
import com.raldaro.toad.compare.ui.cli.wizard.pages.createSnapshot.CreateSnapshotEFOPage;
import com.raldaro.toad.compare.ui.cli.wizard.pages.createSqlScript.CreateSqlScriptConnectionCLPPage;
import com.raldaro.toad.compare.ui.cli.wizard.pages.createSqlScript.CreateSqlScriptConnectionEFOPage;
import com.raldaro.toad.compare.ui.cli.wizard.pages.createSqlScript.CreateSqlScriptEFOPage;
import com.raldaro.toad.compare.ui.cli.wizard.pages.createSqlScript.CreateSqlScriptIOTypesPage;
import com.raldaro.toad.compare.ui.cli.wizard.pages.createSqlScript.CreateSqlScriptModelCLPPage;
import com.raldaro.toad.compare.ui.cli.wizard.pages.createSqlScript.CreateSqlScriptSnapshotCLPPage;
import com.raldaro.toad.compare.ui.cli.wizard.pages.deploySqlScript.DeploySqlScriptCLPPage;
import com.raldaro.toad.compare.ui.cli.wizard.pages.deploySqlScript.DeploySqlScriptEFOPage;
import com.raldaro.toad.compare.ui.cli.wizard.pages.emptyDatabase.EmptySchemaCLPPage;
import com.raldaro.toad.compare.ui.cli.wizard.pages.emptyDatabase.EmptySchemaEFOPage;
import com.raldaro.toad.compare.ui.cli.wizard.pages.generateChangeScript.GenerateChangeScriptCommandLineParametersPage;
import com.raldaro.toad.compare.ui.cli.wizard.pages.generateChangeScript.GenerateChangeScriptEFOPage;
import com.raldaro.toad.compare.ui.cli.wizard.pages.htmlReport.GenerateHtmlReportCLPPage;
import com.raldaro.toad.compare.ui.cli.wizard.pages.htmlReport.GenerateHtmlReportEFOPage;
import com.raldaro.toad.compare.ui.cli.wizard.structure.CLIStructure;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.ui.dialogs.TWizardDialog;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.wizards.CodePreviewWizard;

import java.lang.reflect.InvocationTargetException;

import org.apache.log4j.Logger;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;

/**
 * Holds one instance of each page in a final field, because getNextPage routes by comparing the
 * page it receives against these fields with ==.
 */
public class CLIWizard extends CodePreviewWizard {
    private final SchemaSchemaCLPDefinitionPage compareDatabaseDatabasePage;
    private final SchemaModelCLPDefinitionPage compareDatabaseModelPage;
    private final SchemaSnapshotCLPDefinitionPage compareDatabaseSnapshotPage;
    private final CompareEFOPage compareEfoPage;
    private final CompareIOPage compareIOPage;
    private final ModelSchemaCLPDefinitionPage compareModelDatabasePage;
    private final ModelModelCLPDefinitionPage compareModelModelPage;
    private final ModelSnapshotCLPDefinitionPage compareModelSnapshotPage;
    private final ComparePresetsPage comparePresetsPage;
    private final SnapshotSchemaCLPDefinitionPage compareSnapshotDatabasePage;
    private final SnapshotModelCLPDefinitionPage compareSnapshotModelPage;
    private final SnapshotSnapshotCLPDefinitionPage compareSnapshotSnapshotPage;
    private final CreateBaselineSnapshotCLPPage createBaselineSnapshotClpPage;
    private final CreateBaselineSnapshotEFOPage createBaselineSnapshotEfoPage;
    private final CreateSnapshotCLPPage createSnapshotClpPage;
    private final CreateSnapshotEFOPage createSnapshotEfoPage;
    private final CreateSqlScriptConnectionCLPPage createSqlScriptConnectionClpPage;
    private final CreateSqlScriptConnectionEFOPage createSqlScriptConnectionEfoPage;
    private final CreateSqlScriptIOTypesPage createSqlScriptIoTypesPage;
    private final CreateSqlScriptModelCLPPage createSqlScriptModelClpPage;
    private final CreateSqlScriptEFOPage createSqlScriptModelEfoPage;
    private final CreateSqlScriptSnapshotCLPPage createSqlScriptSnapshotClpPage;
    private final DeploySqlScriptCLPPage deployScriptClpPage;
    private final DeploySqlScriptEFOPage deployScriptEfoPage;
    /**
     * Parameters page for the empty-schema step, reached from the main page when the build step is
     * EMPTY_SCHEMA; its only successor is edEfoPage.
     */
    private final EmptySchemaCLPPage edClpPage;
    /**
     * Declared with the abstract options-page type but built as an EmptySimpleEFOPage; getNextPage
     * has no case for it, so the empty-schema flow ends here.
     */
    private final AbstractExportFilesOptionsPage edEfoPage;
    private final GenerateChangeScriptCommandLineParametersPage generateChangeScriptClpPage;
    private final GenerateChangeScriptEFOPage generateChangeScriptEfoPage;
    private final GenerateHtmlReportCLPPage generateHtmlReportClpPage;
    private final GenerateHtmlReportEFOPage generateHtmlReportEfoPage;
    /**
     * The first page added, so the wizard starts here; the build step it leaves in the structure
     * decides which flow nextPageMain opens.
     */
    private final AbstractCLIPage mainPage;
    /**
     * Shared by every page, the finish operation and the preview generator; the routing helpers
     * read it on each getNextPage call, so branches follow whatever values it holds at that
     * moment.
     */
    private final CLIStructure structure;
    /**
     * Reached directly from the main page for COMPARE_SCHEMAS_WITH_BASELINE; it is not one of the
     * nine compare definition pages and leads to compareBaselineEfoPage instead of compareEfoPage.
     */
    private final SchemaBaselineCLPDefinitionPage compareDatabaseBaselinePage;
    private final CompareBaselineEFOPage compareBaselineEfoPage;

    /**
     * Creates all pages up front with the same structure instance. Most parameters pages also
     * receive featureSupport, while options, preset and IO pages, plus the change-script
     * parameters page, take only the structure. Enabling the progress monitor lets performFinish
     * run its operation in the container with progress reporting and cancellation.
     */
    public CLIWizard(CLIStructure structure, FeatureSupport featureSupport, IEclipseContext context) {
        setNeedsProgressMonitor(true);
        this.structure = structure;
        mainPage = new CLIMainPage(structure, context);
        edClpPage = new EmptySchemaCLPPage(structure, featureSupport);
        edEfoPage = new EmptySchemaEFOPage(structure);
        createSqlScriptIoTypesPage = new CreateSqlScriptIOTypesPage(structure);
        createSqlScriptConnectionClpPage = new CreateSqlScriptConnectionCLPPage(structure, featureSupport);
        createSqlScriptConnectionEfoPage = new CreateSqlScriptConnectionEFOPage(structure);
        createSqlScriptModelClpPage = new CreateSqlScriptModelCLPPage(structure, featureSupport);
        createSqlScriptModelEfoPage = new CreateSqlScriptEFOPage(structure);
        createSqlScriptSnapshotClpPage = new CreateSqlScriptSnapshotCLPPage(structure, featureSupport);
        deployScriptEfoPage = new DeploySqlScriptEFOPage(structure);
        deployScriptClpPage = new DeploySqlScriptCLPPage(structure, featureSupport);
        generateHtmlReportClpPage = new GenerateHtmlReportCLPPage(structure, featureSupport);
        generateHtmlReportEfoPage = new GenerateHtmlReportEFOPage(structure);
        comparePresetsPage = new ComparePresetsPage(structure);
        compareIOPage = new CompareIOPage(structure);
        compareModelModelPage = new ModelModelCLPDefinitionPage(structure, featureSupport);
        compareModelSnapshotPage = new ModelSnapshotCLPDefinitionPage(structure, featureSupport);
        compareSnapshotModelPage = new SnapshotModelCLPDefinitionPage(structure, featureSupport);
        compareSnapshotSnapshotPage = new SnapshotSnapshotCLPDefinitionPage(structure, featureSupport);
        compareDatabaseSnapshotPage = new SchemaSnapshotCLPDefinitionPage(structure, featureSupport);
        compareDatabaseModelPage = new SchemaModelCLPDefinitionPage(structure, featureSupport);
        compareDatabaseDatabasePage = new SchemaSchemaCLPDefinitionPage(structure, featureSupport);
        compareSnapshotDatabasePage = new SnapshotSchemaCLPDefinitionPage(structure, featureSupport);
        compareModelDatabasePage = new ModelSchemaCLPDefinitionPage(structure, featureSupport);
        compareEfoPage = new CompareEFOPage(structure);
        compareDatabaseBaselinePage = new SchemaBaselineCLPDefinitionPage(structure, featureSupport);
        compareBaselineEfoPage = new CompareBaselineEFOPage(structure);
        generateChangeScriptClpPage = new GenerateChangeScriptCommandLineParametersPage(structure);
        generateChangeScriptEfoPage = new GenerateChangeScriptEFOPage(structure);
        createSnapshotClpPage = new CreateSnapshotCLPPage(structure, featureSupport);
        createSnapshotEfoPage = new CreateSnapshotEFOPage(structure);
        createBaselineSnapshotClpPage = new CreateBaselineSnapshotCLPPage(structure, featureSupport);
        createBaselineSnapshotEfoPage = new CreateBaselineSnapshotEFOPage(structure);
    }

    @Override
    public void addPages() {
        addPage(mainPage);

        addPage(edClpPage);
        addPage(edEfoPage);
        addPage(createSqlScriptIoTypesPage);

        addPage(createSqlScriptConnectionClpPage);
        addPage(createSqlScriptConnectionEfoPage);

        addPage(createSqlScriptModelClpPage);
        addPage(createSqlScriptModelEfoPage);

        addPage(createSqlScriptSnapshotClpPage);

        addPage(deployScriptEfoPage);
        addPage(deployScriptClpPage);
        addPage(generateHtmlReportClpPage);
        addPage(generateHtmlReportEfoPage);

        // Compare flow: presets, then the source/target selection, then one of the nine definition
        // pages below, all ending at compareEfoPage.
        addPage(comparePresetsPage);
        addPage(compareIOPage);

        addPage(compareModelModelPage);
        addPage(compareModelSnapshotPage);
        addPage(compareSnapshotModelPage);
        addPage(compareSnapshotSnapshotPage);

        addPage(compareDatabaseSnapshotPage);
        addPage(compareDatabaseModelPage);
        addPage(compareDatabaseDatabasePage);
        addPage(compareModelDatabasePage);
        addPage(compareSnapshotDatabasePage);

        // Single options page shared as the end of all nine compare definition flows.
        addPage(compareEfoPage);


        addPage(generateChangeScriptClpPage);
        addPage(generateChangeScriptEfoPage);

        addPage(createSnapshotClpPage);
        addPage(createSnapshotEfoPage);
        addPage(createBaselineSnapshotClpPage);
        addPage(createBaselineSnapshotEfoPage);
        addPage(compareDatabaseBaselinePage);
        addPage(compareBaselineEfoPage);
    }

    @Override
    public IConnector getConnector() {
        return structure.getConnector();
    }

    @Override
    public IWizardPage getNextPage(IWizardPage page) {
        if (page == mainPage) {
            return nextPageMain();
        } else if (page == edClpPage) {
            return edEfoPage;
        } else if (page == createSqlScriptIoTypesPage) {
            return nextPageCreateSqlScriptIoTypes();
        } else if (page == createSqlScriptConnectionClpPage) {
            return createSqlScriptConnectionEfoPage;
        } else if (page == createSqlScriptModelClpPage || page == createSqlScriptSnapshotClpPage) {
            return createSqlScriptModelEfoPage;
        } else if (page == deployScriptClpPage) {
            return deployScriptEfoPage;
        } else if (page == generateHtmlReportClpPage) {
            return generateHtmlReportEfoPage;
        } else if (page == comparePresetsPage) {
            return compareIOPage;
        } else if (page == compareIOPage) {
            return nextPageCompareIo();
        } else if (isCompareDatabasePage(page)) {
            return compareEfoPage;
        } else if (page == generateChangeScriptClpPage) {
            return generateChangeScriptEfoPage;
        } else if (page == createSnapshotClpPage) {
            return createSnapshotEfoPage;
        } else if (page == createBaselineSnapshotClpPage) {
            return createBaselineSnapshotEfoPage;
        } else if (page == compareDatabaseBaselinePage) {
            return compareBaselineEfoPage;
        }
        return null;
    }

    @Override
    public String getWindowTitle() {
        // Fixed title, independent of the selected build step.
        return "Continuous Integration and Delivery";
    }

    @Override
    public Image getWizardImage() {
        return ImageAdapter.CONTINUOUS_INTEGRATION.getImage();
    }

    /**
     * True for exactly the nine compare definition pages, one per source/target pair of SNAPSHOT,
     * MODEL and SCHEMA. The baseline compare page is deliberately excluded because it routes to
     * its own options page.
     */
    private boolean isCompareDatabasePage(IWizardPage page) {
        if (page == compareSnapshotSnapshotPage || page == compareSnapshotModelPage || page == compareModelSnapshotPage) {
            return true;
        } else if (page == compareModelModelPage || page == compareDatabaseModelPage || page == compareDatabaseSnapshotPage) {
            return true;
        } else if (page == compareSnapshotDatabasePage || page == compareModelDatabasePage || page == compareDatabaseDatabasePage) {
            return true;
        }
        return false;
    }

    /**
     * Chooses the definition page that matches the compare source and target in the structure,
     * covering all nine pairs. Enum values are compared with ==, so an unset source or target
     * matches no branch and yields null, leaving compareIOPage without a next page. Example:
     * source SCHEMA with target SNAPSHOT returns compareDatabaseSnapshotPage.
     */
    private IWizardPage nextPageCompareIo() {
        if (structure.getCompareSource() == IOType.SNAPSHOT && structure.getCompareTarget() == IOType.SNAPSHOT) {
            return compareSnapshotSnapshotPage;
        } else if (structure.getCompareSource() == IOType.SNAPSHOT && structure.getCompareTarget() == IOType.MODEL) {
            return compareSnapshotModelPage;
        } else if (structure.getCompareSource() == IOType.MODEL && structure.getCompareTarget() == IOType.SNAPSHOT) {
            return compareModelSnapshotPage;
        } else if (structure.getCompareSource() == IOType.MODEL && structure.getCompareTarget() == IOType.MODEL) {
            return compareModelModelPage;
        } else if (structure.getCompareSource() == IOType.SCHEMA && structure.getCompareTarget() == IOType.MODEL) {
            return compareDatabaseModelPage;
        } else if (structure.getCompareSource() == IOType.SCHEMA && structure.getCompareTarget() == IOType.SNAPSHOT) {
            return compareDatabaseSnapshotPage;
        } else if (structure.getCompareSource() == IOType.SNAPSHOT && structure.getCompareTarget() == IOType.SCHEMA) {
            return compareSnapshotDatabasePage;
        } else if (structure.getCompareSource() == IOType.MODEL && structure.getCompareTarget() == IOType.SCHEMA) {
            return compareModelDatabasePage;
        } else if (structure.getCompareSource() == IOType.SCHEMA && structure.getCompareTarget() == IOType.SCHEMA) {
            return compareDatabaseDatabasePage;
        }
        return null;
    }

    private IWizardPage nextPageCreateSqlScriptIoTypes() {
        // Branches on the input type chosen on the IO types page: MODEL and SNAPSHOT go to their
        // own parameters pages, and SCHEMA goes to the connection parameters page.
        switch (structure.getInputType()) {
            case MODEL:
                return createSqlScriptModelClpPage;
            case SNAPSHOT:
                return createSqlScriptSnapshotClpPage;
            case SCHEMA:
                return createSqlScriptConnectionClpPage;
        }
        return null;
    }

    private IWizardPage nextPageMain() {
        // Opens the flow for the build step chosen on the main page by returning that flow's first
        // page. For example, GENERATE_CREATE_SCRIPT first shows createSqlScriptIoTypesPage, which
        // then branches on input type. Any constant not listed reaches the null return.
        switch (structure.getBuildStep()) {
            case EMPTY_SCHEMA:
                return edClpPage;
            case CREATE_SNAPSHOT:
                return createSnapshotClpPage;
            case CREATE_BASELINE_SNAPSHOT:
                return createBaselineSnapshotClpPage;
            case GENERATE_CREATE_SCRIPT:
                return createSqlScriptIoTypesPage;
            case GENERATE_CHANGE_SCRIPT:
                return generateChangeScriptClpPage;
            case COMPARE_SCHEMAS:
                return comparePresetsPage;
            case COMPARE_SCHEMAS_WITH_BASELINE:
                return compareDatabaseBaselinePage;
            case DEPLOY_SQL_SCRIPT:
                return deployScriptClpPage;
            case GENERATE_HTML_REPORT:
                return generateHtmlReportClpPage;
        }
        return null;
    }

    @Override
    public boolean performFinish() {
        try {
            getContainer().run(true, true, new CLIWizardFinishOperation(structure));
            return true;
        } catch (InvocationTargetException e) {
            // InvocationTargetException only wraps the operation's own exception, so the cause is
            // what gets logged and reported.
            Logger.getLogger(this.getClass()).error(e.getCause());
            ((TWizardDialog) getContainer()).setErrorMessage(NLS.bind("Cannot finish operation: {0}", e.getCause().getMessage()));
        } catch (InterruptedException e) {
            ((TWizardDialog) getContainer()).setErrorMessage("Canceled");
        }

        return false;
    }

    @Override
    public String generateCodePreview() {
        return (new CLIScriptGenerator(structure)).generateCodePreview();
    }
}
