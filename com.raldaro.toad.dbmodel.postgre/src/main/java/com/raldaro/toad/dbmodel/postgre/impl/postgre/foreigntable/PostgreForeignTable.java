/*
 * Models a PostgreSQL foreign table held in a container: columns kept sorted by
 * ArrangeableComparator, an ordered constraint list, sets of options and extensions, and optional
 * server, owner and comment. Getters hand out copies of each collection, while add and remove
 * methods change the internal ones. getCopy builds a new table in the same container and
 * deep-copies columns, constraints, options and extensions through their getCopy methods, passing
 * columns through addColumn. Equality covers all these fields after the inherited check.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.foreigntable;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.ContainedDbObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.foreigntable.ForeignTableOption;
import com.raldaro.toad.dbmodel.postgre.api.postgre.foreigntable.IForeignTableExtension;
import com.raldaro.toad.dbmodel.postgre.api.postgre.foreigntable.IPostgreForeignTable;
import com.raldaro.toad.dbmodel.util.ArrangeableComparator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;

public class PostgreForeignTable
extends ContainedDbObject
implements IPostgreForeignTable
{
    private static final long serialVersionUID = 720369302646625947L;

    /**
     * Membership and ordering are decided by the comparator, not by column equals, so two columns
     * it ranks as equal cannot both be held.
     */
    private final SortedSet<IPostgreColumn> columns = new TreeSet<IPostgreColumn>(new ArrangeableComparator());

    private final List<IPostgreConstraint> constraints = new ArrayList<>();

    private final Set<ForeignTableOption> options = new HashSet<>();

    private final Set<IForeignTableExtension> extensions = new HashSet<>();

    private String server;

    private String owner;

    private String comment;

    public PostgreForeignTable(String name, IContainer container)
    {
        super(name, container, DatabaseObjectType.FOREIGN_TABLE);
    }

    @Override
    public SortedSet<IPostgreColumn> getColumns()
    {
        // A new TreeSet with the same comparator is built so callers get a sorted copy they can
        // change without affecting the table.
        TreeSet<IPostgreColumn> iTablesTreeSet = new TreeSet<IPostgreColumn>(new ArrangeableComparator());
        iTablesTreeSet.addAll(this.columns);
        return iTablesTreeSet;
    }

    @Override
    public List<IPostgreConstraint> getConstraints()
    {
        ArrayList<IPostgreConstraint> arrayList = new ArrayList<>();
        arrayList.addAll(this.constraints);
        return arrayList;
    }

    @Override
    public void addColumn(IPostgreColumn column)
    {
        // contains uses the comparator, so this branch runs when an existing column ranks equal to
        // the new one. Every column whose order is at least the new column's is moved up by one
        // before the add, e.g. existing orders 1, 2, 3 and an incoming order 2 become 1, 3, 4, and
        // the new column keeps 2. Iterating an array snapshot avoids walking the set itself while
        // orders change.
        if (this.columns.contains(column)) {
            for (IPostgreColumn otherColumn : this.columns.toArray(new IPostgreColumn[0])) {
                if (otherColumn.getOrder() >= column.getOrder()) {
                    otherColumn.setOrder(otherColumn.getOrder() + 1);
                }
            }
        }
        this.columns.add(column);
    }

    @Override
    public void removeColumn(IPostgreColumn column)
    {
        columns.remove(column);
    }

    @Override
    public void addConstraint(IPostgreConstraint constraint)
    {
        constraints.add(constraint);
    }

    @Override
    public IPostgreForeignTable getCopy()
    {
        String copyName = new String(this.getName());
        PostgreForeignTable copy = new PostgreForeignTable(copyName, this.getContainer());
        this.getServer().ifPresent(copy::setServer);
        this.getOwner().ifPresent(copy::setOwner);
        this.getComment().ifPresent(copy::setComment);
        // Columns go through addColumn, so its order shifting applies to the copies as well.
        this.copyColumns().stream().forEach(copy::addColumn);
        this.copyConstraints().stream().forEach(copy::addConstraint);
        copy.setDynamicProperties(new HashMap<>(this.getDynamicProperties()));
        this.copyOptions().forEach(copy::addOption);
        this.copyExtensions().stream().forEach(copy::addExtension);
        return copy;
    }

    private Set<IForeignTableExtension> copyExtensions()
    {
        return this.extensions.stream().map(x -> x.getCopy()).collect(Collectors.toSet());
    }

    private HashSet<ForeignTableOption> copyOptions()
    {
        HashSet<ForeignTableOption> resultSet = new HashSet<>();
        for (ForeignTableOption option : this.getOptions()) {
            resultSet.add(option.getCopy());
        }
        return resultSet;
    }

    private List<IPostgreConstraint> copyConstraints()
    {
        return this.getConstraints().stream().map(x -> x.getCopy()).collect(Collectors.toList());
    }

    private SortedSet<IPostgreColumn> copyColumns()
    {
        // Each column's copy is placed in a set sorted by the same comparator.
        SortedSet result = new TreeSet<IPostgreColumn>(new ArrangeableComparator());
        for (IPostgreColumn column : this.getColumns()) {
            result.add(column.getCopy());
        }
        return result;
    }

    @Override
    public final boolean equals(Object other)
    {
        // Identity short-circuits; otherwise the inherited comparison must pass before the fields
        // are compared.
        if (this == other) {
            return true;
        }
        if (!super.equals(other)) {
            return false;
        }
        if (other instanceof PostgreForeignTable) {
            PostgreForeignTable that = (PostgreForeignTable) other;
            // Columns are compared as sorted sets, whose equality goes through contains and so
            // through the comparator; constraints are compared as lists, so their order matters;
            // options and extensions are compared as hash sets.
            if (
                that.canEqual(this) &&
                Objects.equals(this.options, that.options) &&
                Objects.equals(this.columns, that.columns) &&
                Objects.equals(this.constraints, that.constraints) &&
                Objects.equals(this.extensions, that.extensions) &&
                Objects.equals(this.server, that.server) &&
                Objects.equals(this.owner, that.owner) &&
                Objects.equals(this.comment, that.comment)
            ) {
                return true;
            }
            else {
                return false;
            }
        }
        else {
            return false;
        }
    }

    @Override
    public final int hashCode()
    {
        return Objects.hash(
            super.hashCode(),
            this.options,
            this.columns,
            this.constraints,
            this.extensions,
            this.server,
            this.owner,
            this.comment
        );
    }

    @Override
    public boolean canEqual(Object other)
    {
        return (other instanceof PostgreForeignTable);
    }

    @Override
    public void removeConstraint(IPostgreConstraint constraint)
    {
        constraints.remove(constraint);
    }

    @Override
    public Set<ForeignTableOption> getOptions()
    {
        return new HashSet<>(options);
    }

    @Override
    public void addOption(ForeignTableOption option)
    {
        options.add(option);
    }

    @Override
    public void removeOption(ForeignTableOption option)
    {
        // The matching element is found by equals over a scan and then removed; when nothing
        // matches, the set is unchanged.
        Optional<ForeignTableOption> found = options.stream().filter((opt) -> opt.equals(option)).findAny();
        if (found.isPresent()) {
            options.remove(found.get());
        }
    }

    @Override
    public void setServer(String server)
    {
        this.server = server;
    }

    @Override
    public Optional<String> getServer()
    {
        return Optional.ofNullable(server);
    }

    @Override
    public Set<IForeignTableExtension> getExtensions()
    {
        return new HashSet<>(extensions);
    }

    @Override
    public <T extends IForeignTableExtension> T getExtension(Class<T> type)
    {
        // Matches extensions whose runtime class is the given type or a subtype; since the set is
        // a HashSet, which match comes first when several qualify is not defined, and null is
        // returned when none does.
        return extensions.stream().filter(ext -> type.isAssignableFrom(ext.getClass())).map(type::cast).findFirst().orElse(null);
    }

    @Override
    public void addExtension(IForeignTableExtension extension)
    {
        extensions.add(extension);
    }

    @Override
    public void removeExtension(Class<? extends IForeignTableExtension> type)
    {
        // Matches are gathered into a separate set first so the stream over extensions is finished
        // before removeAll changes it; every assignable extension is removed, not just one.
        Set<IForeignTableExtension> toRemove = extensions.stream().filter(ext -> type.isAssignableFrom(ext.getClass())).collect(Collectors.toSet());
        extensions.removeAll(toRemove);
    }

    @Override
    public Optional<String> getOwner() {
        return Optional.ofNullable(owner);
    }

    @Override
    public void setOwner(String owner) {
        this.owner = owner;
    }

    public Optional<String> getComment() {
        return Optional.ofNullable(comment);
    }

    @Override
    public void setComment(String comment) {
        this.comment = comment;
    }
}
