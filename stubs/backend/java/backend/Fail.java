// Stand-in for the app's backend (core): a refusal; the core answers HTTP 200 {"success":false,"messages":{"error":[message]}}.
package backend;

public final class Fail extends Exception {
    public Fail(String message) {
        super(message);
    }
}
