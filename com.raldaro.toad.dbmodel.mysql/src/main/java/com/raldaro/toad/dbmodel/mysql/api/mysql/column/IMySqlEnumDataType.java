/*
 * Text data type whose permitted values are kept as a list of ComparableStringListItem, read and
 * replaced as a whole.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql.column;

import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;

import java.util.List;

public interface IMySqlEnumDataType extends IMySqlTextDataType {

    List<ComparableStringListItem> getValues();

    void setValues(final List<ComparableStringListItem> newValues);
}
