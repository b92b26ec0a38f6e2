package com.raldaro.toad.ui.plsqlviewer.completion.templates;

/**
 * Collapses every <code>${}${</code> sequence in a stored template pattern into a single <code>${</code>.
 */
class SqlStoreTemplatePatternAdapter
{
    /**
     * Regex replacement string; the backslashes keep "$" from being read as a group reference, so
     * the literal "${" is inserted.
     */
    private static final String REPLACEMENT = "\\$\\{";
    private static final String PATTERN = "\\$\\{\\}\\$\\{";
    final String pattern;

    SqlStoreTemplatePatternAdapter(final String pattern)
    {
        // Example: "a${}${x}" becomes "a${x}".
        this.pattern = pattern.replaceAll(PATTERN, REPLACEMENT);
    }
}
