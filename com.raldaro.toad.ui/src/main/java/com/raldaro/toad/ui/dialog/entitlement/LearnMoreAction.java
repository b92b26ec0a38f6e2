/*
 * An Action that opens QuestUrl.TOADWORLD_TOAD_EDGE when executed; QuestMessageDialog attaches it
 * to its footer link.
 */
package com.raldaro.toad.ui.dialog.entitlement;

import com.raldaro.toad.ui.quest.QuestUrl;
import com.raldaro.toad.util.functions.Action;

final class LearnMoreAction implements Action {
    @Override
    public void execute() {
        QuestUrl.TOADWORLD_TOAD_EDGE.open();
    }
}
