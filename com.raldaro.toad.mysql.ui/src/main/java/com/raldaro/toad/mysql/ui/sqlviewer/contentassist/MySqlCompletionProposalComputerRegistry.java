/*
 * Registers the MySQL completion computers with the default registry: a MySQL SELECT container,
 * the shared DML container, a MySQL general object computer, a MySQL keyword computer and the
 * shared body template computer.
 */
package com.raldaro.toad.mysql.ui.sqlviewer.contentassist;

import com.raldaro.toad.ui.contentassist.computer.compilable.BodyTemplateComputer;
import com.raldaro.toad.ui.contentassist.container.DmlCompletionProposalContainer;
import com.raldaro.toad.ui.sqlviewer.completion.DefaultCompletionProposalRegistry;

public class MySqlCompletionProposalComputerRegistry extends DefaultCompletionProposalRegistry {

    @Override
    protected void addComputers() {
        add(new MySqlSelectCompletionProposalContainer());
        add(new DmlCompletionProposalContainer());
        add(new MySqlGeneralContentAssistComputer());
        add(new MySqlQP5CompletionProposalComputer());
        add(new BodyTemplateComputer());
    }

}
