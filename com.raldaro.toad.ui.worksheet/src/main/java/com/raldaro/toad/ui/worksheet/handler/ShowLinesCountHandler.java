/*
 * Flips the editor line-number ruler preference from a menu item and keeps the item's check mark
 * matching the stored value.
 */
package com.raldaro.toad.ui.worksheet.handler;

import com.raldaro.toad.prefs.IEdgePreferences;

import javax.inject.Inject;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.extensions.Preference;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuItem;

public class ShowLinesCountHandler {

    @Inject
    IEdgePreferences prefs;

    @Execute
    void execute(@Preference(value = "lineNumberRuler", nodePath = "com.raldaro.toad") String showLinesCount) {
        boolean isShowLinesCount = Boolean.parseBoolean(showLinesCount);
        // Stores the negation of the injected value so each run toggles it; a missing or
        // non-"true" value parses as false, so the first run turns the ruler on.
        prefs.setEditorLineNumbersRuler(!isShowLinesCount);
    }

    @CanExecute
    boolean canExecute(MMenuItem item, @Preference(value = "lineNumberRuler", nodePath = "com.raldaro.toad") String showLinesCount) {
        boolean isShowLinesCount = Boolean.parseBoolean(showLinesCount);
        // Enablement checks keep the selection matched to the preference, and the handler never
        // reports itself disabled.
        item.setSelected(isShowLinesCount);
        return true;
    }
}
