package com.sx.support.rbac;

import java.io.ObjectInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Starts the web application once in the test JVM, as mvn jetty:run does, on a free port, and
 * points the client API at it.
 */
public class WebApp {
	private static String root;

	public static synchronized String root() throws Exception {
		// synchronized together with the null check starts the server at most once per JVM; it is
		// never stopped.
		if (root == null) {
			// Port 0 lets the system pick a free port, which is read back below.
			Server server = new Server(0);
			WebAppContext context = new WebAppContext("src/main/webapp", "/rbac");
			// Annotation scanning runs before JettyWebXmlConfiguration, so annotated servlets and
			// listeners are registered.
			Configuration.ClassList.setServerDefault(server).addBefore(
					"org.eclipse.jetty.webapp.JettyWebXmlConfiguration",
					AnnotationConfiguration.class.getName());
			// The web application loads classes from the test class path first, so it shares them
			// with Env.
			context.setParentLoaderPriority(true);
			server.setHandler(context);
			server.start();
			root = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/rbac";
			System.setProperty("rbac-url", root);
		}
		return root;
	}

	/** Reads the Java-serialized answer of a servlet. */
	public static Object get(String path) throws Exception {
		ObjectInputStream in = new ObjectInputStream(new URL(root() + path).openStream());
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}

	/** POSTs a form (already URL-encoded) and returns the page, read as GBK like the pages write it. */
	public static String post(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(root() + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes("GBK"));
		// "\\A" makes the whole body one token; an empty body throws NoSuchElementException.
		return new Scanner(c.getInputStream(), "GBK").useDelimiter("\\A").next();
	}
}
