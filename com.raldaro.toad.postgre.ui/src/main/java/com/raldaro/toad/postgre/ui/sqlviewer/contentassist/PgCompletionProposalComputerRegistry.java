/*
 * Registers the completion sources for PostgreSQL content assist in the SQL editor. The containers
 * for SELECT and DML statements come first, then the computers for general objects, QP5, types and
 * body templates, added in that order.
 */
package com.raldaro.toad.postgre.ui.sqlviewer.contentassist;

import com.raldaro.toad.ui.contentassist.computer.QP5CompletionProposalComputer;
import com.raldaro.toad.ui.contentassist.computer.common.GeneralObjectCompletionProposalComputer;
import com.raldaro.toad.ui.contentassist.computer.common.TypeComputer;
import com.raldaro.toad.ui.contentassist.computer.compilable.BodyTemplateComputer;
import com.raldaro.toad.ui.contentassist.container.DmlCompletionProposalContainer;
import com.raldaro.toad.ui.contentassist.container.SelectCompletionProposalContainer;
import com.raldaro.toad.ui.sqlviewer.completion.DefaultCompletionProposalRegistry;

public class PgCompletionProposalComputerRegistry extends DefaultCompletionProposalRegistry {

    @Override
    protected void addComputers() {
        add(new SelectCompletionProposalContainer());
        add(new DmlCompletionProposalContainer());
        add(new GeneralObjectCompletionProposalComputer());
        add(new QP5CompletionProposalComputer());
        add(new TypeComputer());
        add(new BodyTemplateComputer());
    }
}
