/*
 * Runs startup components named in a metadata Bundle. getInstance lazily creates one shared
 * instance holding the application context. discoverComponents collects every Initializer class
 * whose metadata value equals the androidx_startup string, then initializeComponent creates each
 * one depth-first after its dependencies. Results are cached in initializedComponents, so each
 * class is created once and later requests get the same object.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.startup.Initializer;
import androidx.startup.StartupException;

import cover.maker.filter.selfie.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;


public final class AppInitializer {
    public final Context appContext;
    public final HashSet discoveredClasses;
    public final HashMap initializedComponents;
    /**
     * Volatile so a thread outside the lock sees a fully constructed instance.
     */
    public static volatile AppInitializer instance = null;
    public static final Object instanceLock = new Object();

    public AppInitializer(Context context) {
        this.appContext = context.getApplicationContext();
        this.discoveredClasses = new HashSet();
        this.initializedComponents = new HashMap();
    }

    /**
     * Double-checked locking: only the first caller's context is used; later contexts are ignored.
     */
    public static AppInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new AppInitializer(context);
                }
            }
        }
        return instance;
    }

    // Collects the metadata entries marked with the startup value and initializes them
    public final void discoverComponents(Bundle bundle) {
        String startupValue = this.appContext.getString(R.string.androidx_startup);
        if (bundle != null) {
            try {
                // Shared by all top-level calls below; a successful creation removes its class, so
                // the set holds only the chain currently in progress.
                HashSet initializing = new HashSet();
                Iterator<String> it = bundle.keySet().iterator();
                while (it.hasNext()) {
                    String next = it.next();
                    if (startupValue.equals(bundle.getString(next, null))) {
                        // A listed class that cannot be found aborts startup with
                        // StartupException. Classes that are not Initializer are skipped.
                        Class<?> cls = Class.forName(next);
                        if (Initializer.class.isAssignableFrom(cls)) {
                            this.discoveredClasses.add(cls);
                        }
                    }
                }
                // Iterates the whole field, so classes from earlier calls are visited again but
                // return from the cache.
                Iterator iterator = this.discoveredClasses.iterator();
                while (iterator.hasNext()) {
                    initializeComponent((Class) iterator.next(), initializing);
                }
            } catch (ClassNotFoundException e) {
                throw new StartupException(e);
            }
        }
    }

    // Creates the component after its dependencies; the set holds the classes being initialized to detect cycles
    public final Object initializeComponent(Class cls, HashSet initializing) {
        Object component;
        boolean tracing = androidx.tracing.Trace.isEnabled();
        try {
            if (tracing) {
                Trace.beginSection(cls.getSimpleName());
            }
            // Example: A depends on B and B on A. Initializing A adds A, B adds B, B's dependency
            // A is not cached yet, and the recursive call finds A in the set. The enclosing call's
            // catch wraps the error in StartupException.
            if (initializing.contains(cls)) {
                throw new IllegalStateException("Cannot initialize " + cls.getName() + ". Cycle detected.");
            }
            HashMap initialized = this.initializedComponents;
            if (!initialized.containsKey(cls)) {
                initializing.add(cls);
                try {
                    Initializer initializer = (Initializer) cls.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                    List list = initializer.dependencies();
                    if (!list.isEmpty()) {
                        for (Class dependency : (List<Class>) list) {
                            if (!initialized.containsKey(dependency)) {
                                initializeComponent(dependency, initializing);
                            }
                        }
                    }
                    // Runs only after every dependency is in the map.
                    component = initializer.create(this.appContext);
                    initializing.remove(cls);
                    initialized.put(cls, component);
                } catch (Throwable th) {
                    throw new StartupException(th);
                }
            } else {
                component = initialized.get(cls);
            }
        } finally {
            Trace.endSection();
        }
        return component;
    }
}
