/*
 * Contract for a user's id, token, device id and onboarding state.
 */
package la.blend.android.models.appuser;

public interface IAppUser {
    boolean onboardingFinished();

    String getLoginToken();

    String getDeviceId();

    String getUserId();

    void setCharacterBuildFinished();
}
