package la.blend.android.dagger.scopes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Marker annotation to denote a dependency should be scoped to while a user is logged in.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface LoggedInActivityScope {
}
