package com.ibm.dl.core;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Properties;

/**
 * A DiscoveryLibraryModule (DLM) provides discovery capabilities.
 * 
 */
public abstract class DiscoveryLibraryModule implements IDLConstants {

	private final static String COPYRIGHT = IDLConstants.DL_COPYRIGHT;

	private static final String CLASS_NAME = DiscoveryLibraryModule.class.getName();

	/**
	 * A support for firing PropertyChangeEvents, created on the first listener
	 * registration.
	 */
	private PropertyChangeSupport propChangeSupport_ = null;

	/**
	 * Configuration parameters for this DLM.
	 */
	private Properties configParams_ = null;

	/**
	 * Current state of this DL module.
	 */
	private long state_ = DLM_STATE_STOPPED;

	/**
	 * A new module starts in DLM_STATE_STOPPED with no configuration and no listeners.
	 */
	public DiscoveryLibraryModule() {
	}

	/**
	 * Get the capabilities of this module.
	 * 
	 * @return Properties object specifying the capabilities of this DLM; this
	 *         implementation returns null.
	 */
	public Properties getCapabilities() {
		return null;
	}

	/**
	 * Return the configuration parameters of this module.
	 * 
	 * @return Properties containing the configuration for this DLM, or null if
	 *         none has been set.
	 * @see #setConfigParams(Properties)
	 */
	public Properties getConfigParams() {
		return configParams_;
	}

	/**
	 * Set the configuration parameters of this module. These are the
	 * parameters used by {@link #startDiscovery()}.
	 * 
	 * @param cfgProps
	 *            Properties containing the configuration for the DLM.
	 */
	public void setConfigParams(Properties cfgProps) {
		// Stores the caller's object itself, so later changes the caller makes to it are seen by
		// the next discovery.
		configParams_ = cfgProps;
	}

	/**
	 * Return the state of this Discovery Library Module.
	 * 
	 * @return the state of this Discovery Library Module, one of the
	 *         DLM_STATE_* constants.
	 */
	public long getState() {
		return state_;
	}

	/**
	 * Set the state of this Discovery Library Module and notify the listeners
	 * of the DLM_STATE property.
	 * 
	 * @param newState
	 *            is the new state of this Discovery Library Module.
	 */
	protected void setState(long newState) {
		// The previous state is read before it is overwritten so listeners receive both the old
		// and the new value.
		long oldState = state_;
		state_ = newState;
		// PropertyChangeSupport sends no event when the old and new values are equal. Both are
		// boxed Longs compared by value, so setting the current state again notifies nobody.
		firePropertyChange(DLM_STATE_PROPERTY_NAME, new Long(oldState), new Long(newState));
	}

	/**
	 * Pause the Discovery Library Module.
	 * 
	 * @return the state of the DLM after the pause is submitted; this
	 *         implementation only returns the current state.
	 */
	public long pause() {
		// None of the lifecycle methods here change state_. A subclass that performs the action
		// has to call setState, or listeners will never hear of it.
		return getState();
	}

	/**
	 * Resume the Discovery Library Module.
	 * 
	 * @return the state of the DLM after the resume is submitted; this
	 *         implementation only returns the current state.
	 */
	public long resume() {
		return getState();
	}

	/**
	 * Stop the Discovery Library Module.
	 * 
	 * @return the state of the DLM after the shutdown is submitted; this
	 *         implementation only returns the current state.
	 */
	public long shutdown() {
		return getState();
	}

	/**
	 * Start the Discovery Library Module.
	 * 
	 * @return the state of the DLM after the start is submitted; this
	 *         implementation only returns the current state.
	 */
	public long start() {
		return getState();
	}

	/**
	 * Start a discovery with the parameters last set through
	 * {@link #setConfigParams(java.util.Properties)}.
	 * 
	 * @return the state of the DLM after discovery is started.
	 * @throws DiscoveryLibraryException
	 *             if the discovery could not be started
	 */
	public long startDiscovery() throws DiscoveryLibraryException {
		// Passes whatever setConfigParams last stored, which is null if it was never called.
		// Implementations of the abstract overload must therefore accept null parameters.
		return startDiscovery(getConfigParams());
	}

	/**
	 * Perform a discovery with specified properties.
	 * 
	 * @param discParams
	 *            configuration parameters to a single discovery operation.
	 * @return the state of the DLM after the discovery is started.
	 * @throws DiscoveryLibraryException
	 *             if the discovery could not be started
	 */
	public abstract long startDiscovery(Properties discParams) throws DiscoveryLibraryException;

	/**
	 * Stops the current discovery operation.
	 * 
	 * @param timeout
	 *            value in seconds to wait for the stop to complete.
	 * @return the state of the DLM; this implementation only returns the
	 *         current state.
	 */
	public long stopDiscovery(int timeout) {
		// The timeout is ignored in this implementation.
		return getState();
	}

	/**
	 * Add a PropertyChangeListener. This will be notified when the property
	 * specified is changed.
	 * 
	 * @param propertyName
	 *            the name of the property to watch for
	 * @param listener
	 *            the class to be notified when the property changes
	 */
	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		if (propChangeSupport_ == null) {
			// Created only when the first listener registers. Until then firePropertyChange does
			// nothing, so state changes made before any registration are never reported. Passing
			// this makes the module the source of every event.
			propChangeSupport_ = new PropertyChangeSupport(this);
		}
		propChangeSupport_.addPropertyChangeListener(propertyName, listener);
	}

	/**
	 * Remove the listener from a PropertyChangeEvent notification.
	 * 
	 * @param propertyName
	 *            the name of the property that was watched
	 * @param listener
	 *            the class to be removed
	 */
	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		// Removing before anything has been registered is a no-op rather than a
		// NullPointerException.
		if (propChangeSupport_ != null) {
			propChangeSupport_.removePropertyChangeListener(propertyName, listener);
		}
	}

	/**
	 * Fire the specified property change event. If someone has registered for
	 * that attribute, it will be fired.
	 * 
	 * @param propertyName
	 *            the name of the property being changed
	 * @param oldValue
	 *            the old value of the property
	 * @param newValue
	 *            the new value of the property
	 */
	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		// A null support object means no listener was ever added, so there is no one to notify.
		if (propChangeSupport_ != null) {
			propChangeSupport_.firePropertyChange(propertyName, oldValue, newValue);
		}
	}

}
