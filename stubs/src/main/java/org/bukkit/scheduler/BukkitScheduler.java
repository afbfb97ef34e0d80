/* Stand-in for Bukkit's BukkitScheduler: repeating tasks, run on the server's ticks. */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private static class Task {
        final Runnable runnable;
        final long period;
        long next;

        Task(Runnable runnable, long next, long period) {
            this.runnable = runnable;
            this.next = next;
            this.period = period;
        }
    }

    private final List<Task> tasks = new ArrayList<>();
    private long tick;

    /** The task runs on the tick delay ticks from now, then every period ticks; gives the task's id. */
    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.add(new Task(task, tick + delay, period));
        // Ids count up from 1, and no task can be cancelled, unlike Bukkit.
        return tasks.size();
    }

    /** One tick passes: the tasks that are due run. */
    public void tick() {
        for (Task task : tasks) {
            if (task.next <= tick) {
                task.next = tick + task.period;
                task.runnable.run();
            }
        }
        tick++;
    }
}
