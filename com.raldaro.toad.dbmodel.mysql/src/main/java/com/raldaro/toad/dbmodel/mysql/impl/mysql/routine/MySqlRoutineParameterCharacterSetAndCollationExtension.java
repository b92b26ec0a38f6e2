/*
 * Holds the character set and collation of a MySQL routine parameter in two forms: as two separate
 * values and as one combined string. It also holds two free-form property maps. The two forms are
 * kept in step. The two-part constructor and each single-part setter rebuild the combined string
 * through EncodingParser. The constructor and setter that take the combined string split it back
 * into its parts. Copying, equality and hashing look only at the two separate values.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.routine;

import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlRoutineParameterCharacterSetAndCollationExtension;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.util.EncodingParser;
import com.raldaro.toad.util.structures.Tuples;

import java.util.Map;
import java.util.Objects;

public class MySqlRoutineParameterCharacterSetAndCollationExtension
implements IMySqlRoutineParameterCharacterSetAndCollationExtension
{
  private static final long serialVersionUID = 7441340777013351332L;
  private String characterSet;
  private String collation;
  /**
   * Combined form of the two parts: either derived from them, or stored exactly as given when set
   * directly.
   */
  private String charsetAndCollation;
  private Map<String, Object> charsetDynamicProperties;
  private Map<String, Object> collationDynamicProperties;
  
  public MySqlRoutineParameterCharacterSetAndCollationExtension(String characterSet, String collation)
  {
    this.characterSet = characterSet;
    this.collation    = collation;
    // The combined string is derived here; later calls to setCharacterSet or setCollation refresh
    // it.
    this.charsetAndCollation = EncodingParser.getFormatedCharsetAndCollation(characterSet,
        collation);
  }
  
  /**
   * Goes through the setter, so the combined string is split into character set and collation the
   * same way a later call would split it.
   */
  public MySqlRoutineParameterCharacterSetAndCollationExtension(String charsetAndCollation)
  {
    this.setCharsetAndCollation(charsetAndCollation);
  }
  
  @Override
  public MySqlRoutineParameterCharacterSetAndCollationExtension getCopy()
  {
    // Only the two parts are passed on, so the copy rebuilds its combined string from them and
    // starts with both property maps null.
    return new MySqlRoutineParameterCharacterSetAndCollationExtension
    (characterSet,
     collation);
  }

  @Override
  public String getCharacterSet()
  {
    return characterSet;
  }

  @Override
  public void setCharacterSet(String characterSet)
  {
    this.characterSet = characterSet;
    this.charsetAndCollation = EncodingParser.getFormatedCharsetAndCollation(this.characterSet,
        this.collation);
  }

  @Override
  public String getCollation()
  {
    return collation;
  }

  @Override
  public void setCollation(String collation)
  {
    this.collation = collation;
    this.charsetAndCollation = EncodingParser.getFormatedCharsetAndCollation(this.characterSet,
        this.collation);
  }
  
  @Override
  final public boolean equals(Object o)
  {
    // Only characterSet and collation decide equality, matching hashCode; the combined string and
    // both maps are ignored. Two objects whose combined strings are spelled differently are equal
    // when those strings parse to the same parts.
    if (o instanceof MySqlRoutineParameterCharacterSetAndCollationExtension)
    {
      final MySqlRoutineParameterCharacterSetAndCollationExtension similar
      = (MySqlRoutineParameterCharacterSetAndCollationExtension) o;

      return Objects.equals(characterSet,
                            similar.characterSet)
            && Objects.equals(collation,
                              similar.collation);
    }
    else
    {
      return false;
    }
  }

  @Override
  final public int hashCode()
  {
    return Objects.hash(characterSet,
                        collation);
  }

  @Override
  public String getCharsetAndCollation()
  {
    return charsetAndCollation;
  }

  @Override
  public void setCharsetAndCollation(String charsetAndCollation)
  {
    // The given string is kept verbatim rather than reformatted; its two parsed halves then
    // overwrite characterSet and collation.
    this.charsetAndCollation = charsetAndCollation;
    final Tuples.Pair parsed = EncodingParser.parseCharsetAndCollation(charsetAndCollation);
    this.characterSet = (String) parsed.a;
    this.collation    = (String) parsed.b;
  }

  @Override
  public void setCharsetDynamicProperties(Map<String, Object> dynamicProperties)
  {
    // The map is stored by reference, so later changes the caller makes to it show through the
    // getter.
    this.charsetDynamicProperties = dynamicProperties;
  }

  @Override
  public Map<String, Object> getCharsetDynamicProperties()
  {
    return this.charsetDynamicProperties;
  }

  @Override
  public Map<String, Object> getCollationDynamicProperties()
  {
    return this.collationDynamicProperties;
  }

  @Override
  public void setCollationDynamicProperties(Map<String, Object> dynamicProperties)
  {
    this.collationDynamicProperties = dynamicProperties;
  }
}
