/*
 * Collects the clauses shared by MySQL routine definitions in protected fields for subclasses to
 * read: name, body, parameters, comment, data use, definer, determinism and SQL security. Each
 * setter stores its value and returns the builder, so calls chain in any order. The enum overloads
 * wrap their argument in the matching clause object and delegate to the clause setter.
 */
package com.raldaro.toad.dbmodel.mysql.impl.builder;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.mysql.api.builder.IMySqlRoutineBuilder;
import com.raldaro.toad.dbmodel.mysql.api.mysql.SqlSecurity;
import com.raldaro.toad.dbmodel.mysql.api.mysql.clauses.IDefinerClause;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlRoutineParameter;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.MySqlRoutineDataUse;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.MySqlRoutineDeterministicClause;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class AbstractMySqlRoutineBuilder implements IMySqlRoutineBuilder {

    protected final String body;
    protected String comment;
    protected MySqlRoutineDataUse dataUse;
    protected IDefinerClause definer;
    protected MySqlRoutineDeterministicClause deterministic;
    protected final String name;
    protected List<IMySqlRoutineParameter> params;
    protected final IContainer parent;
    protected SqlSecurity sqlSecurity;

    /**
     * Default constructor with all required default params.
     * 
     * @param parent
     *            parent container instance.
     * @param name
     *            routine name.
     * @param body
     *            routine body.
     */
    public AbstractMySqlRoutineBuilder(final IContainer parent, final String name, final String body) {

        // Parent, name and body are required, and a missing one fails at once with a
        // NullPointerException. Every optional clause stays null until its setter is called,
        // except params, which starts as an empty list so a routine without parameters needs no
        // call to params.
        Objects.requireNonNull(parent);
        Objects.requireNonNull(name);
        Objects.requireNonNull(body);
        this.parent = parent;
        this.name = name;
        this.body = body;
        this.params = new ArrayList<IMySqlRoutineParameter>();
    }

    @Override
    public IMySqlRoutineBuilder comment(final String comment) {

        this.comment = comment;
        return this;
    }

    @Override
    public IMySqlRoutineBuilder dataUse(final MySqlRoutineDataUse dataUse) {

        this.dataUse = dataUse;
        return this;
    }

    @Override
    public IMySqlRoutineBuilder dataUse(final MySqlRoutineDataUse.MySqlRoutineDataUseEnum dataUseEnum) {

        return dataUse(new MySqlRoutineDataUse(dataUseEnum));
    }

    @Override
    public IMySqlRoutineBuilder definer(final IDefinerClause definer) {

        this.definer = definer;
        return this;
    }

    @Override
    public IMySqlRoutineBuilder deterministic(final boolean isDeterministic) {

        // true maps to DETERMINISTIC and false to NOT_DETERMINISTIC, so this overload always
        // stores a clause. Only the clause overload can store null.
        return deterministic(new MySqlRoutineDeterministicClause(
                isDeterministic ? MySqlRoutineDeterministicClause.MySqlRoutineDeterministicEnum.DETERMINISTIC
                        : MySqlRoutineDeterministicClause.MySqlRoutineDeterministicEnum.NOT_DETERMINISTIC));
    }

    @Override
    public IMySqlRoutineBuilder deterministic(final MySqlRoutineDeterministicClause deterministic) {

        this.deterministic = deterministic;
        return this;
    }

    @Override
    public IMySqlRoutineBuilder params(final List<IMySqlRoutineParameter> params) {

        // Replaces the list reference instead of adding to it, so a second call discards earlier
        // parameters and the builder keeps the caller's own list.
        this.params = params;
        return this;
    }

    @Override
    public IMySqlRoutineBuilder sqlSecurity(final SqlSecurity sqlSecurity) {

        this.sqlSecurity = sqlSecurity;
        return this;
    }

    @Override
    public IMySqlRoutineBuilder sqlSecurity(final SqlSecurity.SqlSecurityEnum securityEnum) {

        // Wraps the enum the same way the enum overload of dataUse does.
        return sqlSecurity(new SqlSecurity(securityEnum));
    }
}
