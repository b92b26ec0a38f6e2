package com.raldaro.toad.ui.jobs.logoncheck;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Queue;

/**
 * Collects warnings from an ordered list of checks.
 */
public class ConnectionWarnings {

    private final List<IConnectionCheck> checks;

    public ConnectionWarnings(List<IConnectionCheck> checks) {
        this.checks = Objects.requireNonNull(checks);
    }

    /**
     * Retrieves the list of warnings based on the connection check performed.
     * 
     * If a standalone {@link IConnectionCheck} raises a warning, then all previously added warnings are removed,
     * no further checks are evaluated, and only the standalone one is returned.
     * 
     * @return the warnings queue.
     */
    public Queue<IConnectionWarning> getWarnings() {
        Queue<IConnectionWarning> warnings = new LinkedList<>();
        for (IConnectionCheck connectionCheck : checks) {
            // getWarning is called only after hasWarning returns true.
            if (!connectionCheck.hasWarning()) {
                continue;
            }
            
            if (connectionCheck.isStandalone()) {
                // Drops warnings from earlier checks and stops, so later checks are never asked.
                warnings.clear();
                warnings.add(connectionCheck.getWarning());
                break;
            } else {
                warnings.add(connectionCheck.getWarning());
            }
        }
        return warnings;
    }
}
