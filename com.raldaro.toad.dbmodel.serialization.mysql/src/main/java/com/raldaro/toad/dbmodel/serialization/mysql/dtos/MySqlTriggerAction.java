/*
 * Trigger action DTO whose only content is the trigger body source text. The private constructor
 * means code outside the class creates instances only through build, which rejects a null source.
 */
package com.raldaro.toad.dbmodel.serialization.mysql.dtos;

import com.raldaro.toad.dbmodel.serialization.dtos.TriggerAction;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;

import java.util.Objects;

public class MySqlTriggerAction extends TriggerAction {

    private String source;

    public static MySqlTriggerAction build(String source) throws ConversionException {
        if(source==null) throw new ConversionException("Source is not set");
        MySqlTriggerAction mySqlTriggerAction=new MySqlTriggerAction();
        mySqlTriggerAction.setSource(source);
        return mySqlTriggerAction;
    }

    private MySqlTriggerAction() {
    }

    /**
     * Equality and hashCode use only the source. Two actions with the same text are equal even
     * when their inherited TriggerAction state differs.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof MySqlTriggerAction)) {
            return false;
        }

        return Objects.equals(getSource(), ((MySqlTriggerAction) obj).getSource());
    }

    public String getSource() {
        return source;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getSource());
    }


    /**
     * This public setter can still set the source to null after build; equals and hashCode handle
     * null through Objects.
     */
    public void setSource(String source) {
        this.source = source;
    }
}
