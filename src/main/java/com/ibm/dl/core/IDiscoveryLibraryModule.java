package com.ibm.dl.core;

import java.beans.PropertyChangeListener;
import java.util.Properties;

/**
 * A DiscoveryLibraryModule (DLM) provides discovery capabilities.
 * 
 */
public interface IDiscoveryLibraryModule {

	/**
	 * Interface fields are implicitly public, static and final.
	 */
	final static String COPYRIGHT = IDLConstants.DL_COPYRIGHT;

	/**
	 * Get the capabilities of this module.
	 * 
	 * @return Properties object specifying the capabilities of this DLM.
	 */
	public Properties getCapabilities();

	/**
	 * Return the configuration parameters of this module.
	 * 
	 * @return Properties containing the configuration for this DLM.
	 * @see #setConfigParams(Properties)
	 */
	public Properties getConfigParams();

	/**
	 * Set the configuration parameters of this module.
	 * 
	 * @param cfgProps
	 *            Properties containing the configuration for the DLM.
	 */
	public void setConfigParams(Properties cfgProps);

	/**
	 * The listener hears only the named property. For example, pass DLM_STATE_PROPERTY_NAME to
	 * follow state changes.
	 */
	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

	/**
	 * Return the state of this Discovery Library Module.
	 * 
	 * @return the state of this Discovery Library Module, one of the
	 *         DLM_STATE_* constants.
	 */
	public long getState();

	/**
	 * Pause the Discovery Library Module.
	 * 
	 * @return the state of the DLM after the pause is submitted.
	 */
	public long pause();

	/**
	 * Resume the Discovery Library Module.
	 * 
	 * @return the state of the DLM after the resume is submitted.
	 */
	public long resume();

	/**
	 * The listener is removed only from the property name it was added under, so the same name
	 * must be passed here.
	 */
	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener);

	/**
	 * Stop the Discovery Library Module.
	 * 
	 * @return the state of the DLM after the shutdown is submitted.
	 */
	public long shutdown();

	/**
	 * Start the Discovery Library Module.
	 * 
	 * @return the state of the DLM after the start is submitted.
	 */
	public long start();

	/**
	 * Start a discovery with the configured parameters.
	 * 
	 * @return the state of the DLM after discovery is started.
	 */
	public long startDiscovery();

	/**
	 * Perform a discovery with specified properties.
	 * 
	 * @param discParams
	 *            configuration parameters to a single discovery operation.
	 * @return the state of the DLM after the discovery is started.
	 */
	public long startDiscovery(Properties discParams);

	/**
	 * Stops the current discovery operation.
	 * 
	 * @param timeout
	 *            value in seconds to wait for the stop to complete.
	 * @return the state of the DLM after the end of discovery is initiated.
	 */
	public long stopDiscovery(int timeout);

}
