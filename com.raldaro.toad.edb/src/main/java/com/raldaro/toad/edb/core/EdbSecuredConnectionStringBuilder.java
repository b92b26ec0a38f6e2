/*
 * Builds secured EDB connection strings with the PostgreSQL builder's logic, changing only the URL
 * template to the EDB JDBC scheme.
 */
package com.raldaro.toad.edb.core;

import com.raldaro.toad.postgre.core.PgSecuredConnectionStringBuilder;
import com.raldaro.toad.postgre.core.sql.PgConnectionProperties;

public class EdbSecuredConnectionStringBuilder extends PgSecuredConnectionStringBuilder {
   /**
    * MessageFormat pattern: the port slot uses a number format with no grouping, so 5444 is
    * written as "5444", not "5,444".
    */
   private static final String CONNECTION_STRING_TEMPLATE = "jdbc:edb://{0}:{1,number,#}/{2}";
   
   /**
    * Package-private, so only code in this package can create it.
    */
   EdbSecuredConnectionStringBuilder(PgConnectionProperties properties) {
      super(properties);
   }
   
   @Override
   protected String getConnectionStringTemplate() {
      return CONNECTION_STRING_TEMPLATE;
   }   
}
