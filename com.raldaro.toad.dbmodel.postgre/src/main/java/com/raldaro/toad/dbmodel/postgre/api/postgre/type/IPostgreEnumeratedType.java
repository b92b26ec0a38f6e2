/*
 * Models an enumerated type as a list of label items that keeps list order and changes through
 * addLabel and removeLabel.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.type;

import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;

import java.util.List;

public interface IPostgreEnumeratedType extends IPostgreType
{
    List<ComparableStringListItem> getLabels();

    void addLabel(ComparableStringListItem label);

    void removeLabel(ComparableStringListItem label);
}
