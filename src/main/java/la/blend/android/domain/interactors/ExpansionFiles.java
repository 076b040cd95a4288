/*
 * Declares an empty package-private class with no fields or methods.
 */
package la.blend.android.domain.interactors;

class ExpansionFiles {
}
