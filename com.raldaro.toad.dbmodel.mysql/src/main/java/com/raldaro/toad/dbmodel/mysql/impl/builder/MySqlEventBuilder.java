package com.raldaro.toad.dbmodel.mysql.impl.builder;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.mysql.api.builder.IMySqlEventBuilder;
import com.raldaro.toad.dbmodel.mysql.api.mysql.clauses.IDefinerClause;
import com.raldaro.toad.dbmodel.mysql.api.mysql.event.IEventExecutionSchedule;
import com.raldaro.toad.dbmodel.mysql.api.mysql.event.IMySqlEvent;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.event.MySqlEvent;

import java.util.Objects;

/**
 * Collects an event's optional clauses and applies them to a new MySqlEvent; name, container and
 * body are required.
 */
public final class MySqlEventBuilder implements IMySqlEventBuilder {

    private final IContainer container;
    private final String name;
    private final String body;
    private IEventExecutionSchedule schedule;
    private String comment;
    private IDefinerClause definer;
    private String preserve;
    private String enablement;
    /**
     * This defaults to false when eventStartImmediately is never called.
     */
    private boolean eventStartImmediately;

    /**
     * Default constructor with all initial required parameters.
     * 
     * @param name
     *            name of event.
     * @param container
     *            container which owns this event instance.
     * @param body
     *            event body.
     */
    public MySqlEventBuilder(final String name, final IContainer container, final String body) {

        Objects.requireNonNull(container);
        Objects.requireNonNull(name);
        Objects.requireNonNull(body);

        this.container = container;
        this.name = name;
        this.body = body;
    }

    @Override
    public IMySqlEvent build() {

        // All optional fields are passed even when unset, so the event receives nulls for clauses
        // that were never supplied.
        final MySqlEvent event = new MySqlEvent(this.name, this.container, this.body);
        event.setSchedule(schedule);
        event.setComment(comment);
        event.setDefiner(definer);
        event.setPreserve(preserve);
        event.setEnablement(enablement);
        event.setStartImmediately(eventStartImmediately);

        return event;
    }

    /**
     * Add schedule builder parameter. Optional.
     * 
     * @param schedule
     *            schedule instance.
     * @return instance of builder.
     */
    @Override
    public IMySqlEventBuilder schedule(final IEventExecutionSchedule schedule) {

        this.schedule = schedule;
        return this;
    }

    /**
     * Add definer builder parameter. Optional.
     * 
     * @param definer
     *            definer instance.
     */
    @Override
    public void definer(final IDefinerClause definer) {

        this.definer = definer;

    }

    /**
     * Add comment builder parameter. Optional.
     * 
     * @param comment
     *            comment string content.
     */
    @Override
    public void comment(final String comment) {

        this.comment = comment;
    }

    /**
     * Add preserve builder parameter. Optional.
     * 
     * @param preserve
     *            preserve content.
     */
    @Override
    public void preserve(final String preserve) {

        this.preserve = preserve;
    }

    /**
     * Add enablement builder parameter. Optional.
     * 
     * @param enablement
     *            enablement value.
     */
    @Override
    public void enablement(final String enablement) {

        this.enablement = enablement;
    }

    /**
     * Add eventStartImmediately builder parameter. Optional.
     * 
     * @param eventStartImmediately
     *            eventStartImmediately flag.
     */
    @Override
    public void eventStartImmediately(boolean eventStartImmediately) {

        this.eventStartImmediately = eventStartImmediately;
    }
}
