/*
 * Builds one fixed path menu configuration pinned to the bottom-right, returning -1 for both
 * spacing and distance.
 */
package la.blend.android.library.configuration;

import android.view.Gravity;

import la.blend.android.library.CounterDegreeProvider;
import la.blend.android.library.DegreeProvider;

public class PathMenuConfigFactory {
  public static PathMenuConfig makeRightToLeftMenu() {
    return new PathMenuConfig() {
      @Override
      public float getTotalSpacingDegrees() {
        return -1;
      }

      @Override
      public DegreeProvider getDegreeProvider() {
        // A new CounterDegreeProvider is created on every call, so callers never share one
        // instance through this getter.
        return new CounterDegreeProvider();
      }

      @Override
      public int getMenuDistance() {
        return -1;
      }

      @Override
      public int getGravity() {
        return Gravity.RIGHT | Gravity.BOTTOM;
      }
    };
  }
}
