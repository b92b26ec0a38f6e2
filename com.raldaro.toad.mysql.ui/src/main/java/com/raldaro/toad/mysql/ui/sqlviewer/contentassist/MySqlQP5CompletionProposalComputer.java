/*
 * Keyword completion for MySQL that asks the factory for a filter on each getKeywordFilter call,
 * so the filter follows the server version of whichever connector getConnector returns.
 */
package com.raldaro.toad.mysql.ui.sqlviewer.contentassist;

import com.raldaro.toad.ui.contentassist.computer.QP5CompletionProposalComputer;
import com.raldaro.toad.ui.contentassist.filter.IDatabaseKeywordsFilter;

public class MySqlQP5CompletionProposalComputer extends QP5CompletionProposalComputer {

    @Override
    protected IDatabaseKeywordsFilter getKeywordFilter() {
        return MySQLDatabaseKeywordsFilterFactory.createFilter(getConnector());
    }
}
