/*
 * Callback contract with one success outcome that carries a value, plus separate error and
 * network-error outcomes.
 */
package la.blend.android.domain.interactors;

public interface InteractorCallback<T> {
    void onSuccess(T value);
    void onError();
    void onNetworkError();
}
