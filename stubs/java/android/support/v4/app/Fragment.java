package android.support.v4.app;

/**
 * Stand-in for the support library's Fragment under its long name: the same class as m.
 */
public class Fragment extends m {
}
