/*
 * Models one PostgreSQL aggregate as a contained database object with a required state function
 * and state type, optional attributes, a sorted parameter set and a set of extension objects
 * looked up by interface type. The optional attributes stay null until set and are read back as
 * Optional. getCopy builds a separate object by copying each parameter and extension through its
 * own getCopy. equals and hashCode cover every attribute, the parameters and the extensions as
 * well as the superclass state.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.aggregate;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.ICObjectVisitor;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.ContainedDbObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IAggregateExtension;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.ICPostgreAggregateVisitor;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreAggregate;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreAggregateParameter;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutineParameter;
import com.raldaro.toad.dbmodel.util.ArrangeableComparator;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;

public class PostgreAggregate extends ContainedDbObject implements IPostgreAggregate {

  private static final long serialVersionUID = 2914412517216504555L;
  /**
   * Required state function name. It is set by the constructor and, like stateDataType, returned
   * as a plain String rather than an Optional.
   */
  private String sfunc;
  private String stateDataType;
  /**
   * This and the other nullable fields whose getters return Optional are null when unset;
   * Optional.ofNullable turns that null into an empty Optional.
   */
  private String finalFunction;
  private String initialCondition;
  private String sortOperator;
  /**
   * Kept sorted. getParameters hands out this live set, so changes made through it change the
   * aggregate.
   */
  private SortedSet<IPostgreAggregateParameter> parameters;
  private String stateDataTypeSize;
  private String finalFunctionExtra;
  private String msFunction;
  private String minvfunction;
  private String mStateDataType;
  private String mStateDataTypeSize;
  private String mFinalFunction;
  private String mFinalFunctionExtra;
  private String mInitialCondition;
  private Boolean hypothetical;
  private Boolean orderedSet;
  private String comment;
  private String owner;
  /**
   * A HashSet of extensions that compare by value, so two equal extensions are stored once. For
   * example, adding two combine-function extensions with the same function name keeps only one.
   */
  private final Set<IAggregateExtension> extensions = new HashSet<>();

  public PostgreAggregate(
      String name,
      IContainer container,
      String sfunc,
      String stateDataType,
      SortedSet<IPostgreAggregateParameter> parameters) {

    super(name, container, DatabaseObjectType.AGGREGATE);
    this.sfunc = sfunc;
    this.stateDataType = stateDataType;
    // A null argument becomes an empty TreeSet with natural ordering, so addParameter works on a
    // newly built aggregate. A non-null set is stored as given, and the caller keeps a shared
    // reference.
    this.parameters = (parameters == null) ? new TreeSet<>() : parameters;
  }

  @Override
  public String getSfunc() {
    return sfunc;
  }

  @Override
  public void setSfunc(String sfunc) {
    this.sfunc = sfunc;
  }

  @Override
  public String getStateDataType() {
    return stateDataType;
  }

  @Override
  public void setStateDataType(String stateDataType) {
    this.stateDataType = stateDataType;
  }

  @Override
  public Optional<String> getFinalFunction() {
    return Optional.ofNullable(finalFunction);
  }

  @Override
  public void setFinalFunction(String finalFunction) {
    this.finalFunction = finalFunction;
  }

  @Override
  public Optional<String> getInitialCondition() {
    return Optional.ofNullable(initialCondition);
  }

  @Override
  public void setInitialCondition(String initialCondition) {
    this.initialCondition = initialCondition;
  }

  @Override
  public Optional<String> getSortOperator() {
    return Optional.ofNullable(sortOperator);
  }

  @Override
  public void setSortOperator(String sortOperator) {
    this.sortOperator = sortOperator;
  }

  @Override
  public SortedSet<IPostgreAggregateParameter> getParameters() {
    return parameters;
  }

  @Override
  public SortedSet<IPostgreAggregateParameter> getNormalParameters() {
    // Builds a new set holding only the parameters whose ordered flag is false, sorted by
    // ArrangeableComparator. The flag is unboxed, so each parameter needs a non-null flag.
    // Example: parameters a integer and b text (ordered) give a set holding just a.
    return parameters
      .stream()
      .filter(parameter -> !parameter.getIsOrdered())
      .collect(Collectors.toCollection(() -> new TreeSet<IPostgreAggregateParameter>(new ArrangeableComparator())));
  }

  @Override
  public void setParameters(SortedSet<IPostgreAggregateParameter> parameters) {
    // Stores the given set as it is; a null is not replaced the way the constructor replaces it.
    this.parameters = parameters;
  }

  @Override
  public Optional<String> getStateDataTypeSize() {
    return Optional.ofNullable(stateDataTypeSize);
  }

  @Override
  public void setStateDataTypeSize(String stateDataTypeSize) {
    this.stateDataTypeSize = stateDataTypeSize;
  }

  @Override
  public Optional<String> getFinalFunctionExtra() {
    return Optional.ofNullable(finalFunctionExtra);
  }

  @Override
  public void setFinalFunctionExtra(String finalFunctionExtra) {
    this.finalFunctionExtra = finalFunctionExtra;
  }

  @Override
  public Optional<String> getMsFunction() {
    return Optional.ofNullable(msFunction);
  }

  @Override
  public void setMsFunction(String msFunction) {
    this.msFunction = msFunction;
  }

  @Override
  public Optional<String> getMinvfunction() {
    return Optional.ofNullable(minvfunction);
  }

  @Override
  public void setMinvfunction(String minvfunction) {
    this.minvfunction = minvfunction;
  }

  @Override
  public Optional<String> getmStateDataType() {
    return Optional.ofNullable(mStateDataType);
  }

  @Override
  public void setmStateDataType(String mStateDataType) {
    this.mStateDataType = mStateDataType;
  }

  @Override
  public Optional<String> getmStateDataTypeSize() {
    return Optional.ofNullable(mStateDataTypeSize);
  }

  @Override
  public void setmStateDataTypeSize(String mStateDataTypeSize) {
    this.mStateDataTypeSize = mStateDataTypeSize;
  }

  @Override
  public Optional<String> getmFinalFunction() {
    return Optional.ofNullable(mFinalFunction);
  }

  @Override
  public void setmFinalFunction(String mFinalFunction) {
    this.mFinalFunction = mFinalFunction;
  }

  @Override
  public Optional<String> getmFinalFunctionExtra() {
    return Optional.ofNullable(mFinalFunctionExtra);
  }

  @Override
  public void setmFinalFunctionExtra(String mFinalFunctionExtra) {
    this.mFinalFunctionExtra = mFinalFunctionExtra;
  }

  @Override
  public Optional<String> getmInitialCondition() {
    return Optional.ofNullable(mInitialCondition);
  }

  @Override
  public void setmInitialCondition(String mInitialCondition) {
    this.mInitialCondition = mInitialCondition;
  }

  @Override
  public Optional<Boolean> getHypothetical() {
    return Optional.ofNullable(hypothetical);
  }

  @Override
  public void setHypothetical(Boolean hypothetical) {
    this.hypothetical = hypothetical;
  }

  @Override
  public Optional<Boolean> getOrderedSet() {
    return Optional.ofNullable(orderedSet);
  }

  @Override
  public void setOrderedSet(Boolean orderedSet) {
    this.orderedSet = orderedSet;
  }

  @Override
  public String getOwner() {
    return owner;
  }

  @Override
  public void setOwner(String owner) {
    this.owner = owner;
  }

  public void addParameter(IPostgreAggregateParameter parameter) {
    // Goes into the live sorted set, so an element the set's ordering judges equal to an existing
    // one is not added again.
    parameters.add(parameter);
  }

  public void removeParameter(IPostgreRoutineParameter parameter) {
    parameters.remove(parameter);
  }

  private Set<IAggregateExtension> copyExtensions() {
    // Replaces each extension with its own getCopy result in a new set, so getCopy's result shares
    // no extension objects with this aggregate.
    return extensions.stream().map(extension -> extension.getCopy()).collect(Collectors.toSet());
  }

  @Override
  public Set<IAggregateExtension> getExtensions() {
    // A new HashSet, so adding to or removing from it leaves the aggregate unchanged, though the
    // extension objects inside are the same instances.
    return new HashSet<>(extensions);
  }

  @Override
  public <T extends IAggregateExtension> T getExtension(Class<T> extensionInterface) {
    // Returns the first extension whose class is the requested type or a subtype of it, cast to
    // that type, or null when none matches. With several matches the choice follows HashSet
    // iteration order, which is not fixed.
    return extensions
      .stream()
      .filter(extension -> extensionInterface.isAssignableFrom(extension.getClass()))
      .map(extensionInterface::cast).findFirst()
      .orElse(null);
  }

  @Override
  public void addExtension(IAggregateExtension extension) {
    extensions.add(extension);
  }

  @Override
  public void removeExtension(Class<? extends IAggregateExtension> extensionInterface) {
    // Matches are collected first because removing from extensions while its own stream walks it
    // would throw ConcurrentModificationException. Every match is removed, not only the first.
    Set<IAggregateExtension> foundExtensions =
        extensions
            .stream()
            .filter(extension -> extensionInterface.isAssignableFrom(extension.getClass()))
            .collect(Collectors.toSet());
    this.extensions.removeAll(foundExtensions);
  }

  @Override
  public final int hashCode() {
    // Mirrors the field list in equals plus the superclass hash; a field added to one method must
    // also be added to the other, or equal aggregates could hash differently.
    return Objects.hash(
        super.hashCode(),
        sfunc,
        stateDataType,
        finalFunction,
        initialCondition,
        sortOperator,
        parameters,
        stateDataTypeSize,
        finalFunctionExtra,
        msFunction,
        minvfunction,
        mStateDataType,
        mStateDataTypeSize,
        mFinalFunction,
        mFinalFunctionExtra,
        mInitialCondition,
        hypothetical,
        orderedSet,
        owner,
        extensions,
        comment);
  }

  @Override
  public final boolean equals(Object obj) {
    boolean result = false;

    if (obj instanceof PostgreAggregate) {
      PostgreAggregate otherObj = (PostgreAggregate) obj;
      // Both instanceof and the other object's canEqual must accept, so a subclass overriding
      // canEqual can refuse equality with a plain aggregate and keep equality symmetric.
      if (otherObj.canEqual(this)) {
        // The && chain stops at the first difference and checks the superclass last. Parameters
        // and extensions compare as sets, so insertion order does not matter.
        result =
            Objects.equals(sfunc, otherObj.sfunc)
               && Objects.equals(stateDataType, otherObj.stateDataType)
               && Objects.equals(finalFunction, otherObj.finalFunction)
               && Objects.equals(initialCondition, otherObj.initialCondition)
               && Objects.equals(sortOperator, otherObj.sortOperator)
               && Objects.equals(parameters, otherObj.parameters)
               && Objects.equals(stateDataTypeSize, otherObj.stateDataTypeSize)
               && Objects.equals(finalFunctionExtra, otherObj.finalFunctionExtra)
               && Objects.equals(msFunction, otherObj.msFunction)
               && Objects.equals(minvfunction, otherObj.minvfunction)
               && Objects.equals(mStateDataType, otherObj.mStateDataType)
               && Objects.equals(mStateDataTypeSize, otherObj.mStateDataTypeSize)
               && Objects.equals(mFinalFunction, otherObj.mFinalFunction)
               && Objects.equals(mFinalFunctionExtra, otherObj.mFinalFunctionExtra)
               && Objects.equals(mInitialCondition, otherObj.mInitialCondition)
               && Objects.equals(hypothetical, otherObj.hypothetical)
               && Objects.equals(orderedSet, otherObj.orderedSet)
               && Objects.equals(extensions, otherObj.extensions)
               && Objects.equals(owner, otherObj.owner)
               && Objects.equals(comment, otherObj.comment)
               && super.equals(otherObj);
      }
    }
    return result;
  }

  @Override
  public boolean canEqual(Object other) {
    return other instanceof PostgreAggregate;
  }

  @Override
  public PostgreAggregate getCopy() {
    // Each parameter is cast to PostgreAggregateParameter before copying, so every element must be
    // that class or a ClassCastException is thrown.
    SortedSet<IPostgreAggregateParameter> copyOfParameters = new TreeSet<>();
    getParameters()
        .stream()
        .forEach(parameter -> copyOfParameters.add(((PostgreAggregateParameter) parameter).getCopy()));
    final PostgreAggregate copy =
        new PostgreAggregate(getName(), getContainer(), getSfunc(), getStateDataType(), copyOfParameters);

    // orElse(null) turns each empty Optional back into null, so unset attributes stay unset in the
    // copy.
    copy.setFinalFunction(getFinalFunction().orElse(null));
    copy.setInitialCondition(getInitialCondition().orElse(null));
    copy.setSortOperator(getSortOperator().orElse(null));
    copy.setStateDataTypeSize(getStateDataTypeSize().orElse(null));
    copy.setFinalFunctionExtra(getFinalFunctionExtra().orElse(null));
    copy.setMsFunction(getMsFunction().orElse(null));
    copy.setMinvfunction(getMinvfunction().orElse(null));
    copy.setmStateDataType(getmStateDataType().orElse(null));
    copy.setmStateDataTypeSize(getmStateDataTypeSize().orElse(null));
    copy.setmFinalFunction(getmFinalFunction().orElse(null));
    copy.setmFinalFunctionExtra(getmFinalFunctionExtra().orElse(null));
    copy.setmInitialCondition(getmInitialCondition().orElse(null));
    copy.setHypothetical(getHypothetical().orElse(null));
    copy.setOrderedSet(getOrderedSet().orElse(null));
    copy.setOwner(getOwner());
    // The comment is set only when present; otherwise the copy keeps its initial null.
    getComment().ifPresent(copy::setComment);
    // Copied into a new HashMap, so the two maps are separate but share their values.
    copy.setDynamicProperties(new HashMap<>(getDynamicProperties()));
    copyExtensions().stream().forEach(extension -> copy.addExtension(extension));

    return copy;
  }

  @Override
  public void accept(final ICObjectVisitor visitor) {
    // Double dispatch: a PostgreSQL aggregate visitor gets its aggregate-specific visit, and any
    // other visitor gets the generic one.
    if (visitor instanceof ICPostgreAggregateVisitor) {
      ((ICPostgreAggregateVisitor) visitor).visit(this);
    } else {
      visitor.visit(this);
    }
  }

  @Override
  public String getFullName() {
    // Joins every parameter's datatype name with commas in set order, ordered parameters included.
    // Example: myagg with integer and text parameters gives myagg(integer,text); with no
    // parameters it gives myagg().
    return getName()
           + "("
           + getParameters()
             .stream()
             .map(parameter -> parameter.getDatatypeName())
             .collect(Collectors.joining(","))
           + ")";
  }

  public Optional<String> getComment() {
    return Optional.ofNullable(comment);
  }

  @Override
  public void setComment(String comment) {
    this.comment = comment;
  }
}
