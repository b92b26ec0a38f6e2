/*
 * Wraps one enum constant as a model clause, renders it as script text through EnumHelper, and
 * compares wrappers by the identity of the wrapped constant.
 */
package com.raldaro.toad.dbmodel.api;

import com.raldaro.toad.util.EnumHelper;

import java.util.Objects;

/**
 * Model clause wrapping a single enum value.
 * @param <T> wrapped enum type
 */
public class EnumWrapper <T extends Enum<?>> extends AbstractModelClause {
	
	 private static final long serialVersionUID = -6882811430916617000L;
	 private final T value;
	 
	 public EnumWrapper(T value) {
		this.value = value;
	}
	 
	 public T getEnum(){
		 return value;
	 }

	 /**
	  * No-arg constructor, leaves the wrapped value empty.
	  */
	 public EnumWrapper() {
		 super();
		 this.value = null;
	 }
	 
	 public String getScript() {
		 return EnumHelper.enumToString( getEnum() );
	}
	 @Override
	    public final boolean equals(Object obj){
	        if(obj instanceof EnumWrapper<?>){
	            // Enum constants are singletons, so identity comparison is enough; two empty
	            // wrappers are equal, which matches hashCode, since it returns 31 for a null
	            // value.
	            if( value == ((EnumWrapper<?>) obj).value ) return true;
	            else return false;
	        }
	        else return false;
	    }
	    @Override
	    public final int hashCode(){
	        return Objects.hash(value);
	    }
	    @Override
	    public String toString(){
	    	return getEnum().toString();
	    }
}
