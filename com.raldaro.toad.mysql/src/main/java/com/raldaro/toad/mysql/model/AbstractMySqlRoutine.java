/*
 * Holds the state shared by MySQL stored routines: comment, creation and update times, and a
 * sorted argument set. getInfo joins name, type and both times into one string for display. accept
 * sends a visitor to the most specific visit method it supports.
 */
package com.raldaro.toad.mysql.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.RoutineArgumentSortedSet;
import com.raldaro.toad.model.info.ModelInfoCreator;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.IRoutineVisitor;
import com.raldaro.toad.model.visitor.ISqlRoutineVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlRoutineVisitor;

import java.util.Date;

public abstract class AbstractMySqlRoutine extends AbstractMySqlObject implements IMySqlRoutine {

    private String comment;
    private Date createTime;
    private Date updateTime;
    
    /**
     * Protected so subclasses can fill it directly; getRoutineArguments and getParameterString
     * both read this same set.
     */
    protected RoutineArgumentSortedSet arguments = new RoutineArgumentSortedSet();   
    
    protected AbstractMySqlRoutine(IDbo parent, IDbStructDef dbStructDef, String name, ModelType type) {
        super(parent,dbStructDef,name,type);        
    }

    public String getInfo()
    {
        return ModelInfoCreator.getInfo(getName(), getType(), createTime, updateTime);
    }

    public String getOutParamType()
    {
        return null;
    } 
    
    public RoutineArgumentSortedSet getRoutineArguments() {
        return arguments;
    }    
    
    @Override
    public void setCreateTime(Date createTime) {
        this.createTime=createTime;
    }
    
    @Override
    public void setUpdateTime(Date updateTime) {
        this.updateTime=updateTime;
    }
    
    public String getParameterString(boolean b){
        // Returns an empty string if arguments has been set to null; otherwise the flag is passed
        // unchanged to the argument set.
        return arguments!=null?arguments.getParameterString(b):"";
    }

    @Override
    public Date getUpdateTime() {
        return updateTime;
    }
    
    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment=comment;
    }
    
    @Override
    public void accept(IDboVisitor visitor) {
        // Checked from most to least specific. A visitor that implements several of these
        // interfaces gets only the MySQL-routine visit, and one that implements none falls back to
        // Dbo's dispatch.
        if (visitor instanceof IMySqlRoutineVisitor) {
            ((IMySqlRoutineVisitor)visitor).visit(this);
        } else if (visitor instanceof ISqlRoutineVisitor) {
            ((ISqlRoutineVisitor)visitor).visit(this);
        } else if (visitor instanceof IRoutineVisitor) {
            ((IRoutineVisitor)visitor).visit(this);
        } else {            
            super.accept(visitor);
        }
    }
}
