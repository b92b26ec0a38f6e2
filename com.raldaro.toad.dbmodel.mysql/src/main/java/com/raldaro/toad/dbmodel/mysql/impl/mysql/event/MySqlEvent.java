/*
 * Models a database object of type EVENT on top of SqlObject. It holds a definer clause, a
 * comment, preserve and enablement strings, an execution schedule and a start-immediately flag.
 * Callers fill an instance through the setters after construction, and nothing is checked, so
 * every field may stay null (or false). getCopy deep-copies these fields, and equals and hashCode
 * compare them together with whatever SqlObject compares, so a copy equals its source. accept
 * routes event-aware visitors to their typed visit method.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.event;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.ICObjectVisitor;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.mysql.api.mysql.clauses.IDefinerClause;
import com.raldaro.toad.dbmodel.mysql.api.mysql.event.ICMySqlEventVisitor;
import com.raldaro.toad.dbmodel.mysql.api.mysql.event.IEventExecutionSchedule;
import com.raldaro.toad.dbmodel.mysql.api.mysql.event.IMySqlEvent;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.SqlObject;

import java.util.Date;
import java.util.Objects;
import java.util.Optional;

public class MySqlEvent extends SqlObject implements IMySqlEvent {

    private static final long serialVersionUID = -4625365473801922714L;

    /**
     * Each of these fields stays null until its setter runs, and the getters return it exactly as
     * stored.
     */
    private IDefinerClause definer;
    private String comm;
    private String preserv;
    private String enable;
    private IEventExecutionSchedule sched;
    private boolean startImmediately;

    /**
     * The object type is fixed to EVENT here, so callers pass only the name, container and source
     * text.
     */
    public MySqlEvent(String name, IContainer cont, String source) {
        super(name, cont, source, DatabaseObjectType.EVENT);
    }

    @Override
    public IDefinerClause getDefiner() {
        return this.definer;
    }

    @Override
    public String getComment() {
        return this.comm;
    }

    @Override

    public String getPreserve() {
        return this.preserv;
    }

    @Override
    public String getEnablement() {
        return this.enable;
    }

    public void setComment(String comm) {
        this.comm = comm;
    }

    public void setDefiner(IDefinerClause definer) {
        this.definer = definer;
    }

    public void setPreserve(String preserve) {
        this.preserv = preserve;
    }

    public void setEnablement(String enablement) {
        this.enable = enablement;
    }

    @Override
    public void accept(ICObjectVisitor visitor) {
        if (visitor instanceof ICMySqlEventVisitor) {
            ((ICMySqlEventVisitor)visitor).visit(this);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    public IEventExecutionSchedule getSchedule() {
        return this.sched;
    }

    public void setSchedule(IEventExecutionSchedule schedule) {
        this.sched = schedule;
    }

    @Override
    public MySqlEvent getCopy() {
        MySqlEvent mysqlEvent = new MySqlEvent(new String(this.getName()), this.getContainer(), new String(this.getOriginalSource()));
        
        // Each nullable field is copied only when set, so a null stays null in the copy instead of
        // throwing. Strings get new instances, the date gets a new Date with the same millisecond
        // value, and the definer and schedule each go through their own getCopy, so editing the
        // copy's date does not touch this event.
        Optional.ofNullable(comm)
            .ifPresent(comm -> mysqlEvent.setComment(new String(comm)));
        
        Optional.ofNullable(definer)
            .ifPresent(definer -> mysqlEvent.setDefiner(definer.getCopy()));
        
        Optional.ofNullable(enable)
            .ifPresent(enable -> mysqlEvent.setEnablement(new String(enable)));
        
        Optional.ofNullable(getLastDdlTime())
            .ifPresent(date -> mysqlEvent.setDate(new Date(date.getTime())));
        
        Optional.ofNullable(preserv)
            .ifPresent(preserv->mysqlEvent.setPreserve(new String(preserv)));
        
        Optional.ofNullable(sched)
            .ifPresent(sched -> mysqlEvent.setSchedule(sched.getCopy()));
        
        // setValid is called only when isValid yields a non-null value.
        Optional.ofNullable(this.isValid())
            .ifPresent(is -> mysqlEvent.setValid(is));
        
        // The primitive flag has no null case, so it is copied unconditionally.
        mysqlEvent.setStartImmediately(this.startImmediately);
        
        return mysqlEvent;
    }

    @Override
    public boolean canEqual(Object other) {
        return other instanceof MySqlEvent;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof MySqlEvent) {
                MySqlEvent other = (MySqlEvent)o;
                if (other.canEqual(this) && super.equals(other) && Objects.equals(comm, other.comm)
                        && Objects.equals(definer, other.definer) && Objects.equals(enable, other.enable)
                        && Objects.equals(preserv, other.preserv) && Objects.equals(sched, other.sched)
                        && Objects.equals(this.startImmediately, other.startImmediately))
                    return true;
                else
                    return false;
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Hashes the same fields that equals compares, so equal events hash alike; the value
        // changes whenever a setter changes one of them.
        return Objects.hash(super.hashCode(), comm, definer, enable, preserv, sched, startImmediately);
    }

    @Override
    public boolean isStartImmediately() {
        return this.startImmediately;
    }

    public void setStartImmediately(boolean startImmediately) {
        this.startImmediately = startImmediately;
    }
    
}
