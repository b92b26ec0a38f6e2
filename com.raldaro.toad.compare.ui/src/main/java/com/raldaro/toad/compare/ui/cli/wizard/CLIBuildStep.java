/*
 * Lists the build steps a CI/CD pipeline can be assembled from, each with a short title and a
 * longer explanation.
 */
package com.raldaro.toad.compare.ui.cli.wizard;

import com.raldaro.toad.model.IDisplayable;

public enum CLIBuildStep implements IDisplayable
{
    /**
     * Declaration order fixes ordinal() and the order returned by values(), so reordering these
     * constants changes both.
     */
    EMPTY_SCHEMA("Empty schema", "Drop all objects from the selected schema to prepare it for a clean script deployment."),
    CREATE_SNAPSHOT("Create snapshot", "Save your database schema to a file to have the possibility to return to it any time later."),
    CREATE_BASELINE_SNAPSHOT("Create baseline", "Set the current state of your schema as the baseline to detect any changes that have been made into the schema since now."),
    GENERATE_CREATE_SCRIPT("Generate create SQL script", "Generate a create SQL script from your repository, saved snapshot or database."),
    GENERATE_CHANGE_SCRIPT("Generate change SQL script", "Generate an alter SQL script based on a previous schema compare build step."),
    COMPARE_SCHEMAS("Compare schemas", "Compare two different schemas (from database, repository or snapshot). Based on it you can do in the next steps further actions (like generating report or alter script)."),
    COMPARE_SCHEMAS_WITH_BASELINE("Compare schema with baseline", "Compare your current schema with the baseline. In case that the schema is different the build step will fail."),
    DEPLOY_SQL_SCRIPT("Deploy SQL script", "Execute any arbitrary SQL script on a selected database."),
    GENERATE_HTML_REPORT("Generate HTML comparison report", "Generate a HTML report based on a previous schema compare build step.");

    /**
     * Returned by getDisplayName, so callers receive this short title rather than the constant's
     * name.
     */
    private final String description;
    /**
     * Longer explanation returned by getDetail; only the constructor assigns it.
     */
    private String detail;

    private CLIBuildStep(String description, String detail)
    {
        this.description = description;
        this.detail = detail;
    }

    @Override
    public String getDisplayName()
    {
        return description;
    }

    public String getDetail()
    {
        return detail;
    }
}
