/*
 * Builds the content-assist container for INSERT and UPDATE statements by putting three proposal
 * computers into the computers list inherited from AbstractCompletionProposalContainer.
 */
package com.raldaro.toad.ui.contentassist.container;

import com.raldaro.toad.ui.contentassist.computer.AbstractCompletionProposalContainer;
import com.raldaro.toad.ui.contentassist.computer.dml.InsertCompletionProposalComputer;
import com.raldaro.toad.ui.contentassist.computer.dml.TableWhereCompletionProposalComputer;
import com.raldaro.toad.ui.contentassist.computer.dml.UpdateCompletionProposalComputer;

public class DmlCompletionProposalContainer extends AbstractCompletionProposalContainer {

    /**
     * Each container gets fresh computer instances, and the list order follows these calls.
     */
    public DmlCompletionProposalContainer() {
        computers.add(new InsertCompletionProposalComputer());
        computers.add(new UpdateCompletionProposalComputer());
        computers.add(new TableWhereCompletionProposalComputer());
    }
}
