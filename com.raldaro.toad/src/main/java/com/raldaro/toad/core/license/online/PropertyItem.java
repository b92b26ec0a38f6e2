/*
 * Jackson-bound property holding a value, a display label and a generator key name; unknown JSON
 * fields are ignored.
 */
package com.raldaro.toad.core.license.online;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PropertyItem
   {
   @JsonProperty("value")
   private String value;

   @JsonProperty("label")
   private String label;

   @JsonProperty("generatorkeyname")
   private String generatorKeyName;

   /**
    * Formats as label : value; for example, label Users and value 5 give Users : 5. A null part
    * prints as null.
    */
   @Override
   public String toString()
      {
      return label + " : " + value;
      }

   public String getValue()
      {
      return value;
      }

   public String getLabel()
      {
      return label;
      }

   public String getGeneratorKeyName()
      {
      return generatorKeyName;
      }
   }
