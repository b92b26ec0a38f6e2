/*
 * Gives the view-joins page a MySQL joins interaction whose dialogs use this page's shell as their
 * parent.
 */
package com.raldaro.toad.mysql.ui.wizards;

import com.raldaro.toad.mysql.ui.wizards.view.MySqlNewViewJoinsUserInteraction;
import com.raldaro.toad.ui.wizards.view.NewViewJoinsPage;
import com.raldaro.toad.ui.wizards.view.NewViewJoinsUserInteraction;

import org.eclipse.swt.widgets.Shell;

public class MySqlNewViewJoinsPage extends NewViewJoinsPage {

    /**
     * Created once per page and returned by every call; the shell is looked up on each call, so it
     * is the page's current shell.
     */
    private final MySqlNewViewJoinsUserInteraction joinsUserInteraction = new MySqlNewViewJoinsUserInteraction() {

        @Override
        protected Shell getParentShell() {
            return MySqlNewViewJoinsPage.this.getShell();
        }
    };

    protected MySqlNewViewJoinsPage(String pageName) {
        super(pageName);
    }

    @Override
    public NewViewJoinsUserInteraction getJoinsUserInteraction() {
        return joinsUserInteraction;
    }
}
