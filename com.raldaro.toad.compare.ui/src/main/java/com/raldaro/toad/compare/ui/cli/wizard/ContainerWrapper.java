package com.raldaro.toad.compare.ui.cli.wizard;

import com.raldaro.toad.model.IDboContainer;

import java.util.Objects;

/**
 * A schema chosen in the command line wizard: its name and, when it was picked from a logged-on
 * connection, the loaded container. Two wrappers with the same name are equal, so a schema typed
 * or restored by name selects the loaded one in the combo.
 */
public class ContainerWrapper {

    private final String name;

    private final IDboContainer container;

    public ContainerWrapper(String name) {
        this(name, null);
    }

    public ContainerWrapper(IDboContainer container) {
        // The container must be non-null, since its name is read here.
        this(container.getName(), container);
    }

    public ContainerWrapper(String name, IDboContainer container) {
        this.name = name;
        this.container = container;
    }

    public String getName() {
        return name;
    }

    /**
     * Null when only the name is known.
     */
    public IDboContainer getContainer() {
        return container;
    }

    @Override
    public int hashCode() {
        // Hashes the name alone to agree with equals. A name-only wrapper and a loaded one fall in
        // the same bucket.
        return Objects.hashCode(name);
    }

    @Override
    public boolean equals(Object obj) {
        // The container is ignored. Two wrappers with null names are equal.
        return obj instanceof ContainerWrapper && Objects.equals(name, ((ContainerWrapper) obj).name);
    }
}
