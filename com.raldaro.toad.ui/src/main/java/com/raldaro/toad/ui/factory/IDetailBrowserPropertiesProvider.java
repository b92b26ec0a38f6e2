/*
 * Visits IDbo objects; the DEFAULT lambda implements visit and ignores every visited object.
 */
package com.raldaro.toad.ui.factory;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.visitor.IDboVisitor;

public interface IDetailBrowserPropertiesProvider extends IDboVisitor {
    IDetailBrowserPropertiesProvider DEFAULT = dbo -> {};
}
