/*
 * Models a collation held in a container: its collate and collate-type strings, an optional
 * comment, an owner, and a set of extension objects. The constructor fixes the name, the container
 * and the COLLATION type through the base class, and setters change everything else. Equality and
 * hashing cover every field plus the base-class state. getCopy builds a separate object whose
 * extensions are copied one by one. Extensions are looked up and removed by class, so a request
 * for a supertype also matches its subtypes.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.collation;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.ContainedDbObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.collation.ICollationExtension;
import com.raldaro.toad.dbmodel.postgre.api.postgre.collation.IPostgreCollation;

import java.util.HashSet;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class PostgreCollation extends ContainedDbObject implements IPostgreCollation {

    private static final long serialVersionUID = -5755307864937035948L;

    private String collate;
    private String collateType;
    /**
     * Membership depends on each extension's own equals and hashCode, so adding an extension equal
     * to one already held keeps only one.
     */
    private final Set<ICollationExtension> extensions = new HashSet<>();

    private String comment;

    private String owner;

    public PostgreCollation(final String name, final IContainer container, final String collate, final String collateType) {
        super(name, container, DatabaseObjectType.COLLATION);
        this.collate = collate;
        this.collateType = collateType;
    }

    @Override
    public String getCollate() {
        return collate;
    }

    @Override
    public void setCollate(final String collate) {
        this.collate = collate;
    }

    @Override
    public String getCollateType() {
        return collateType;
    }

    @Override
    public void setCollateType(final String collateType) {
        this.collateType = collateType;
    }

    @Override
    public final int hashCode() {
        // The hash changes whenever the collate values, the extension set, the comment or the
        // owner change.
        return Objects.hash(super.hashCode(), collate, collateType, extensions, comment, owner);
    }

    @Override
    public final boolean equals(final Object obj) {
        if (!(obj instanceof PostgreCollation)) {
            return false;
        }

        final PostgreCollation other = (PostgreCollation) obj;
        // canEqual is called on the other object with this one, so a subclass that overrides
        // canEqual can refuse equality with a plain PostgreCollation and keep equals symmetric.
        return (other.canEqual(this) && Objects.equals(collate, other.collate) && Objects.equals(collateType, other.collateType)
                && super.equals(other) && Objects.equals(extensions, other.extensions) && Objects.equals(comment, other.comment)
                && Objects.equals(owner, other.owner));
    }

    @Override
    public boolean canEqual(final Object obj) {
        return obj instanceof PostgreCollation;
    }

    @Override
    public PostgreCollation getCopy() {
        final PostgreCollation copy = new PostgreCollation(getName(), getContainer(), getCollate(), getCollateType());
        // Each extension is copied through its own getCopy, so the copy and the original share no
        // extension objects. The comment is set only when present, and the owner is copied even
        // when it is null.
        copyExtensions().stream().forEach(copy::addExtension);
        getComment().ifPresent(copy::setComment);
        copy.setOwner(owner);
        return copy;
    }

    @Override
    public Set<ICollationExtension> getExtensions() {
        // Callers get a new set, so adding to it or removing from it leaves this collation
        // unchanged. The extension objects inside it are still shared.
        return new HashSet<>(extensions);
    }

    @Override
    public <T extends ICollationExtension> T getExtension(final Class<T> clazz) {
        // isAssignableFrom lets an interface or superclass match any extension that implements it.
        // With several matches the one returned depends on HashSet iteration order, and null comes
        // back when nothing matches.
        return extensions.stream().filter(e -> clazz.isAssignableFrom(e.getClass())).map(clazz::cast).findFirst().orElse(null);
    }

    @Override
    public void addExtension(final ICollationExtension extension) {
        extensions.add(extension);
    }

    @Override
    public void removeExtension(final Class<? extends ICollationExtension> clazz) {
        // Matches are collected first and removed afterwards, so the set is not changed while it
        // is being streamed. Every extension of the class or a subtype is removed, and nothing
        // happens when none match.
        final Set<ICollationExtension> forRemove = extensions.stream().filter(e -> clazz.isAssignableFrom(e.getClass())).collect(Collectors.toSet());
        extensions.removeAll(forRemove);
    }

    private Set<ICollationExtension> copyExtensions() {
        return extensions.stream().map(ICollationExtension::getCopy).collect(Collectors.toSet());
    }

    public Optional<String> getComment() {
        // A null comment becomes an empty Optional, which lets getCopy skip setComment.
        return Optional.ofNullable(comment);
    }

    @Override
    public void setComment(final String comment) {
        this.comment = comment;
    }

    /**
     * @return the owner
     */
    @Override
    public String getOwner() {
        return owner;
    }

    /**
     * @param owner the owner to set
     */
    @Override
    public void setOwner(final String owner) {
        this.owner = owner;
    }

}
