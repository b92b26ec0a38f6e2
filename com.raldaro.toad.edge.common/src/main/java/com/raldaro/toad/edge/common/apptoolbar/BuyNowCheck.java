/*
 * Decides whether the Buy Now prompt should show, using a snapshot of notifications and the
 * current entitlement package, and supplies the day count and title text for it. Each query scans
 * the collection again for its first ExpiringTrialNotification, so each result reflects the
 * collection at the moment of the call.
 */
package com.raldaro.toad.edge.common.apptoolbar;

import com.raldaro.toad.core.license.EntitlementPackage;
import com.raldaro.toad.core.license.IEntitlementsProvider;
import com.raldaro.toad.ui.license.notification.ExpiringTrialNotification;
import com.raldaro.toad.ui.services.notification.api.INotification;

import java.util.Collection;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicLong;

class BuyNowCheck {
    private final Collection<INotification> notifications;
    private final IEntitlementsProvider provider;

    public BuyNowCheck(Collection<INotification> notifications, IEntitlementsProvider provider) {
        this.notifications = notifications;
        this.provider = provider;
    }

    /**
     * Returns true only when no valid purchased entitlement exists, a trial notification is
     * present and its day count is zero or more. A valid purchase outweighs any trial.
     */
    boolean isBuyNowNeeded() {
        EntitlementPackage pkg = provider.getCurrentPackage();
        if (pkg.containsValidPurchased()) { // if purchased exists and none expired
            return false;
        }
        if (!getTrialNotification().isPresent()) { // trial expiring notification not present
            return false;
        }
        long daysToExpire = getDaysToExpire();
        if (daysToExpire < 0) { // if something went wrong.. we have trial expired its days are still -1
            return false;
        }
        return true;
    }

    /**
     * Returns -1 when no trial notification exists; the AtomicLong is only a mutable holder the
     * lambda can write to.
     */
    long getDaysToExpire() {
        AtomicLong daysToExpire = new AtomicLong(-1L);
        // The cast holds because getTrialNotification returns only ExpiringTrialNotification
        // instances.
        getTrialNotification().ifPresent(n -> daysToExpire.set(((ExpiringTrialNotification) n).getDaysToExpire()));
        return daysToExpire.get();
    }

    /**
     * Returns an empty string when no trial notification exists, and BuyNowControl treats that as
     * nothing to show.
     */
    String getText() {
        StringBuilder text = new StringBuilder("");
        getTrialNotification().ifPresent(n -> text.append(((ExpiringTrialNotification) n).getTitle()));
        return text.toString();
    }

    Optional<INotification> getTrialNotification() {
        return notifications.stream().filter(n -> n instanceof ExpiringTrialNotification).findFirst();
    }
}
