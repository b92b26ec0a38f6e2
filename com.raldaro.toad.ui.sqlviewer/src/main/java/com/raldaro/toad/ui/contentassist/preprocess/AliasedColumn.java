/*
 * Holds one alias and column-name pair split from a select item.
 */
package com.raldaro.toad.ui.contentassist.preprocess;

class AliasedColumn {
    final String alias;
    final String column;

    AliasedColumn(String alias, String column) {
        this.alias = alias;
        this.column = column;
    }
}
