// Stand-in for the renamed task a view posts on its handler.
package app.tasks;

public interface Task2 extends Runnable {
}
