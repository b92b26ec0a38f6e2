/*
 * Models a PostgreSQL base type: the names of its input and output functions plus optional support
 * functions and properties such as internal length, alignment, storage, category, element type and
 * delimiter. Values arrive through either constructor or the setters. The input and output
 * function getters and getDefaultVal return raw strings, while the other getters wrap values in
 * Optional. equals and hashCode add every one of these fields to the parent's comparison, and
 * getCopy rebuilds an instance through the full constructor.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.type;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreBaseType;

import java.util.Objects;
import java.util.Optional;

public class PostgreBaseType extends PostgreType implements IPostgreBaseType {

    private static final long serialVersionUID = 9219919084342747774L;
    private String inputFunction;
    private String outputFunction;
    private String receiveFunction;
    private String sendFunction;
    private String typeModifierInputFunction;
    private String typeModifierOutputFunction;
    private String analyzeFunction;
    /**
     * Kept as a String rather than a number, so whatever text the caller gives is stored unparsed.
     */
    private String internalLength;
    /**
     * Boxed so null can mean unset, which makes getPassedByValue return an empty Optional;
     * preferred and collatable work the same way.
     */
    private Boolean passedByValue;
    private String alignment;
    private String storage;
    private String likeType;
    private String category;
    private Boolean preferred;
    private String defaultVal;
    private String element;
    private String delimiter;
    private Boolean collatable;


    /**
     * Returns the raw default, possibly null; getDefault returns the same value wrapped in an
     * Optional.
     */
    public String getDefaultVal() {
        return defaultVal;
    }

    @Override
    public void setDefaultVal(String defaultVal) {
        this.defaultVal = defaultVal;
    }



    /**
     * Setters store the value as given with no checks; null clears it and makes the matching
     * Optional getter empty.
     */
    @Override
    public void setSendFunction(String sendFunction) {
        this.sendFunction = sendFunction;

    }

    @Override
    public void setTypeModifierInputFunction(String typeModifierInputFunction) {
        this.typeModifierInputFunction = typeModifierInputFunction;

    }

    @Override
    public void setTypeModifierOutputFunction(String typeModifierOutputFunction) {
        this.typeModifierOutputFunction = typeModifierOutputFunction;

    }

    @Override
    public void setAnalyzeFunction(String analyzeFunction) {
        this.analyzeFunction = analyzeFunction;

    }

    @Override
    public void setInternalLength(String internalLength) {
        this.internalLength = internalLength;

    }

    @Override
    public void setPassedByValue(Boolean passedByValue) {
        this.passedByValue = passedByValue;

    }

    @Override
    public void setAlignment(String alignment) {
        this.alignment = alignment;

    }

    @Override
    public void setStorage(String storage) {
        this.storage = storage;

    }

    @Override
    public void setLikeType(String likeType) {
        this.likeType = likeType;

    }

    @Override
    public void setCategory(String category) {
        this.category = category;

    }

    @Override
    public void setPreferred(Boolean preferred) {
        this.preferred = preferred;

    }


    @Override
    public void setElement(String element) {
        this.element = element;

    }

    @Override
    public void setDelimiter(String delimiter) {
        this.delimiter = delimiter;

    }

    @Override
    public void setCollatable(Boolean collatable) {
        this.collatable = collatable;

    }

    /**
     * Delegates to the four-argument constructor first, which sets the name, container and input
     * and output functions; this constructor then sets the remaining fields.
     */
    public PostgreBaseType(final String name, IContainer container, final String inputFunction, final String outputFunction, final String receiveFunction,
            final String sendFunction, final String typeModifierInputFunction, final String typeModifierOutputFunction, final String analyzeFunction, final String internalLength,
            final Boolean passedByValue, final String alignment, final String storage, final String likeType, final String category, final Boolean preferred, final String defaultVal, final String element, final String delimiter,
            final Boolean collatable) {
        this(name, container, inputFunction, outputFunction);
        this.receiveFunction = receiveFunction;
        this.sendFunction = sendFunction;
        this.typeModifierInputFunction = typeModifierInputFunction;
        this.typeModifierOutputFunction = typeModifierOutputFunction;
        this.analyzeFunction = analyzeFunction;
        this.internalLength = internalLength;
        this.passedByValue = passedByValue;
        this.alignment = alignment;
        this.storage = storage;
        this.likeType = likeType;
        this.category = category;
        this.preferred = preferred;
        this.defaultVal = defaultVal;
        this.element = element;
        this.delimiter = delimiter;
        this.collatable = collatable;
    }

    /**
     * Minimal form carrying only the input and output functions; all optional properties stay null
     * until they are set.
     */
    public PostgreBaseType(final String name, IContainer container, final String inputFunction, final String outputFunction) {
        super(name, container);
        this.inputFunction = inputFunction;
        this.outputFunction = outputFunction;
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        // Parent equality is checked first, so types that differ in inherited state are unequal
        // before any base-type field is compared.
        if (!super.equals(o)) {
            return false;
        }
        if (o instanceof PostgreBaseType) {
            PostgreBaseType t = (PostgreBaseType) o;
            // Boxed Boolean fields compare by value through Objects.equals, and null equals only
            // null, so passedByValue null on one side and false on the other makes the types
            // unequal.
            if ((t.canEqual(this)) && (Objects.equals(inputFunction, t.inputFunction)) && (Objects.equals(outputFunction, t.outputFunction))
                    && (Objects.equals(receiveFunction, t.receiveFunction)) && (Objects.equals(sendFunction, t.sendFunction))
                    && (Objects.equals(typeModifierInputFunction, t.typeModifierInputFunction))
                    && (Objects.equals(typeModifierOutputFunction, t.typeModifierOutputFunction))
                    && (Objects.equals(analyzeFunction, t.analyzeFunction)) && (Objects.equals(internalLength, t.internalLength))
                    && (Objects.equals(passedByValue, t.passedByValue))
                    && (Objects.equals(alignment, t.alignment)) && (Objects.equals(storage, t.storage)) && (Objects.equals(likeType, t.likeType))
                    && (Objects.equals(category, t.category)) && (Objects.equals(preferred, t.preferred))
                    && (Objects.equals(defaultVal, t.defaultVal)) && (Objects.equals(element, t.element)) && (Objects.equals(delimiter, t.delimiter))
                    && (Objects.equals(collatable, t.collatable))) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * equals calls this on the other object, so a subclass that narrows it refuses equality with a
     * plain PostgreBaseType.
     */
    @Override
    public boolean canEqual(Object o) {
        return o instanceof PostgreBaseType;
    }

    @Override
    public final int hashCode() {
        // Combines the parent hash with the same fields equals checks, so equal types produce
        // equal hashes.
        return Objects.hash(super.hashCode(), inputFunction, outputFunction, receiveFunction, sendFunction, typeModifierInputFunction, typeModifierOutputFunction, analyzeFunction,
                internalLength, passedByValue, alignment, storage, likeType, category, preferred, defaultVal, element, delimiter, collatable);
    }

    @Override
    public PostgreBaseType getCopy() {
        // Field values are passed by reference: the strings are immutable, the Boolean wrappers
        // are shared, and the copy sits in the same container.
        PostgreBaseType copy = new PostgreBaseType(this.getName(), this.getContainer(), this.inputFunction, this.outputFunction, this.receiveFunction, this.sendFunction,
                this.typeModifierInputFunction, this.typeModifierOutputFunction, this.analyzeFunction, this.internalLength,
                this.passedByValue, this.alignment, this.storage, this.likeType, this.category, this.preferred, this.defaultVal, this.element, this.delimiter, this.collatable);
        // Owner and comment are not constructor arguments, so they are set afterwards, and only
        // when present; otherwise the copy leaves them unset.
        if (this.getOwner().isPresent()) {
            copy.setOwner(this.getOwner().get());
        }

        if (this.getComment().isPresent()) {
            copy.setComment(this.getComment().get());
        }

        return copy;
    }

    @Override
    public String getInputFunction() {
        return inputFunction;
    }

    @Override
    public String getOutputFunction() {
        return outputFunction;
    }

    @Override
    public Optional<String> getReceiveFunction() {
        return Optional.ofNullable(receiveFunction);
    }

    @Override
    public Optional<String> getSendFunction() {
        return Optional.ofNullable(sendFunction);
    }

    @Override
    public Optional<String> getTypeModifierInputFunction() {
        return Optional.ofNullable(typeModifierInputFunction);
    }

    @Override
    public Optional<String> getTypeModifierOutputFunction() {
        return Optional.ofNullable(typeModifierOutputFunction);
    }

    @Override
    public Optional<String> getAnalyzeFunction() {
        return Optional.ofNullable(analyzeFunction);
    }

    @Override
    public Optional<String> getInternalLength() {
        return Optional.ofNullable(internalLength);
    }

    @Override
    public Optional<Boolean> getPassedByValue() {
        return Optional.ofNullable(passedByValue);
    }

    @Override
    public Optional<String> getAlignment() {
        return Optional.ofNullable(alignment);
    }

    @Override
    public Optional<String> getStorage() {
        return Optional.ofNullable(storage);
    }

    @Override
    public Optional<String> getLikeType() {
        return Optional.ofNullable(likeType);
    }

    @Override
    public Optional<String> getCategory() {
        return Optional.ofNullable(category);
    }

    @Override
    public Optional<Boolean> getPreferred() {
        return Optional.ofNullable(preferred);
    }

    /**
     * Wraps the defaultVal field, which getDefaultVal returns unwrapped.
     */
    @Override
    public Optional<String> getDefault() {
        return Optional.ofNullable(defaultVal);
    }

    @Override
    public Optional<String> getElement() {
        return Optional.ofNullable(element);
    }

    @Override
    public Optional<String> getDelimiter() {
        return Optional.ofNullable(delimiter);
    }

    @Override
    public Optional<Boolean> getCollatable() {
        return Optional.ofNullable(collatable);
    }

    @Override
    public String getTypeName() {
        // Fixed label for this kind of type, the same for every instance.
        return "Base";
    }

    @Override
    public void setInputFunction(String inputFunction) {
        this.inputFunction = inputFunction;

    }

    @Override
    public void setOutputFunction(String outputFunction) {
        this.outputFunction = outputFunction;

    }

    /**
     * Storing null here empties getReceiveFunction, which wraps the field in an Optional.
     */
    @Override
    public void setReceiveFunction(String receiveFunction) {
        this.receiveFunction = receiveFunction;

    }
}
