package com.raldaro.toad.mysql.model;

import com.raldaro.toad.model.ICommentable;
import com.raldaro.toad.model.IRenameable;
import com.raldaro.toad.model.ISqlRoutine;

import java.util.Date;

/**
 * Renameable, commentable MySQL routine whose creation and update times are set from outside; only
 * the update time can be read through this contract.
 */
public interface IMySqlRoutine extends ISqlRoutine,ICommentable,IRenameable {
    void setCreateTime(Date createTime);

    void setUpdateTime(Date updateTime);
    
    Date getUpdateTime();
}
