/*
 * Editable, renameable contract for a MySQL scheduled event. The schedule is split into start,
 * execution, end and state values of nested MySqlEvent types. It also holds concrete start and end
 * times, a repeat counter and interval, an end-after interval and a drop-after-execution flag. The
 * body, comment, last-altered text and definer clause are reached through it too.
 */
package com.raldaro.toad.mysql.model;

import com.raldaro.toad.dbmodel.mysql.api.mysql.clauses.IDefinerClause;
import com.raldaro.toad.model.IEditableDBO;
import com.raldaro.toad.model.IEvent;
import com.raldaro.toad.model.IRenameable;

import java.util.Date;

public interface IMySqlEvent extends IEvent, IEditableDBO, IRenameable {

    MySqlEvent.EventStart getEventStart();

    void setEventStart(MySqlEvent.EventStart eventStart);

    MySqlEvent.EventExecution getEventExecution();

    void setEventExecution(MySqlEvent.EventExecution eventExecution);

    MySqlEvent.EventEnd getEventEnd();

    void setEventEnd(MySqlEvent.EventEnd eventEnd);

    MySqlEvent.EventState getEventState();

    void setEventState(MySqlEvent.EventState eventState);

    Date getStartTime();

    void setStartTime(Date startTime);

    Date getEndTime();

    void setEndTime(Date endTime);

    void setLastAltered(String lastalltered);

    String getLastAltered();

    String getExecuteEveryCounter();

    void setExecuteEveryCounter(String counter);

    String getExecuteEveryInterval();

    void setExecuteEveryInterval(String interval);

    void setEndAfterInterval(String interval);

    String getEndAfterInterval(); // the duration after which the event will end

    /**
     * A boxed Boolean, so null is possible and differs from false.
     */
    void setDropAfterExecution(Boolean dropAfterExecution);

    Boolean getDropAfterExecution();
    
    String getComment();

    void setComment(String comment);
    
    public String getBody();

    public void setBody(String body);

    public IDefinerClause getDefiner();

}
