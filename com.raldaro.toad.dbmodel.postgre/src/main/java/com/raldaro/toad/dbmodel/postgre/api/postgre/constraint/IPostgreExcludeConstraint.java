/*
 * Exclusion constraint made of a method name, an ordered list of excluded elements each with its
 * own operator, a where predicate, and index storage parameters from the parameters interface.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.constraint;

import java.util.List;

public interface IPostgreExcludeConstraint extends IPostgreConstraint, IPostgreConstraintWithParameters
{
    String getMethod();

    void setMethod(String method);

    List<ExcludedElementWithOperator> getExcludedElements();

    void setExcludedElements(List<ExcludedElementWithOperator> excludedElements);

    void addExcludeElement(ExcludedElementWithOperator element);

    void removeExcludeElement(ExcludedElementWithOperator element);

    String getWherePredicate();

    void setWherePredicate(String wherePredicate);
}
