/*
 * Supplies a path menu's total spacing degrees, degree provider, distance and gravity.
 */
package la.blend.android.library.configuration;

import la.blend.android.library.DegreeProvider;

public interface PathMenuConfig {
  float getTotalSpacingDegrees();
  DegreeProvider getDegreeProvider();
  int getMenuDistance();
  int getGravity();
}
