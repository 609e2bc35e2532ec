/*
 * Holds the shared flag that keeps the polling thread looping.
 */
package quatavo.kyzh.com.services;

public class ServiceFlags {

	public static volatile boolean running = false;
}
