package com.ixdanix.extensions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Runs the Spil backend stand-in, stubs/backend/server.py, for the tests, with a copy of its
 * replies that a test may change, and collects the events it logs.
 */
public class Backend {
    private static Backend running;
    private final Path replies;
    private final List<String> events = new ArrayList<>();

    private Backend() throws IOException, InterruptedException {
        replies = Files.createTempDirectory("spil-backend");
        Process server = new ProcessBuilder("python3", "stubs/backend/server.py", replies.toString())
                .redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        CountDownLatch listening = new CountDownLatch(1);
        StringBuilder output = new StringBuilder();
        Thread reader = new Thread(() -> {
            try (BufferedReader lines = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = lines.readLine()) != null; ) {
                    synchronized (events) {
                        if (line.startsWith("event ")) {
                            events.add(line.substring(6));
                        }
                        output.append(line).append('\n');
                    }
                    if (line.contains("listening")) {
                        listening.countDown();
                    }
                }
            } catch (IOException e) {
                output.append(e);
            }
        });
        reader.setDaemon(true);
        reader.start();
        if (!listening.await(10, TimeUnit.SECONDS)) {
            throw new IllegalStateException("The backend stand-in did not start:\n" + output);
        }
    }

    /** Starts the stand-in once; each call restores the shipped replies and clears the events. */
    public static synchronized Backend start() throws IOException, InterruptedException {
        if (running == null) {
            running = new Backend();
        }
        try (DirectoryStream<Path> shipped = Files.newDirectoryStream(Paths.get("stubs/backend"), "*.json")) {
            for (Path reply : shipped) {
                Files.copy(reply, running.replies.resolve(reply.getFileName()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        synchronized (running.events) {
            running.events.clear();
        }
        return running;
    }

    /** The events logged so far, each as its name, a space and its custom data. */
    public List<String> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    /** Sets the reply in a file of the replies folder; null deletes the file. */
    public void reply(String file, String json) throws IOException {
        if (json == null) {
            Files.deleteIfExists(replies.resolve(file));
        } else {
            Files.write(replies.resolve(file), json.getBytes(StandardCharsets.UTF_8));
        }
    }
}
