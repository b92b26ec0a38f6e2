/*
 * Adapts the Postgre compare UI for version 11 by overriding three hooks: the difference provider
 * becomes the version 11 singleton, which can add procedure comparison, and the selection widget
 * and selection structure become their version 11 variants. Settings, images, labels, class
 * resolution and every other hook come unchanged from PostgreCompareUi.
 */
package com.raldaro.toad.compare.postgre.ui;

import com.raldaro.toad.compare.helper.IDifferenceProvider;
import com.raldaro.toad.compare.postgre.ui.wizard.Postgre11ObjectDifferenceSelectionStructure;
import com.raldaro.toad.compare.postgre.ui.wizard.Postgre11ObjectDifferenceSelectionWidget;
import com.raldaro.toad.compare.ui.wizard.IObjectDifferenceSelectionStructure;
import com.raldaro.toad.compare.ui.wizard.IObjectDifferenceSelectionWidget;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;

public class Postgre11CompareUi extends PostgreCompareUi {
    @Override
    public IDifferenceProvider getDifferenceProvider() {
        return Postgre11DifferenceProvider.getInstance();
    }

    @Override
    public IObjectDifferenceSelectionWidget createObjectDifferenceSelectionWidget(Composite settingComposite, IObjectDifferenceSelectionStructure differenceSelectionStructure, final Menu contextMenu) {
        return new Postgre11ObjectDifferenceSelectionWidget(settingComposite, differenceSelectionStructure, contextMenu);
    }


    @Override
    public IObjectDifferenceSelectionStructure getSelectionStructure() {
        // Returns a new structure on each call rather than a shared one.
        return new Postgre11ObjectDifferenceSelectionStructure();
    }
}
