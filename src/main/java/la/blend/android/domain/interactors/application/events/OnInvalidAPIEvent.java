/*
 * Holds no data or behaviour; its type alone is the signal.
 */
package la.blend.android.domain.interactors.application.events;

public class OnInvalidAPIEvent {
}
