// Stand-in for com.superuser.processmanager.ProcessManager (a process-list library, not served):
// lists the running processes from /proc.
package com.superuser.processmanager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class ProcessManager {

    /** One running process: name is its command line name (e.g. "com.app:remote"). */
    public static class Process {
        public final String name;

        Process(String name) {
            this.name = name;
        }

        /** The package name: the process name up to its ':' suffix. */
        public String getPackageName() {
            int i = name.indexOf(':');
            return i < 0 ? name : name.substring(0, i);
        }
    }

    /** The running processes that can be read. */
    public static List<Process> getRunningProcesses() {
        List<Process> list = new ArrayList<>();
        File[] dirs = new File("/proc").listFiles();
        if (dirs == null) {
            return list;
        }
        for (File dir : dirs) {
            if (!dir.getName().matches("\\d+")) {
                continue;
            }
            try {
                String cmd = new String(Files.readAllBytes(new File(dir, "cmdline").toPath()), StandardCharsets.UTF_8);
                int end = cmd.indexOf('\0');
                String name = (end < 0 ? cmd : cmd.substring(0, end)).trim();
                if (!name.isEmpty()) {
                    list.add(new Process(name));
                }
            } catch (IOException e) {
                // the process ended or is not readable
            }
        }
        return list;
    }
}
