package com.raldaro.toad.ui.sql.parser;

import org.eclipse.jface.text.rules.EndOfLineRule;
import org.eclipse.jface.text.rules.IPredicateRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.MultiLineRule;
import org.eclipse.jface.text.rules.RuleBasedPartitionScanner;
import org.eclipse.jface.text.rules.Token;

/**
 * The scanner for finding tokens to partition pl/sql.
 */
public class SqlPartitionTokenScanner extends RuleBasedPartitionScanner {

    public static final String PLSQL_MULTILINE_COMMENT = "__plsql_multiline_comment";
    public static final String PLSQL_SINGLELINE_COMMENT = "__plsql_singleline_comment";

    /**
     * Content types given to the partitioner; they must cover every token type the rules below
     * return.
     */
    public static final String[] PLSQL_PARTITION_TYPES = {
            PLSQL_MULTILINE_COMMENT, PLSQL_SINGLELINE_COMMENT
    };

    public SqlPartitionTokenScanner() {
        IToken multiComment = new Token(PLSQL_MULTILINE_COMMENT);
        IToken singleComment = new Token(PLSQL_SINGLELINE_COMMENT);
        setPredicateRules(new IPredicateRule[] { //
            new MultiLineRule("/*", "*/", multiComment), //
            new EndOfLineRule("--", singleComment)});
    }
}
