/*
 * Enumerates four states of a load: succeeded, failed, in progress and idle.
 */
package unnamed;

public enum LoadState {
    SUCCESS,
    FAILED,
    LOADING,
    IDLE;

    private LoadState() {
    }
}
