/*
 * Sets up Kerberos login for a domain user. init runs the bundled kinit with the stored user name
 * and password, then installs a JAAS configuration that uses the Krb5 login module and the ticket
 * cache. A blank user name skips both steps. Configuration.setConfiguration replaces the JVM-wide
 * configuration, so every later JAAS login sees these entries.
 */
package com.raldaro.toad.secure;

import com.raldaro.toad.util.AppUtil;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;
import com.sun.security.auth.module.Krb5LoginModule;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;

public class KerberosConfigurationInitializer    
{
    private final String username;
    private final String password;

	Logger logger = Logger.getLogger(getClass());

    public KerberosConfigurationInitializer(String username, String password)
    {
        this.username = username;
        this.password = password;
    }

    public void init()
    {
        if (!Str.isBlank(username)) {
            initKerberos();
        } else {
            logger.debug("Domain user name not set, initialization skipped");
        }
    }
    
    private void initKerberos()
    {
        logger.debug("Initialization started.");
        // callKinit returns -1 only when starting or waiting fails, so any exit value of zero or
        // above still leads to the configuration being written, including a nonzero failure code.
        if(callKinit() >= 0){
            createKerberosConfig(username);
        }
    }
    
    int callKinit() {
		String kinitPath = AppUtil.convertToRuntimeAbsolutePath("lib" + File.separator + "open-jdk" + File.separator + "bin" + File.separator + "kinit");
    	ProcessBuilder builder = new ProcessBuilder();
    	
    	builder.command(Arrays.asList(kinitPath, username, "-p", "\"" + password + "\""));
    	
    	try {
    		logger.debug("Calling kinit");

    		Process process = builder.start();
    		StringBuilder output = new StringBuilder();
    		// Collects kinit's stderr line by line until the stream closes, then waits up to one
    		// minute for the process to end.
    		try(BufferedReader reader = new BufferedReader(new InputStreamReader(process.getErrorStream()))){
        		String line;
        		while ((line = reader.readLine()) != null) {
        			output.append(line + System.lineSeparator());
        		}
        		
        		process.waitFor(1, TimeUnit.MINUTES);
    		}

    		if(output.length() > 0) {
        		logger.debug(output.toString());
    		}

    		int exitValue = process.exitValue();
    		logger.debug("kinit exit value " + exitValue);
    		return exitValue;
		} catch (IOException | InterruptedException e) {
			logger.error(e);
		}
    	
    	return -1;
    } 
    
	void createKerberosConfig(String username) {
		logger.debug("Create JAAS config for Kerberos");
		
		Map<String, String> options = new HashMap<>();
		// Options for Krb5LoginModule: take the principal from the user name, never prompt, use
		// the ticket cache that kinit filled, and renew the ticket-granting ticket.
		options.put("principal", username);
		options.put("doNotPrompt", "true");
		options.put("useTicketCache", "true");
		options.put("renewTGT", "true");   
		  
		final AppConfigurationEntry[] entries = new AppConfigurationEntry[]{        
	        new AppConfigurationEntry(Krb5LoginModule.class.getCanonicalName(),
	        		AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, options)
	    };

	    Configuration.setConfiguration(new Configuration() {
			@Override
            public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
	            return entries;
	        }
	    });
    }
}
