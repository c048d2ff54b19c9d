// Stand-in for the app's backend (core): starts it for manual runs, prints its root and waits.
package backend;

public final class Main {
    public static void main(String[] a) throws InterruptedException {
        Backend b = Backend.start();
        System.out.println(b.root());
        Thread.currentThread().join();
    }
}
