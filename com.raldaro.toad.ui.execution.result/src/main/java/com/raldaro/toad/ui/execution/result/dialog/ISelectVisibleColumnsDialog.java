/*
 * Dialog with create and open calls and a set of column names to hide.
 */
package com.raldaro.toad.ui.execution.result.dialog;

import java.util.Set;

public interface ISelectVisibleColumnsDialog {

    void        create();
    int         open();
    Set<String> getColumnsToHide();
}
