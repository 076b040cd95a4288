/*
 * Contract for reading an expression's name, implemented by GenieExpression.
 */
package la.blend.android.models.feed;

public interface IExpression {
    String getName();
}
