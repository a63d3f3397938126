package com.ibm.dl.core;

/**
 * Discovery Library Constants define possible DLM states, capabilities, modes
 * and operation names.
 */
public interface IDLConstants {
	String DL_COPYRIGHT = "\n\nLicensed Materials - Property of Example Systems\n" + "5724-M19\n" + "(C)Copyright Example Systems 2006.\n"
			+ "All Rights Reserved.\n"
			+ "US Government Users Restricted Rights - Use, duplication \n"
			+ "or disclosure restricted by GSA ADP Schedule Contract with Example Systems.\n\n";
	// Module States
	/**
	 * Property Name to check for DLM_STATE changes
	 */
	public final static String DLM_STATE_PROPERTY_NAME = "DLM_STATE";
	/**
	 * State of a stopped module.
	 */
	public final static long DLM_STATE_STOPPED = 0x0000;
	/**
	 * State of a starting module.
	 */
	public final static long DLM_STATE_STARTING = 0x0001;
	/**
	 * State of a running module.
	 */
	public final static long DLM_STATE_RUNNING = 0x0002;
	/**
	 * State of a pausing module.
	 */
	public final static long DLM_STATE_PAUSING = 0x0003;
	/**
	 * State of a paused module.
	 */
	public final static long DLM_STATE_PAUSED = 0x0004;
	/**
	 * State of a resuming module.
	 */
	public final static long DLM_STATE_RESUMING = 0x0005;
	/**
	 * State of a stopping module.
	 */
	public final static long DLM_STATE_STOPPING = 0x0006;
	/**
	 * State of a recovering module.
	 */
	public final static long DLM_STATE_RECOVERING = 0x0007;
	/**
	 * State of an aborted module.
	 */
	public final static long DLM_STATE_ABORTED = 0x0008;
	/**
	 * State of a module while discovery is in progress.
	 */
	public final static long DLM_STATE_DISCOVERING = 0x0009;

	// Module capabilities
	/**
	 * Capability of supporting long running discoveries.
	 */
	public final static long DLM_CAPABLE_LONGRUN = 0x000a;
	/**
	 * Capability of supporting transient discoveries.
	 */
	public final static long DLM_CAPABLE_TRANSIENT = 0x000b;
	/**
	 * Capability of complete discovery.
	 */
	public final static long DLM_CAPABLE_COMPLETE_DISCOVERY = 0x000c;
	/**
	 * Capability of partial discovery.
	 */
	public final static long DLM_CAPABLE_PARTIAL_DISCOVERY = 0x000d;
	/**
	 * Capability of delta discovery.
	 */
	public final static long DLM_CAPABLE_DELTA_DISCOVERY = 0x000e;
	/**
	 * Capability of existence discovery.
	 */
	public final static long DLM_CAPABLE_EXISTENCE_DISCOVERY = 0x000f;

	/**
	 * Capability codes continue the numbering after the state codes. States run from 0x0000 to
	 * 0x0009 and capabilities from 0x000a to 0x0015, so no state shares a value with a capability.
	 * The values are consecutive, not single bits, so they cannot be OR-ed together into a set.
	 */
	public final static long DLM_CAPABLE_START = 0x0010;
	/**
	 * Each of these lifecycle capabilities matches one module operation: shutdown, pause and
	 * resume below, and start above.
	 */
	public final static long DLM_CAPABLE_SHUTDOWN = 0x0011;
	public final static long DLM_CAPABLE_PAUSE = 0x0012;
	public final static long DLM_CAPABLE_RESUME = 0x0013;

	/**
	 * Capability of starting a discovery operation.
	 */
	public final static long DLM_CAPABLE_START_DISCOVERY = 0x0014;
	/**
	 * Capability of stopping a discovery operation.
	 */
	public final static long DLM_CAPABLE_STOP_DISCOVERY = 0x0015;

	// Module modes
	/**
	 * Property key for the transient mode.
	 */
	public final static String DLM_MODE_TRANSIENT = "modeTransient";
	/**
	 * Property key for the long running mode.
	 */
	public final static String DLM_MODE_LONG_RUNNING = "modeLongRunning";
	/**
	 * Property key for the refresh mode.
	 */
	public final static String DLM_MODE_REFRESH = "modeRefresh";

	/**
	 * Property key specifying the classes a discovery should be restricted to.
	 */
	public final static String DLM_CLASSES = "classes";
	/**
	 * Property key specifying the relationships a discovery should be
	 * restricted to.
	 */
	public final static String DLM_RELATIONSHIPS = "relationships";
	/**
	 * The operation to start the module
	 * 
	 * @see DiscoveryLibraryModule#start()
	 */
	public final static String DLM_OPERATION_START = "operationStart";
	/**
	 * The operation to shut down
	 * 
	 * @see DiscoveryLibraryModule#shutdown()
	 */
	public final static String DLM_OPERATION_SHUTDOWN = "operationShutdown";
	/**
	 * The operation to pause
	 * 
	 * @see DiscoveryLibraryModule#pause()
	 */
	public final static String DLM_OPERATION_PAUSE = "operationPause";
	/**
	 * The operation to resume
	 * 
	 * @see DiscoveryLibraryModule#resume()
	 */
	public final static String DLM_OPERATION_RESUME = "operationResume";
	/**
	 * The operation to start discovery
	 * 
	 * @see DiscoveryLibraryModule#startDiscovery()
	 */
	public final static String DLM_OPERATION_START_DISCOVERY = "operationStartDiscovery";
	/**
	 * The operation to start discovery with parameters
	 * 
	 * @see DiscoveryLibraryModule#startDiscovery(java.util.Properties)
	 */
	public final static String DLM_OPERATION_START_DISCOVERY_WITH_PARAMS = "operationStartDiscoveryWithParams";
	/**
	 * The operation to stop discovery
	 * 
	 * @see DiscoveryLibraryModule#stopDiscovery(int)
	 */
	public final static String DLM_OPERATION_STOP_DISCOVERY = "operationStopDiscovery";

	/**
	 * Being a constant true, this is inlined wherever it is read, and any branch it guards is
	 * always taken. Changing it only takes effect after the readers are recompiled.
	 */
	public final static boolean DEVELOPMENT_TIME = true;

	public final static String SYSPROP_FILEDIR_NAME = "propertyFileDir";
	/**
	 * A single slash, meaning the file-system root.
	 */
	public final static String DEFAULT_PROP_LOCATION = "/";
	public final static String CONFIG_FILENAME = "DLConfiguration.properties";

	// key naming the script file
	public final static String SCRIPT_FILENAME = "com.ibm.dl.script.filename";

}
