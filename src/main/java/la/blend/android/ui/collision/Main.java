/*
 * Empty class with no fields, methods or behavior of its own.
 */
package la.blend.android.ui.collision;

public class Main {
}
