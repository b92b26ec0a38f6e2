/*
 * Contract for contributed container testers: supports filters by database system, isValid judges
 * one container, and areValid judges a pair.
 */
package com.raldaro.toad.compare.ui.actions.contribution;

import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.model.IDboContainer;

public interface ICompareContainerTester {
    boolean isValid(IDboContainer container);

    boolean areValid(IDboContainer container1, IDboContainer container2);

    boolean supports(DatabaseSystem databaseSystem);
}
