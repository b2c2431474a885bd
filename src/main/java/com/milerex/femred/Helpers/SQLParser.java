package com.milerex.femred.Helpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SQLParser {

    public static String[] parseSqlFile(final InputStream inputStream) throws IOException {
        final BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));

        return parseSqlFile(in);
    }

    public static String[] parseSqlFile(final BufferedReader in) throws IOException {
        final StringBuilder ret = new StringBuilder();

        String line;
        String block = null; // either null, /*, or {
        while ((line = in.readLine()) != null) {
            line = line.trim();

            if (block == null) { // We aren't in a block. Look for one to open (or just read data).
                if (line.startsWith("/*")) { // Start of comment block
                    if (!line.endsWith("*/")) {
                        block = "/*";
                    }
                } else if (line.startsWith("{")) { // Start of template block
                    if (!line.endsWith("}")) {
                        block = "{";
                    }
                } else if (!line.startsWith("--") && !line.equals("")) {
                    // The line break stays, so words on either side of it stay apart.
                    ret.append(line).append('\n');
                }
            } else { // We are in a block. Look for one to close.
                if ((block.equals("/*") && line.endsWith("*/")) || (block.equals("{") && line.endsWith("}"))) {
                    block = null;
                }
            }
        }

        // The reader, and with it the underlying stream, is closed here, so callers must not reuse
        // the stream.
        in.close();

        // Split statements; trimmed, so the line break after the last ";" makes no empty one.
        return ret.toString().trim().split(";");
    }
}
