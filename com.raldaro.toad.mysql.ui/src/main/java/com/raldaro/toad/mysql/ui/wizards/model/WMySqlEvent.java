/*
 * Holds the settings an event wizard edits before an event is created: the schedule (run once or
 * repeating, start, end), the state, the definer, the drop-after-execution flag and a fixed body
 * template. Each setter saves the old value, assigns the new one, then fires a property change
 * with both values, which keeps bound UI controls in step. Fields other than the body and definer
 * are package-private, so code in this package can write them directly and no event fires.
 */
package com.raldaro.toad.mysql.ui.wizards.model;

import com.raldaro.toad.dbmodel.mysql.api.mysql.clauses.IDefinerClause;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.clauses.CurrentUserDefinerClause;
import com.raldaro.toad.mysql.model.MySqlEvent;
import com.raldaro.toad.ui.wizards.model.WDbCommentedObject;
import com.raldaro.toad.ui.wizards.model.WDbStoredObject;

import java.util.Date;

public class WMySqlEvent extends WDbCommentedObject {

    /**
     * Template returned by getBody; with no setter, every instance yields the same BEGIN/END block
     * with an empty comment between.
     */
    private final String BODY = "BEGIN \n" + "/**/\nEND";
    private IDefinerClause definer = new CurrentUserDefinerClause();
    /**
     * The defaults below describe an enabled event that runs once, starts immediately and never
     * ends.
     */
    Boolean dropAfterExecution = false;
    String endAfterInterval = "";
    Date endTime = new Date();
    MySqlEvent.EventEnd eventEnd = MySqlEvent.EventEnd.NO_END;
    MySqlEvent.EventExecution eventExecution = MySqlEvent.EventExecution.ONCE;
    MySqlEvent.EventStart eventStart = MySqlEvent.EventStart.IMMEDIATELY;
    MySqlEvent.EventState eventState = MySqlEvent.EventState.ENABLED;
    /**
     * Count and unit for a repeating schedule: 5 units of the fifth entry of
     * MySqlEvent.intervalValues until changed.
     */
    int executeEveryCounter = 5;
    String executeEveryInterval = MySqlEvent.intervalValues[4];
    /**
     * Both dates are taken when the instance is built, so a wizard opened earlier shows that
     * moment, not the current time.
     */
    Date startTime = new Date();

    public WMySqlEvent() {
        super(WDbStoredObject.DbObjectTypes.EVENT);
        // Starts the comment empty rather than leaving it to the parent's default.
        setComment("");
    }

    public String getBody() {
        return BODY;
    }

    public IDefinerClause getDefiner() {
        return definer;
    }

    public Boolean getDropAfterExecution() {
        return dropAfterExecution;
    }

    public String getEndAfterInterval() {
        return endAfterInterval;
    }

    public Date getEndTime() {
        return endTime;
    }

    public MySqlEvent.EventEnd getEventEnd() {
        return eventEnd;
    }

    public MySqlEvent.EventExecution getEventExecution() {
        return eventExecution;
    }

    public MySqlEvent.EventStart getEventStart() {
        return eventStart;
    }

    public MySqlEvent.EventState getEventState() {
        return eventState;
    }

    public int getExecuteEveryCounter() {
        return executeEveryCounter;
    }

    public String getExecuteEveryInterval() {
        return executeEveryInterval;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setDefiner(IDefinerClause definer) {
        // The old value must be read before assigning, since firePropertyChange needs both; null
        // is accepted and stored as given.
        IDefinerClause oldDefiner = this.definer;
        this.definer = definer;
        firePropertyChange("definer", oldDefiner, definer);
    }

    public void setDropAfterExecution(Boolean dropAfterExecution) {
        Boolean oldDropAfterExecution = this.dropAfterExecution;
        this.dropAfterExecution = dropAfterExecution;
        firePropertyChange("dropAfterExecution", oldDropAfterExecution, dropAfterExecution);
    }

    public void setEndAfterInterval(String endAfterInterval) {
        String oldEndAfterInterval = this.endAfterInterval;
        this.endAfterInterval = endAfterInterval;
        firePropertyChange("endAfterInterval", oldEndAfterInterval, endAfterInterval);
    }

    public void setEndTime(Date endTime) {
        // The caller's Date object itself is kept, so mutating it afterwards changes the model
        // without a property change.
        Date oldEndTime = this.endTime;
        this.endTime = endTime;
        firePropertyChange("endTime", oldEndTime, endTime);
    }

    public void setEventEnd(MySqlEvent.EventEnd eventEnd) {
        MySqlEvent.EventEnd oldEventEnd = this.eventEnd;
        this.eventEnd = eventEnd;
        firePropertyChange("eventEnd", oldEventEnd, eventEnd);
    }

    public void setEventExecution(MySqlEvent.EventExecution eventExecution) {
        MySqlEvent.EventExecution oldEventExecution = this.eventExecution;
        this.eventExecution = eventExecution;
        firePropertyChange("eventExecution", oldEventExecution, eventExecution);
    }

    public void setEventStart(MySqlEvent.EventStart eventStart) {
        MySqlEvent.EventStart oldEventStart = this.eventStart;
        this.eventStart = eventStart;
        firePropertyChange("eventStart", oldEventStart, eventStart);
    }

    public void setEventState(MySqlEvent.EventState eventState) {
        MySqlEvent.EventState oldEventState = this.eventState;
        this.eventState = eventState;
        firePropertyChange("eventState", oldEventState, eventState);
    }

    public void setExecuteEveryCounter(int executeEveryCounter) {
        Integer oldExecuteEveryCounter = this.executeEveryCounter;
        this.executeEveryCounter = executeEveryCounter;
        firePropertyChange("executeEveryCounter", oldExecuteEveryCounter, executeEveryCounter);
    }

    public void setExecuteEveryInterval(String executeEveryInterval) {
        String oldExecuteEveryInterval = this.executeEveryInterval;
        this.executeEveryInterval = executeEveryInterval;
        firePropertyChange("executeEveryInterval", oldExecuteEveryInterval, executeEveryInterval);
    }

    public void setStartTime(Date startTime) {
        Date oldStartTime = this.startTime;
        this.startTime = startTime;
        firePropertyChange("startTime", oldStartTime, startTime);
    }

}
