/*
 * Classifies a select item by testing each SelectItemType's XPath against it in declaration order
 * and returning the first type that matches, or null when none does.
 */
package com.raldaro.toad.execution.result.statementanalysis.select;

import com.raldaro.toad.execution.result.statementanalysis.api.SelectItemType;

import lombok.SneakyThrows;
import qp5j.PiItem;
import qp5j.XPathIter;

class SelectItemAnalyzer {

    private final PiItem item;

    SelectItemAnalyzer(final PiItem item) {
        this.item = item;
    }

    public SelectItemType getType() {
        for (final SelectItemType type : SelectItemType.values()) {
            if (isItemType(type.getXpath())) {
                return type;
            }
        }
        return null;
    }

    @SneakyThrows
    private boolean isItemType(final String xpathDefinition) {
        try(final XPathIter xPathIter = new XPathIter(xpathDefinition, item)) {
            try(PiItem xPathItem = xPathIter.getPiItem()) {
                // Only whether a first result exists is checked, so any match at all counts.
                return xPathItem != null;
            }
        }
    }
}
