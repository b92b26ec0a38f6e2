/*
 * Builds statements for sequences from PgQueryLibrary templates: a comment statement, and a create
 * statement with the parameters supplied as strings.
 */
package com.raldaro.toad.postgre.model.generators;

import com.raldaro.toad.postgre.core.PgTextHelper;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;

@Deprecated
public final class PgSequenceSqlScriptGenerator extends PgSqlScriptGenerator {
    private PgSequenceSqlScriptGenerator() {
    }

    public static String getCommentScriptString(final String scriptName, final String commentText) {
        // The comment text is turned into a quoted literal. The sequence name is passed as given,
        // so the caller must supply an already-scripted name.
        return PgQueryLibrary.query("PG_COMMENT_SEQUENCE", scriptName, PgTextHelper.getInstance().makeQuotedLiteral(commentText));
    }

    public static String getCreateScriptString(final String scriptName, final String start, final String increment,
                                               final String maxValue, final String minValue, final String cache,
                                               final String cycle, final String order) {
        // Every parameter is placed in the template in the order given. None of them is checked or
        // quoted here.
        return PgQueryLibrary.query("PG_CREATE_SEQUENCE", scriptName, start, increment, maxValue, minValue, cache,
                cycle, order);
    }

}
