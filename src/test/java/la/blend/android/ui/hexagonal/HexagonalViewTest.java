/*
 * Checks, in a plain Robolectric activity, that reloadData lays out items sized from the radius it
 * is given, that each item draws itself, and that one click selects an item.
 */
package la.blend.android.ui.hexagonal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The grid's items are circles of the radius given to reloadData, drawn by the item itself, and a
 * tap selects one.
 */
@RunWith(RobolectricTestRunner.class)
public class HexagonalViewTest {

    @Test
    public void itemsAreSizedToTheRadiusDrawnAndSelectedByATap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HexagonalView grid = new HexagonalView(activity);
        activity.setContentView(grid);
        grid.reloadData(40);
        ShadowLooper.idleMainLooper();

        ItemView item = (ItemView) grid.getChildAt(0);
        // A radius of 40 gives an 80 by 80 item, the circle's diameter on each side.
        assertEquals(80, item.getWidth());
        assertEquals(80, item.getHeight());
        // willNotDraw is false only when the item does its own drawing.
        assertFalse(item.willNotDraw());

        item.performClick();
        // One click sets both the item's own selected flag and the View's selected state.
        assertTrue(item.getSelected());
        assertTrue(item.isSelected());
    }
}
