/*
 * Groups the computers for SELECT completion, one per clause: select items, table references, join
 * conditions, WHERE, HAVING, GROUP BY and ORDER BY. The constructor fills the inherited computers
 * list, and only GROUP BY uses a MySQL-specific computer while the rest are shared.
 */
package com.raldaro.toad.mysql.ui.sqlviewer.contentassist;

import com.raldaro.toad.ui.contentassist.computer.AbstractCompletionProposalContainer;
import com.raldaro.toad.ui.contentassist.computer.select.SelectHavingComputer;
import com.raldaro.toad.ui.contentassist.computer.select.SelectItemComputer;
import com.raldaro.toad.ui.contentassist.computer.select.SelectJoinOnComputer;
import com.raldaro.toad.ui.contentassist.computer.select.SelectOrderByComputer;
import com.raldaro.toad.ui.contentassist.computer.select.SelectTableRefComputer;
import com.raldaro.toad.ui.contentassist.computer.select.SelectWhereComputer;

public class MySqlSelectCompletionProposalContainer extends AbstractCompletionProposalContainer {

    public MySqlSelectCompletionProposalContainer() {
        computers.add(new SelectItemComputer());
        computers.add(new SelectTableRefComputer());
        computers.add(new SelectJoinOnComputer());
        computers.add(new SelectWhereComputer());
        computers.add(new SelectHavingComputer());
        // The MySQL-specific GROUP BY computer sits in the clause slot between HAVING and ORDER
        // BY, which keeps the list in statement order.
        computers.add(new MySqlSelectGroupByComputer());
        computers.add(new SelectOrderByComputer());
    }

}
