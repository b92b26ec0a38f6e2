package com.raldaro.toad.ui.execution.result.statementlist.impl;

import com.raldaro.toad.ui.execution.result.api.IStatementResult;

import java.time.format.DateTimeFormatter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;

/**
 * The StatementListLabelProvider creates the label for each statement in the 'Statement List'
 */
public class StatementListLabelProvider extends CellLabelProvider {
    /**
     * Matches any run of one or more whitespace characters, line breaks included, so a multi-line
     * script collapses onto one line in the list.
     */
    private static final Pattern WHITESPACE_PATTERN = Pattern.compile("\\s+", Pattern.MULTILINE | Pattern.DOTALL);

    @Override
    public String getToolTipText(Object element) {
        IStatementResult statementResult = (IStatementResult) element;
        // Only durations above ten whole seconds are shown in seconds; 10.9 s has getSeconds() of
        // 10 and is shown as 10900 ms, while 11.2 s is shown as "11 s" with the fraction dropped.
        String duration = (statementResult.getDuration().getSeconds() > 10)
                ? String.format("%s s", String.valueOf(statementResult.getDuration().getSeconds()))
                : String.format("%s ms", String.valueOf(statementResult.getDuration().toMillis()));
        // The tooltip keeps the script's own line breaks, then a blank line, then the start time
        // in ISO local time such as 14:03:27.512 and the duration.
        return String.format("%s" + System.lineSeparator() + System.lineSeparator() + "%s: %s" + System.lineSeparator() + "%s: %s",
                statementResult.getScript(), "Started",
                statementResult.getStart().format(DateTimeFormatter.ISO_LOCAL_TIME),
                "Duration", duration);
    }

    /*
     * (non-Javadoc)
     *
     * @see org.eclipse.jface.viewers.CellLabelProvider#update(org.eclipse.jface.viewers.ViewerCell)
     */
    @Override
    public void update(ViewerCell cell) {
        // The viewer's content must hold only IStatementResult elements; any other type fails here
        // with a ClassCastException.
        IStatementResult statementResult = ((IStatementResult) cell.getElement());

        cell.setText(unifyWhitespaceLength(statementResult.getScript()));
    }

    /**
     * Unify the whitespacce in a SQL-Statement. Replace all multi-spaces, -tabs, linebreaks etc. with a single space.
     *
     * @param script
     *            The script to fix
     * @return The fixed script.
     */
    private String unifyWhitespaceLength(String script) {
        // The script must not be null, or the matcher throws.
        Matcher matcher = WHITESPACE_PATTERN.matcher(script);

        return matcher.replaceAll(" "); //$NON-NLS-1$
    }
}
