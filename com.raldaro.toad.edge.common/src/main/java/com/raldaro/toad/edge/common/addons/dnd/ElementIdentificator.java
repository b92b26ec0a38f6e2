/*
 * Static predicates that classify workbench model elements: the editor area by its tag, a named
 * detail stack by its id, and parts as views or editors by whether their object is an E4ViewPart.
 */
package com.raldaro.toad.edge.common.addons.dnd;

import com.raldaro.toad.ui.views.E4ViewPart;

import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.advanced.MPlaceholder;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MPartStack;

class ElementIdentificator {

    private ElementIdentificator() {
        // prevent instantiation
    }

    static boolean isEditorArea(MUIElement element) {
        return element.getTags().contains("org.eclipse.e4.primaryDataStack");
    }

    /**
     * Any part whose object is not an E4ViewPart counts as an editor, including one whose object
     * is still null; placeholders are never editors.
     */
    static boolean isEditor(MUIElement element) {
        return (element instanceof MPart && !(((MPart) element).getObject() instanceof E4ViewPart));
    }

    /**
     * Placeholders count as views whatever they reference.
     */
    static boolean isView(MUIElement element) {
        return (element instanceof MPlaceholder || (element instanceof MPart && (((MPart) element).getObject() instanceof E4ViewPart)));
    }

    public static boolean isObjectDetail(MPartStack element) {
        if ("com.raldaro.toad.part.detailbrowser.stack".equals(element.getElementId())) {
            return true;
        }
        return false;
    }
}
