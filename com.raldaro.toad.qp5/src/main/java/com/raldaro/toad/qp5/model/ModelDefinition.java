/*
 * Serializable, JSON-mapped description of a model: a name, one or more model types, optional
 * parent definitions, and a strict flag that starts as true. Every convenience constructor ends in
 * the annotated creator, which is where the arguments are validated. The copy methods build a
 * variant with a new name or new types, keeping the parents and the strictness. Equality and
 * hashing cover all four fields, with arrays compared element by element.
 */
package com.raldaro.toad.qp5.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raldaro.toad.model.ModelType;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.Assert;

public class ModelDefinition implements Serializable {
    private static final long serialVersionUID = -5513169218087238671L;

    @JsonProperty("modelTypes")
    private final ModelType[] modelTypes;

    @JsonProperty("name")
    private final String name;

    @JsonProperty("parents")
    private final ModelDefinition[] parents;

    /**
     * The creator does not set this field, so it stays true unless the JSON property or setStrict
     * changes it. It is the only field that can change after construction.
     */
    @JsonProperty("strict")
    private boolean strict = true;

    public ModelDefinition(String name, ModelType modelType) {
        this(name, new ModelType[] { modelType });
    }

    public ModelDefinition(String name, ModelType modelType, ModelDefinition parent) {
        // A null parent becomes an empty parents array rather than an array holding null, which
        // the creator would reject.
        this(name, new ModelType[] { modelType }, parent == null ? new ModelDefinition[0] : new ModelDefinition[] { parent });
    }

    public ModelDefinition(String name, ModelType... modelTypes) {
        this(name, modelTypes, new ModelDefinition[0]);
    }

    public ModelDefinition(String name, ModelType[] modelTypes, ModelDefinition parent) {
        this(name, modelTypes, parent == null ? new ModelDefinition[0] : new ModelDefinition[] { parent });
    }

    @JsonCreator
    public ModelDefinition(@JsonProperty("name") String name, @JsonProperty("modelTypes") ModelType[] modelTypes, @JsonProperty("parents") ModelDefinition[] parents) {
        Objects.requireNonNull(name);
        Objects.requireNonNull(modelTypes);

        Assert.isTrue(modelTypes.length > 0);

        if (parents != null) {
            Arrays.stream(parents).forEach(parent -> Objects.requireNonNull(parent));
        }

        this.name = name;
        this.modelTypes = modelTypes;
        this.parents = parents;

    }

    public ModelDefinition copy(ModelType... newModelTypes) {
        // Strictness is copied after construction because the creator always starts it at true;
        // the parents array is passed on as is.
        return new ModelDefinition(this.name, newModelTypes, this.parents).setStrict(this.strict);
    }

    public ModelDefinition copy(String newName) {
        return new ModelDefinition(newName, this.modelTypes, this.parents).setStrict(this.strict);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ModelDefinition)) {
            return false;
        }

        ModelDefinition md = (ModelDefinition) obj;

        // Arrays.equals calls equals on each parent, so the comparison recurses up through every
        // parent definition.
        if (!Objects.equals(this.name, md.getName())
                || !Objects.equals(this.strict, md.isStrict())
                || !Arrays.equals(this.modelTypes, md.getModelTypes())
                || !Arrays.equals(this.parents, md.getParents())) {
            return false;
        }

        return true;
    }

    public ModelType[] getModelTypes() {
        return this.modelTypes;
    }

    public String getName() {
        return this.name;
    }

    public ModelDefinition[] getParents() {
        return this.parents;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal definitions get equal hashes.
        return Objects.hash(this.name, Arrays.hashCode(this.modelTypes), Arrays.hashCode(this.parents), this.strict);
    }

    public boolean isStrict() {
        return this.strict;
    }

    /**
     * Returns this so the call can be chained after a constructor, as both copy methods do.
     */
    public ModelDefinition setStrict(boolean strict) {
        this.strict = strict;
        return this;
    }

    @Override
    public String toString() {
        // Example: name m with types named a and b prints m (a, b). With one parent p of type c,
        // it prints m (a, b) [p (c)], because each parent prints itself the same way.
        if (this.parents == null || this.parents.length == 0) {
            return String.format("%s (%s)", this.name, Arrays.stream(this.modelTypes).map(ModelType::getName).collect(Collectors.joining(", ")));
        }

        return String.format("%s (%s) [%s]",
                this.name,
                Arrays.stream(this.modelTypes).map(ModelType::getName).collect(Collectors.joining(", ")),
                Arrays.stream(this.parents).map(p -> p.toString()).collect(Collectors.joining(", ")));
    }
}
