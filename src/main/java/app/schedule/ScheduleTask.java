/*
 * A schedule job is any Runnable a ScheduleLoader can execute.
 */
package app.schedule;

public interface ScheduleTask extends Runnable {
}
