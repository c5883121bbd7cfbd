// Stand-in for the device microphone of the speech SDK stand-ins (no microphone here): the system
// property "stub.microphone" names a UTF-8 text file, each non-empty line of it is one utterance,
// each line heard once through a per-JVM cursor. The cursor starts over when the property names
// another file, or after reset().
package com.talrito.fanyi.stub;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

public class Microphone {

    private static String path;
    private static int next;

    /** The next line not yet heard, or null when there is no file or no line left. */
    public static synchronized String nextUtterance() {
        String p = System.getProperty("stub.microphone");
        if (p == null || !p.equals(path)) {
            path = p;
            next = 0;
        }
        if (p == null) {
            return null;
        }
        List<String> lines;
        try {
            lines = Files.readAllLines(Paths.get(p), StandardCharsets.UTF_8).stream()
                    .map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.toList());
        } catch (IOException e) {
            return null;
        }
        return next < lines.size() ? lines.get(next++) : null;
    }

    /** Starts the cursor over at the first line of the file. */
    public static synchronized void reset() {
        path = null;
    }
}
