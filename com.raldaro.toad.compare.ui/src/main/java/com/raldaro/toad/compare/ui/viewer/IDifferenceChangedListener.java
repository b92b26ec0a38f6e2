/*
 * Callback that is notified with the difference that has changed.
 */
package com.raldaro.toad.compare.ui.viewer;

import com.raldaro.toad.compare.ui.difference.IDifference;

public interface IDifferenceChangedListener {
    
    public void differenceChanged(IDifference difference);

}
