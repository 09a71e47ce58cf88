/*
 * Launches the weather server's single Java source file as a child process of the running JDK and
 * reads the process's output until a loopback URL with a port appears. It then stores that URL in
 * a system property. Later calls find the property and return it without starting another process.
 */
package testutil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the stand-in weather server (stubs/server/WeatherServer.java) once per JVM and points
 * ApiClient at it through the "weather.server" system property. Call start() before anything
 * loads ApiClient; the process is stopped when the JVM exits.
 */
public final class TestServer {

    private TestServer() {
    }

    /**
     * Synchronized, so test classes calling at the same time cannot start two processes.
     */
    public static synchronized String start() {
        String url = System.getProperty("weather.server");
        if (url != null) {
            return url;
        }
        try {
            File source = new File("stubs/server/WeatherServer.java");
            String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
            // Error output is merged into standard output, so messages on either stream go through
            // the loop below.
            Process process = new ProcessBuilder(java, source.getAbsolutePath(), "0").redirectErrorStream(true).start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            Pattern port = Pattern.compile("http://127\\.0\\.0\\.1:(\\d+)/");
            // readLine returns null once the process has ended without printing a URL, which leads
            // to the exception below.
            for (String line = out.readLine(); line != null; line = out.readLine()) {
                Matcher m = port.matcher(line);
                if (m.find()) {
                    url = "http://127.0.0.1:" + m.group(1) + "/";
                    System.setProperty("weather.server", url);
                    return url;
                }
            }
            throw new IllegalStateException("WeatherServer exited before printing its port");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
