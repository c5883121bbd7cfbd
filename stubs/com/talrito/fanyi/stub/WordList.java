// Stand-in for the translation engines of the cloud services (none can run here): translates word
// for word between Chinese and English with the small list in words.txt ("中文<TAB>english" a line),
// leaving unknown words as they are. Used by the Baidu speech stand-in and the stub server.
package com.talrito.fanyi.stub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WordList {

    private static final Map<String, String> ZH_EN = new HashMap<>();
    private static final Map<String, String> EN_ZH = new HashMap<>();
    private static int longest;

    static {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                WordList.class.getResourceAsStream("words.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                String[] pair = line.split("\t");
                if (pair.length == 2) {
                    ZH_EN.put(pair[0], pair[1]);
                    EN_ZH.put(pair[1].toLowerCase(), pair[0]);
                    longest = Math.max(longest, pair[0].length());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** from/to are codes like "zh", "en", "zh-CN", "en-US": starting with "zh" is Chinese, else English. */
    public static String translate(String text, String from, String to) {
        boolean fromZh = from.startsWith("zh");
        if (fromZh == to.startsWith("zh")) {
            return text;
        }
        if (!fromZh) {
            StringBuilder out = new StringBuilder();
            for (String word : text.split("[^\\p{L}\\p{N}]+")) {
                out.append(EN_ZH.getOrDefault(word.toLowerCase(), word));
            }
            return out.toString();
        }
        // Greedy longest match of known Chinese words; other runs of characters stay as they are.
        List<String> words = new ArrayList<>();
        StringBuilder unknown = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            String found = null;
            for (int n = Math.min(longest, text.length() - i); n > 0 && found == null; n--) {
                String s = text.substring(i, i + n);
                found = ZH_EN.containsKey(s) ? s : null;
            }
            char c = text.charAt(i);
            if (found == null && !Character.isWhitespace(c)) {
                unknown.append(c);
                i++;
                continue;
            }
            if (unknown.length() > 0) {
                words.add(unknown.toString());
                unknown.setLength(0);
            }
            if (found != null) {
                words.add(ZH_EN.get(found));
                i += found.length();
            } else {
                i++;
            }
        }
        if (unknown.length() > 0) {
            words.add(unknown.toString());
        }
        return String.join(" ", words);
    }
}
