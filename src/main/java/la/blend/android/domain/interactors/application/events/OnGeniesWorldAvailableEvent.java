/*
 * Empty class with no fields or methods; only its type carries meaning.
 */
package la.blend.android.domain.interactors.application.events;

public class OnGeniesWorldAvailableEvent {
}
