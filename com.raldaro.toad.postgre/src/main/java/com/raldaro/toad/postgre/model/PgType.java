/*
 * Models a PostgreSQL user-defined type as a set of catalog properties. These include the input,
 * output, send, receive, typmod and analyze function names, layout settings such as alignment,
 * storage and internal length, and category, default, element, delimiter, like and collation.
 * Values are set one by one through setters and returned unchanged by getters. The compile-related
 * methods answer with fixed values, and child lookup delegates to find by name.
 */
package com.raldaro.toad.postgre.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.model.BooleanCollectionResult;
import com.raldaro.toad.model.ICompileError;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboDetail;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.TypType;
import com.raldaro.toad.model.visitor.ICompilableVisitor;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.IUserDefinedTypeVisitor;
import com.raldaro.toad.postgre.model.detail.PostgreSqlDetail;
import com.raldaro.toad.postgre.model.visitor.IPgTypeVisitor;
import com.raldaro.toad.qp5.INamedUnit;

import java.util.Collection;
import java.util.Collections;

public class PgType extends  AbstractPgOidObject implements IPgType
{

    private String body;

    /**
     * String properties start as empty strings, so their getters return an empty string rather
     * than null until a setter runs. body and typType have no initial value and read as null.
     */
    private String inputFunction = "";
    private String outputFunction = "";
    private String send = "";
    private String receive = "";
    private String typmodIn = "";
    private String typmodOut  = "";
    private String analyze = "";
    private String internalLength = "";
    private String alignment = "";
    private String storage = "";
    private String category = "";
    private String defaultValue = "";
    private String element = "";
    private String delimiter = "";
    private String like = "";
    private String collation = "";

    /**
     * Both flags start false and change only through setPassedByValue and setIsPreferred.
     */
    private boolean passedByValue = false;
    private boolean preferred = false;
    private TypType typType;

    public PgType(IDbo parent, IDbStructDef structDef, String name, long oid)
    {
        super(parent, structDef, name, ModelType.TYPE, oid);
    }

    public String getAlignment()
    {
        return alignment;
    }

    public String getAnalyzeFunction()
    {
        return analyze;
    }

    public String getBodyText()
    {
        return body;
    }

    public String getCategory()
    {
        return category;
    }

    public String getCollation()
    {
        return collation;
    }

    public Collection<ICompileError> getCompileErrors()
    {
        // An immutable empty list is returned on every call, so adding to it throws
        // UnsupportedOperationException.
        return Collections.emptyList();
    }

    public String getDefault()
    {
        return defaultValue;
    }

    public String getDelimiter()
    {
        return delimiter;
    }

    public String getElement()
    {
        return element;
    }

    public String getInputFunction()
    {
        return inputFunction;
    }

    public String getInternalLength()
    {
        return internalLength;
    }

    public boolean getIsPassedByValue()
    {
        return passedByValue;
    }

    public boolean getIsPreffered()
    {
        return preferred;
    }

    public String getLike()
    {
        return like;
    }

    public String getOutputFunction()
    {
        return outputFunction;
    }

    public String getReceiveFunction()
    {
        return receive;
    }

    public String getSendFunction()
    {
        return send;
    }

    public String getStorage()
    {
        return storage;
    }

    public String getTypmodInFunction()
    {
        return typmodIn;
    }

    public String getTypmodOutFunction()
    {
        return typmodOut;
    }

    public TypType getTypType()
    {
        return typType;
    }

    public BooleanCollectionResult hasCompileErrors(boolean recurse)
    {
        // Reports false whatever recurse is; hasErrors does the same for any includeDependant.
        return new BooleanCollectionResult(false);
    }

    public BooleanCollectionResult hasErrors(boolean includeDependant)
    {
        return new BooleanCollectionResult(false);
    }

    public boolean isCollectionType()
    {
        return false;
    }

    public boolean isCompiledWithDebug()
    {
        return false;
    }

    /**
     * Validity is fixed at true. Likewise the type never reports debug compilation, wrapping or
     * being a collection.
     */
    public boolean isValid()
    {
        return true;
    }

    public boolean isWrapped()
    {
        return false;
    }

    public void setAlignment(String align)
    {
        alignment = align;
    }

    public void setAnalyzeFunction(String function)
    {
        analyze = function;
    }

    public void setBody(String text)
    {
        body = text;
    }

    public void setCategory(String value)
    {
        category = value;
    }

    public void setCollation(String coll)
    {
        collation = coll;
    }

    public void setDefault(String value)
    {
        defaultValue = value;
    }

    public void setDelimiter(String value)
    {
        delimiter = value;
    }

    public void setElement(String value)
    {
        element = value;
    }

    public void setInputFunction(String function)
    {
        inputFunction = function;
    }

    public void setInternalLength(String length)
    {
        internalLength = length;
    }

    public void setIsPreferred(Boolean value)
    {
        // The Boolean argument is unboxed, so passing null throws NullPointerException;
        // setPassedByValue behaves the same way.
        preferred = value;
    }

    public void setLike(String value)
    {
        like = value;
    }

    public void setModInFunction(String function)
    {
        // Delegates to setTypmodInFunction, so both setters write the same field;
        // setModOutFunction writes typmodOut directly.
        setTypmodInFunction(function);
    }

    public void setModOutFunction(String function)
    {
        typmodOut = function;
    }

    public void setOutputFunction(String function)
    {
        outputFunction = function;
    }

    public void setPassedByValue(Boolean value)
    {
        passedByValue = value;
    }

    public void setReceiveFunction(String function)
    {
        receive = function;
    }

    public void setSendFunction(String function)
    {
        send = function;
    }

    public void setStorage(String value)
    {
        storage = value;
    }

    public void setTypmodInFunction(String function)
    {
        typmodIn = function;
    }

    public void setTypType(TypType typType)
    {
        this.typType = typType;
    }

    public void setValid(boolean valid)
    {
    }


    public <T extends IDbo> IDbo findChild(INamedUnit namedUnit, boolean caseInsensitive)
    {
        // A null unit yields null without searching. Otherwise only the unit's name and the case
        // flag are passed to find, and the type parameter T plays no part in the lookup.
        if (namedUnit == null)
        {
            return null;
        }

        return find(namedUnit.getName(), caseInsensitive);
    }


    protected IDboDetail createDetail()
	{
		// The detail is the shared PostgreSqlDetail tagged with the TYPE object type.
		return new PostgreSqlDetail(this, DatabaseObjectType.TYPE);
	}
    
    @Override
    public void accept(IDboVisitor visitor)
    {
        // Branch order decides which visit runs: PostgreSQL type visitors first, then user-defined
        // type visitors, then compilable visitors. The base dispatch runs only when none match.
        if (visitor instanceof IPgTypeVisitor)
        {
            ((IPgTypeVisitor) visitor).visit(this);
        }
        else if (visitor instanceof IUserDefinedTypeVisitor)
        {
            ((IUserDefinedTypeVisitor) visitor).visit(this);
		}
		else if (visitor instanceof ICompilableVisitor)
		{
			((ICompilableVisitor)visitor).visit(this);
		}
        else
		{
			super.accept(visitor);
		}
    }
}
