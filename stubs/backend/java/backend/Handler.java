// Stand-in for the app's backend (core): one route's handler; its value becomes "data" (null -> {}).
package backend;

public interface Handler {
    Object handle(Call c) throws Fail;
}
