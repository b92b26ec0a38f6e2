package com.raldaro.toad.dbmodel.postgre.api.postgre.routine;

import com.raldaro.toad.dbmodel.api.EnumWrapper;
import com.raldaro.toad.dbmodel.api.routines.IRoutineParameter;
import com.raldaro.toad.dbmodel.util.IArrangeableObject;

import java.util.Map;

/**
 * A routine parameter interface to support SQL constructs. A parameter can
 * have one of the modes:
 * <ul>
 * <li>IN</li>
 * <li>OUT</li>
 * <li>INOUT</li>
 * <li>VARIADIC</li>
 * <li>TABLE</li>
 * </ul>
 *
 */
public interface IPostgreRoutineParameter extends IRoutineParameter, IArrangeableObject,
    Comparable<IPostgreRoutineParameter> {

  /*
   * Postgre support different parameter modes as to signal the usage on create
   */
  public class ParameterMode extends EnumWrapper<ParameterMode.ParameterModeEnum> {
	
	/**
	 * Mode keyword emitted in the parameter list on create.
	 */
	private static final long serialVersionUID = -4288281134346335763L;

	public enum ParameterModeEnum {
      IN, OUT, INOUT, VARIADIC, TABLE
    };

    public ParameterMode(ParameterModeEnum pme) {
      super(pme);
    }
  }

  /**
   * Type name as text; extra type details such as precision go in the dynamic properties.
   */
  public abstract String getDatatypeName();

  /**
   * Position in the signature; sorting in SortedSets may depend on it.
   */
  public abstract long getPosition();

  public abstract ParameterMode getParameterMode();

  /**
   * Untyped map of extra data type details.
   */
  public abstract Map<String, Object> getDataTypeDynamicProperties();

  public abstract void setDataTypeDynamicProperties(Map<String, Object> props);

  /**
   * Copies the parameter, including its mode.
   */
  public abstract IPostgreRoutineParameter getCopy();

  /**
   * Postgre has point in time default values for example declared with values
   * like now() or current_timestamp().
   * 
   * @return the default value of the parameter
   */
  public String getDefaultValue();

}
