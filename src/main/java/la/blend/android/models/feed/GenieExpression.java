/*
 * Holds one name passed to the constructor and returns it unchanged from getName.
 */
package la.blend.android.models.feed;

public class GenieExpression implements IExpression {
    String name;

    public GenieExpression(String name){
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

}
