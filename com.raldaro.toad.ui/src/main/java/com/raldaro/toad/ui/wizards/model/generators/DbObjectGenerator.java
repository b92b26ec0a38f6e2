package com.raldaro.toad.ui.wizards.model.generators;

import com.raldaro.toad.core.parser.IdentifierQuoter;
import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;
import com.raldaro.toad.util.string.Str;

import java.util.List;

/**
 * The Class DbObjectGenerator.
 * @deprecated use {@link com.raldaro.toad.generator.create.IGeneratorHelper} models instead to generate string representation
 */
@Deprecated
public abstract class DbObjectGenerator implements IDbObjectGenerator {

    /**
     * Null or empty values are skipped; every other value is formatted before it is added.
     */
    protected void addNotEmpty(List<String> result, List<String> list) {
        if (list == null) {
            return;
        }
        for (String value : list) {
            if (!Str.isEmpty(value)) {
                result.add(getTextHelperInstance().format(value));
            }
        }
    }

    protected void addNotEmpty(List<String> result, String value) {
        if (!Str.isEmpty(value)) {
            result.add(getTextHelperInstance().format(value));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public abstract DbObjectDdlScript generate(NewDbObjectWizardStructure wizardStructure);

    /**
     * Gets the SQL name. Parse SQL script name via database specific
     * helper to raise final quoting.
     *
     * @param name
     *            the name to be escaped (optionally)
     * @return the SQL name
     */
    protected String getSqlName(String name) {
        // A null name becomes an empty string, not "null".
        if (name == null) {
            return "";
        }
        return getTextHelperInstance().makeScriptName(name);
    }

    /**
     * Gets the new SQL name. Parse SQL script name via database specific
     * helper to raise final quoting, based on the case sensitivity preference.
     *
     * @param name
     *            the name to be escaped (optionally)
     * @return the SQL name
     */
    protected String getNewSqlName(String name) {
        if (name == null) {
            return "";
        }
        // Quotes are added based on the case-sensitive dialogs preference.
        return IdentifierQuoter.parseNameAndAddQuotesBasedOnPreferences(name, getTextHelperInstance(),
                EdgePreferences.getInstance().isCaseSensitiveDialogs());
    }

    /**
     * Gets the sql script.
     *
     * @param wizardStructure            the wizard structure
     * @return the sql script
     */
    public String getSqlScript(NewDbObjectWizardStructure wizardStructure) {
        DbObjectDdlScript ddlScript = generate(wizardStructure);
        return getFormattedScript(ddlScript);
    }

    /**
     * Commands are joined with ";" and a new line, with no separator after the last, e.g. [a, b]
     * gives "a;\nb". With no commands, the helper gets null.
     */
    protected String getFormattedScript(DbObjectDdlScript ddlScript) {
        String result = null;
        String newLine = Str.NEW_LINE;
        for (String currentItem : ddlScript.getDdlCommands()) {
            if (result == null) {
                result = currentItem;
            }
            else {
                result = result + ";" + newLine + currentItem;
            }
        }
        return getTextHelperInstance().format(result);
    }

    protected abstract ITextHelper getTextHelperInstance();
}
