/*
 * A column extension that holds the set of options for a foreign-table column. Options are added
 * and removed one at a time. getCopy copies each option through its own getCopy into a new
 * extension.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.column;

import com.raldaro.toad.dbmodel.postgre.api.postgre.column.ForeignTableColumnOption;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreForeignTableColumn;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class PostgreForeignTableColumnExtension implements IPostgreForeignTableColumn, Serializable {

    private final Set<ForeignTableColumnOption> options = new HashSet<ForeignTableColumnOption>();

    private static final long serialVersionUID = 3225159625042181638L;

    @Override
    public Set<ForeignTableColumnOption> getOptions() {
        // Returns the live set, so changes made through it change this extension.
        return options;
    }

    @Override
    public void addOption(ForeignTableColumnOption option) {
        options.add(option);
    }

    @Override
    public void removeOption(ForeignTableColumnOption option) {
        options.remove(option);
    }

    @Override
    public final int hashCode() {
        // The hash is constant for the class, so changing the options after the extension is put
        // in a HashSet, such as a column's extension set, does not move its hash; equal objects
        // still share it.
        return PostgreForeignTableColumnExtension.class.hashCode();
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof PostgreForeignTableColumnExtension))
            return false;

        return Objects.equals(options, ((PostgreForeignTableColumnExtension) o).options);
    }

    @Override
    public PostgreForeignTableColumnExtension getCopy() {
        PostgreForeignTableColumnExtension copy = new PostgreForeignTableColumnExtension();
        copyOptions().stream().forEach(opt -> copy.addOption(opt));
        return copy;
    }

    private HashSet<ForeignTableColumnOption> copyOptions() {
        HashSet<ForeignTableColumnOption> copy = new HashSet<>();
        for (ForeignTableColumnOption opt : this.getOptions()) {
            copy.add(opt.getCopy());
        }
        return copy;
    }
}
