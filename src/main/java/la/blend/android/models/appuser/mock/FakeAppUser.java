/*
 * IAppUser with fixed values. The id and onboarding flag come from the constructor, while the
 * device id and token are constant strings.
 */
package la.blend.android.models.appuser.mock;

import la.blend.android.models.appuser.IAppUser;

public class FakeAppUser implements IAppUser {

    /**
     * The constructor always overwrites this default.
     */
    String userId = "007";
    boolean characterFinished = false;

    public FakeAppUser(String userId, boolean characterFinished) {
        this.userId = userId;
        this.characterFinished = characterFinished;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public boolean onboardingFinished() {
        return characterFinished;
    }

    @Override
    public String getDeviceId() {
        return "232";
    }

    @Override
    public String getLoginToken() {
        return "bla";
    }

    @Override
    public void setCharacterBuildFinished() {
    }
}
