/*
 * Builds the content-assist container for SELECT statements by putting one computer per query
 * clause into the computers list inherited from AbstractCompletionProposalContainer.
 */
package com.raldaro.toad.ui.contentassist.container;

import com.raldaro.toad.ui.contentassist.computer.AbstractCompletionProposalContainer;
import com.raldaro.toad.ui.contentassist.computer.select.SelectGroupByComputer;
import com.raldaro.toad.ui.contentassist.computer.select.SelectHavingComputer;
import com.raldaro.toad.ui.contentassist.computer.select.SelectItemComputer;
import com.raldaro.toad.ui.contentassist.computer.select.SelectJoinOnComputer;
import com.raldaro.toad.ui.contentassist.computer.select.SelectOrderByComputer;
import com.raldaro.toad.ui.contentassist.computer.select.SelectTableRefComputer;
import com.raldaro.toad.ui.contentassist.computer.select.SelectWhereComputer;

public class SelectCompletionProposalContainer extends AbstractCompletionProposalContainer {

    /**
     * Each container gets its own instances, added in this fixed sequence: select items, table
     * references, join conditions, WHERE, HAVING, GROUP BY, then ORDER BY. HAVING therefore sits
     * before GROUP BY in the list.
     */
    public SelectCompletionProposalContainer() {
        computers.add(new SelectItemComputer());
        computers.add(new SelectTableRefComputer());
        computers.add(new SelectJoinOnComputer());
        computers.add(new SelectWhereComputer());
        computers.add(new SelectHavingComputer());
        computers.add(new SelectGroupByComputer());
        computers.add(new SelectOrderByComputer());
    }
}
