/*
 * Pairs an order string with a TriggerRef naming another trigger. Both are plain fields with no
 * validation.
 */
package com.raldaro.toad.dbmodel.serialization.mysql.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;
import com.raldaro.toad.dbmodel.serialization.dtos.TriggerRef;

public class MySqlTriggerOrder extends AbstractDto {
    private String order;
    private TriggerRef trigger;

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public TriggerRef getTrigger() {
        return trigger;
    }

    public void setTrigger(TriggerRef trigger) {
        this.trigger = trigger;
    }

}
