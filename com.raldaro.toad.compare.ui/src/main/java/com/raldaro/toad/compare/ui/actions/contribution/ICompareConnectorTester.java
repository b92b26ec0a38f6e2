/*
 * Contract for contributed testers: supports filters by database system, and isValid decides
 * whether a connector can take part in a compare.
 */
package com.raldaro.toad.compare.ui.actions.contribution;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.DatabaseSystem;

public interface ICompareConnectorTester {
    boolean isValid(IConnector connector);

    boolean supports(DatabaseSystem databaseSystem);
}
