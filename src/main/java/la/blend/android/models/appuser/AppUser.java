/*
 * Implements IAppUser with a user id, login token and onboarding flag. The flag is set either at
 * construction or later by setCharacterBuildFinished. onboardingFinished reads that same field.
 */
package la.blend.android.models.appuser;

public class AppUser implements IAppUser {

    String token;
    String userId;
    /**
     * No constructor or setter assigns this, so getDeviceId returns null.
     */
    String deviceId;
    boolean onboardingFinished;

    /**
     * Leaves onboardingFinished at its default of false.
     */
    public AppUser(String userId, String token) {
        this.token = token;
        this.userId = userId;
    }

    public AppUser(String userId, String token, boolean onboardingFinished) {
        this.onboardingFinished = onboardingFinished;
        this.token = token;
        this.userId = userId;
    }

    @Override
    public boolean onboardingFinished() {
        return onboardingFinished;
    }

    @Override
    public String getLoginToken() {
        return token;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public void setCharacterBuildFinished() {
        onboardingFinished = true;
    }


}
