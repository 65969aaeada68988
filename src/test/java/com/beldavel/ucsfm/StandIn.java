package com.beldavel.ucsfm;

import java.io.File;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Starts stubs/Server.java once per test run, on a copy of stubs/data, at the port that the tests'
 * http.proxyPort names (pom.xml), and stops it when the JVM ends. The data folder is kept in a
 * system property, which every Robolectric sandbox shares.
 */
public class StandIn {

    public static synchronized Path data() throws Exception {
        if (System.getProperty("standin.data") == null) {
            Path data = Files.createTempDirectory("standin");
            for (File arquivo : new File("stubs/data").listFiles()) {
                Files.copy(arquivo.toPath(), data.resolve(arquivo.getName()));
            }
            String port = System.getProperty("http.proxyPort");
            final Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                    "stubs/Server.java", port, data.toString()).inheritIO().start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            for (int i = 0; ; i++) {
                try (Socket socket = new Socket("127.0.0.1", Integer.parseInt(port))) {
                    break;
                } catch (Exception e) {
                    if (i > 300 || !server.isAlive()) {
                        throw new IllegalStateException("the stand-in did not start", e);
                    }
                    Thread.sleep(100);
                }
            }
            System.setProperty("standin.data", data.toString());
        }
        return Paths.get(System.getProperty("standin.data"));
    }

    /** Text of one data file, or "" while it doesn't exist. */
    public static String le(String arquivo) throws Exception {
        Path caminho = data().resolve(arquivo);
        return Files.exists(caminho) ? new String(Files.readAllBytes(caminho), StandardCharsets.UTF_8) : "";
    }

    /** Replaces one data file; returns its former text, which the test writes back when it ends. */
    public static String troca(String arquivo, String texto) throws Exception {
        String antes = le(arquivo);
        Files.write(data().resolve(arquivo), texto.getBytes(StandardCharsets.UTF_8));
        return antes;
    }
}
