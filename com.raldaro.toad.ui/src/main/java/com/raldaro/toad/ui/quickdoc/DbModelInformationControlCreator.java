/*
 * Creates the hover popup control that shows a database object. The gotFocus flag is fixed at
 * construction and picks which of two DbModelInformationControl constructors is used. setModel
 * only changes the object that later created controls will show.
 */
package com.raldaro.toad.ui.quickdoc;

import com.raldaro.toad.model.IDbo;

import org.eclipse.jface.text.IInformationControl;
import org.eclipse.jface.text.IInformationControlCreator;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.editors.text.EditorsUI;

public class DbModelInformationControlCreator implements IInformationControlCreator {
    private final boolean gotFocus;
    private IDbo model;

    public DbModelInformationControlCreator(boolean gotFocus, IDbo model) {
        this.gotFocus = gotFocus;
        this.model = model;
    }

    public void setModel(IDbo model) {
        this.model = model;
    }

    @Override
    public IInformationControl createInformationControl(Shell parent) {
        if (gotFocus) {
            return new DbModelInformationControl(parent, model);
        } else {
            // Without focus, the editors' tooltip affordance string is passed to the control as
            // its status field text.
            String statusFieldText = EditorsUI.getTooltipAffordanceString();
            return new DbModelInformationControl(parent, statusFieldText, model);
        }
    }
}
