/*
 * MySQL column contract with collation support. It adds access to the textual column type, the
 * unsigned and zerofill flags, position and the extra attribute, plus setters for primary-key and
 * unique membership. EMySqlPrivilegeLevel maps objects of this type to the column level.
 */
package com.raldaro.toad.mysql.model;

import com.raldaro.toad.model.ICollateSupport;
import com.raldaro.toad.model.ISqlColumn;

public interface IMySqlColumn extends ISqlColumn, ICollateSupport {

    void setDataType(MySqlDataType dataType);

    void setTxtColumnType(String txtColumnType);

    void setZerofill(boolean zeroFill);

    void setUnsigned(boolean isUnsigned);

    void setPosition(int position);

    String getTxtColumnType();

    boolean getUnsigned();

    boolean getZerofill();

    String getExtra();

    void setExtra(String extra);

    boolean isAutoIncrement();
    
    void setHasPrimaryKey(boolean isHasPrimaryKey);
 
    void setIsUnique(boolean isHasUnique);    
    
}
