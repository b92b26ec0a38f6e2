package com.raldaro.toad.qp5.eclipse;

import com.raldaro.toad.qp5.IQP5NativeLoader;
import com.raldaro.toad.qp5.internal.QP5Internal;

import java.util.concurrent.Callable;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * Utility class responsible for initializing QP5Native loading process.
 * The class searches through Eclipse extension for an implementation of
 * the <a href="IQP5NativeLoader.html">IQP5NativeLoader</a> interface and
 * delegates QP5 initialization to this found implementation.
 *
 */
public final class QP5Registry
{
    /**
     * Set only from the result of QP5Internal.init or the test callback; stays false when no
     * registry or no extension exists.
     */
    private boolean ready = false;
    
    private static final Object lock = new Object();
    
    /**
     * Not volatile, so the double-checked creation below relies on the lock for visibility of the
     * new instance.
     */
    private static QP5Registry instance = null;
    
    private static QP5Registry getInstance()
    {
        if (instance == null) {
            synchronized(lock) {
                if (instance == null) {
                    instance = new QP5Registry();
                }
            }
        }
        return instance;
    }
    
    public static boolean isReady()
    {
        return getInstance().ready;
    }
    
    static final String EXTENSION_POINT_ID = "com.raldaro.toad.qp5nativeloader";
    
    private QP5Registry()
    {
        // All loading happens once, inside the first getInstance call.
        this(Platform.getExtensionRegistry());
    }
    
    private QP5Registry(IExtensionRegistry registry) 
    {
        if (registry != null) {
            IConfigurationElement elements[] = registry.getConfigurationElementsFor(
                                                            EXTENSION_POINT_ID);
            // With no registered loader nothing is initialised and ready stays false.
            if (elements.length != 0) {
                for (IConfigurationElement element : elements) {
                    try {
                        IQP5NativeLoader loader = (IQP5NativeLoader) element.createExecutableExtension("class");
                        
                        // There should be one and only one implementation. 
                        // If there are more, we will loose the rest of the implementations. 
                        // The first implementation will become the QP5 native loader.
                        ready = QP5Internal.init(loader);
                        // Only the first extension is used; later ones are never created.
                        break;
                        
                    } catch (CoreException e) {
                        e.printStackTrace();
                        // Marks the loader as invalid before throwing, so later code does not
                        // retry the failed class. The exception escapes getInstance and instance
                        // stays null.
                        QP5Internal.init(IQP5NativeLoader.INVALID); // so there is no repeat try to load an invalid class.
                        throw new RuntimeException("Can't create native loader'" + element.getAttribute("class") + "'",
                            e);
                    }
                }
            }
        }
    }
    
    private QP5Registry(Callable<Boolean> callback) throws Exception {
        ready = callback.call();
    }
    
    // this method should be called from test code only
    public static void createTestInstance(Callable<Boolean> callback) throws Exception {
        // A test instance replaces any existing instance that is not ready, but never one that is
        // ready.
        if (instance == null || !instance.ready) {
            synchronized(lock) {
                if (instance == null || !instance.ready) {
                    instance = new QP5Registry(callback);
                }
            }
        }
    }
}
