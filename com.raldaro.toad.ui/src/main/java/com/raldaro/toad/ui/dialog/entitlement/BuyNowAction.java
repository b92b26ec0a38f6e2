package com.raldaro.toad.ui.dialog.entitlement;

import com.raldaro.toad.core.license.EntitlementPlatform;
import com.raldaro.toad.core.license.feature.IFeatureContext;
import com.raldaro.toad.ui.quest.QuestUrl;
import com.raldaro.toad.util.functions.Action;

/**
 * An action which associates the user's click on the "Buy Now" button with opening up a web page
 * showing the purchase page for the platform.
 * <p>Note that the platform is needed to find the correct corresponding platform page.
 */
final class BuyNowAction implements Action {

    private final IFeatureContext context;

    public BuyNowAction(final IFeatureContext context) {
        this.context = context;
    }

    @Override
    public void execute() {
        // MySQL and PostgreSQL have their own purchase pages; every other platform, including
        // COMMON, opens the generic page.
        if (context.getPlatform() == EntitlementPlatform.MYSQL) {
            QuestUrl.QUEST_BUY_MYSQL.open();
        } else if (context.getPlatform() == EntitlementPlatform.POSTGRESQL) {
            QuestUrl.QUEST_BUY_POSTGRESQL.open();
        } else {
            QuestUrl.QUEST_BUY.open();
        }
    }
}
