/*
 * Single-method callback that reports a yes or no answer as a boolean.
 */
package su.sytenor.android.listeners;

public interface ConfirmationListener {
    public void onConfirmation(boolean confirmation);
}
