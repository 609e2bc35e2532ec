package quatavo.kyzh.com.services;

public class ServiceFlags {

	public static boolean running = false;
}
