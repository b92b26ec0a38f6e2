/*
 * Callback that is notified with the difference item that has become highlighted.
 */
package com.raldaro.toad.compare.ui.viewer;

import com.raldaro.toad.compare.ui.difference.IDifferenceItem;

public interface IHighlightedDifferenceItemChangedListener {
    
    public void highlightedDifferenceItemChanged(IDifferenceItem differenceItem);

}
