/*
 * Runs shell commands through su. exec starts su, writes the command followed by exit to its
 * stdin, and returns the running process; execAndExit waits for it and reports the exit code;
 * grant uses that to check that su works.
 */
package com.garvara.component.utils;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Runs commands as root through su.
 */
public final class RootUtils {
    private RootUtils() {
    }

    /**
     * True if su runs and grants root.
     */
    public static boolean grant() {
        return execAndExit("id");
    }

    /**
     * Runs the command as root and waits for it; true if it exits with 0.
     */
    public static boolean execAndExit(String... command) {
        Process process = null;
        try {
            process = exec(command);
            // Blocks until su exits; a refused request, a missing su or an interrupt all give
            // false.
            return process.waitFor() == 0;
        } catch (Throwable e) {
            return false;
        } finally {
            if (process != null) {
                // Always destroys the process, including on failure.
                process.destroy();
            }
        }
    }

    /**
     * Starts the command as root; its output is read from the returned process.
     */
    public static Process exec(String... command) throws IOException {
        Process process = Runtime.getRuntime().exec("su");
        DataOutputStream os = new DataOutputStream(process.getOutputStream());
        StringBuilder sb = new StringBuilder();
        for (String part : command) {
            // Parts are joined with single spaces with no quoting, so a part containing spaces
            // splits into several arguments.
            sb.append(part).append(' ');
        }
        // The trailing exit ends the su shell after the command, so waitFor can return.
        os.writeBytes(sb.toString().trim() + "\nexit\n");
        os.flush();
        // Closing stdin leaves su with nothing more to read.
        os.close();
        return process;
    }
}
