/*
 * Fieldless empty class whose type by itself conveys the event.
 */
package la.blend.android.domain.interactors.application.events;

public class OnInvalidAuthEvent {
}
