/*
 * Finds a function by name in an array or collection and returns null when none matches.
 */
package com.raldaro.toad.model.intrinsinc;

import java.util.Arrays;
import java.util.Collection;

public class IntrinsicFunctionHelper {
  public static <T extends IIntrinsicFunction> T getFunction(String name, T[] functions) {
    return getFunction(name, Arrays.asList(functions));
  }

  public static <T extends IIntrinsicFunction> T getFunction(String name, Collection<T> functions) {
    boolean quoted = false;
    String nameToSearch = name;
    // A name wrapped in double quotes is stripped and matched case-sensitively, so "SUM" finds SUM
    // but "sum" finds nothing, while an unquoted sum matches SUM. A lone quote character is too
    // short to count as quoted, and a null name throws.
    if (name.length() >= 2 && name.startsWith("\"") && name.endsWith("\"")) {
      quoted = true;
      nameToSearch = name.substring(1, name.length() - 1);
    }
    for (T fnc : functions) {
      if (quoted) {
        if (fnc.name().equals(nameToSearch))
          return fnc;
      } else if (fnc.name().equalsIgnoreCase(nameToSearch))
        return fnc;
    }
    return null;
  }

}
