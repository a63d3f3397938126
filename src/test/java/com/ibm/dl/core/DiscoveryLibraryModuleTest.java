/*
 * Tests DiscoveryLibraryModule's state handling through a small subclass whose discovery takes its
 * new state from a "state" setting. A listener registered for the state property records each
 * change event. The test checks that the first move from stopped to discovering fires exactly one
 * event carrying the module and both values. It also checks that repeating the same state fires
 * nothing, that the lifecycle calls report the current state, and that a removed listener hears
 * nothing more.
 */
package com.ibm.dl.core;

import static org.junit.Assert.*;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

public class DiscoveryLibraryModuleTest {

    /** A caller's module: discovery moves it to the state its settings name. */
    static class Module extends DiscoveryLibraryModule {
        public long startDiscovery(Properties discParams) {
            // Long.parseLong throws NumberFormatException when "state" is missing or not a whole
            // number, so every caller must set it first.
            setState(Long.parseLong(discParams.getProperty("state")));
            return getState();
        }
    }

    @Test
    public void startsDiscoveryAndTellsStateListeners() throws Exception {
        Module module = new Module();
        final List events = new ArrayList();
        PropertyChangeListener listener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent event) {
                events.add(event);
            }
        };
        module.addPropertyChangeListener(IDLConstants.DLM_STATE_PROPERTY_NAME, listener);
        Properties settings = new Properties();
        settings.setProperty("state", String.valueOf(IDLConstants.DLM_STATE_DISCOVERING));
        module.setConfigParams(settings);

        // The no-argument startDiscovery returns the state that this overload set from the
        // configured settings, so the settings given to setConfigParams reach it.
        assertEquals(IDLConstants.DLM_STATE_DISCOVERING, module.startDiscovery());
        assertSame(settings, module.getConfigParams());
        assertEquals(1, events.size());
        PropertyChangeEvent event = (PropertyChangeEvent) events.get(0);
        assertSame(module, event.getSource());
        // The old value shows that a new module starts in the stopped state.
        assertEquals(Long.valueOf(IDLConstants.DLM_STATE_STOPPED), event.getOldValue());
        assertEquals(Long.valueOf(IDLConstants.DLM_STATE_DISCOVERING), event.getNewValue());

        // The same state again is no change.
        module.startDiscovery();
        // Still one event: setting the state the module already holds is not reported.
        assertEquals(1, events.size());
        assertEquals(IDLConstants.DLM_STATE_DISCOVERING, module.start());
        assertEquals(IDLConstants.DLM_STATE_DISCOVERING, module.pause());
        assertEquals(IDLConstants.DLM_STATE_DISCOVERING, module.resume());
        assertEquals(IDLConstants.DLM_STATE_DISCOVERING, module.stopDiscovery(1));
        assertEquals(IDLConstants.DLM_STATE_DISCOVERING, module.shutdown());

        module.removePropertyChangeListener(IDLConstants.DLM_STATE_PROPERTY_NAME, listener);
        // This edits the same Properties object that getConfigParams returned, so the next
        // discovery sees running without another setConfigParams call.
        settings.setProperty("state", String.valueOf(IDLConstants.DLM_STATE_RUNNING));
        assertEquals(IDLConstants.DLM_STATE_RUNNING, module.startDiscovery());
        // The count stays at one because the listener was removed before the change.
        assertEquals(1, events.size());
    }
}
