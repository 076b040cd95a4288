/*
 * Each test starts a fresh server, opens WelcomeActivity, taps login once the button shows, and
 * keeps the login popup for later checks. The tests then drive the phone step and the code step
 * inside that popup. They check the user manager's stored country code and local user, the prompts
 * that are visible, and the activity that starts next. The static typeCode and shows are also used
 * by WaitlistTest.
 */
package la.blend.android.ui.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import la.blend.android.GeniesApplication;
import la.blend.android.R;
import la.blend.android.TestSupport;
import la.blend.android.domain.interactors.application.login.IUserManager;
import la.blend.android.models.appuser.AppUser;
import la.blend.android.ui.activities.mainfeed.FeedActivity;
import la.blend.android.ui.activities.welcome.WelcomeActivity;
import standin.StandInServer;

/** Job 11: a returning user logs in with the phone number and the code the server sent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WelcomeLoginTest {

    private static final String NUMBER = "+15551234567";

    private StandInServer server;
    private WelcomeActivity activity;
    private View popup;

    @Before
    public void start() {
        server = TestSupport.startServer();
        activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The login button shows only after the activity's own startup, so the test waits before
        // clicking it.
        TestSupport.waitFor(() -> view(R.id.login_button).getVisibility() == View.VISIBLE);
        view(R.id.login_button).performClick();
        idle(1000);
        popup = view(R.id.login_popup);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void returningUserLogsInWithTheSentCodeAndTheFeedOpens() {
        // The account is created on the server after the popup is already open, but before the
        // number is sent.
        AppUser user = TestSupport.signUp(server, NUMBER);
        assertEquals(View.VISIBLE, popup.getVisibility());

        popup.findViewById(R.id.tv_phone_country_code).performClick();
        idle(1000);
        assertTrue(shows(popup, "Choose your country"));
        pickCountry("United States");
        idle(1000);
        EditText phone = popup.findViewById(R.id.et_phone_number);
        phone.setText("5551234567");
        // The field formats the digits as they are set.
        assertEquals("(555) 123-4567", phone.getText().toString());
        popup.findViewById(R.id.btn_enter_phone_next).performClick();
        // The country code is stored once the number is accepted, which marks the end of the phone
        // step.
        TestSupport.waitFor(() -> "+1".equals(userManager().getUserCountrycode()));

        // Reads from the server the code it sent for this number.
        typeCode(server.codeFor(NUMBER));
        TestSupport.waitFor(() -> userManager().getLocalUser() != null);
        // Gives the activity time to start the feed after login.
        idle(1500);

        assertEquals(user.getUserId(), userManager().getLocalUser().getUserId());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownNumberAndWrongCodeAreRefused() {
        TestSupport.signUp(server, NUMBER);

        // No country is picked, and this number has no account.
        this.<EditText>find(R.id.et_phone_number).setText("5550000000");
        popup.findViewById(R.id.btn_enter_phone_next).performClick();
        TestSupport.waitFor(() -> shows(popup, "No account uses this number"));
        idle(1000);
        // The refused number keeps the phone step showing.
        assertTrue(popup.findViewById(R.id.et_phone_number).isShown());
        // The prompt closes itself after 3 s; a new one shows only then.
        TestSupport.waitFor(() -> !shows(popup, "No account uses this number"));

        this.<EditText>find(R.id.et_phone_number).setText("5551234567");
        popup.findViewById(R.id.btn_enter_phone_next).performClick();
        TestSupport.waitFor(() -> "+1".equals(userManager().getUserCountrycode()));
        String code = server.codeFor(NUMBER);
        // Every digit is changed, so the code is surely wrong.
        typeCode(wrong(code));
        TestSupport.waitFor(() -> popup.findViewById(R.id.tv_enter_code_try_again).getVisibility() == View.VISIBLE);

        assertTrue(shows(popup, "Incorrect code. Please try again."));
        // A wrong code clears the digit fields and logs no one in.
        assertEquals("", this.<EditText>find(R.id.et_enter_code_first_digit).getText().toString());
        assertEquals(null, userManager().getLocalUser());

        // The right code still works after a wrong one.
        typeCode(code);
        TestSupport.waitFor(() -> userManager().getLocalUser() != null);
    }

    @Test
    public void backRightAfterTheCountryTapStaysOnThePhoneStep() {
        popup.findViewById(R.id.tv_phone_country_code).performClick();
        // Back is tapped before the country list has shown.
        popup.findViewById(R.id.btn_popup_back).performClick();
        idle(1000);

        assertTrue(popup.findViewById(R.id.et_phone_number).isShown());
        assertTrue(!shows(popup, "Choose your country"));
    }

    @Test
    public void loginTappedAgainWhileThePopupFadesOutKeepsItOpen() {
        // Back starts the popup's fade-out, and login is tapped again before the fade ends.
        activity.onBackPressed();
        view(R.id.login_button).performClick();
        idle(1000);

        assertTrue(popup.findViewById(R.id.et_phone_number).isShown());
    }

    private void pickCountry(String name) {
        RecyclerView countries = popup.findViewById(R.id.rv_countries);
        // Each row is scrolled into place so its view holder exists; idle(0) runs the pending
        // layout without moving the clock.
        for (int i = 0; i < countries.getAdapter().getItemCount(); i++) {
            countries.scrollToPosition(i);
            idle(0);
            RecyclerView.ViewHolder row = countries.findViewHolderForAdapterPosition(i);
            if (name.equals(((TextView) row.itemView.findViewById(R.id.tv_country_name)).getText().toString())) {
                row.itemView.performClick();
                return;
            }
        }
        throw new AssertionError("No country " + name);
    }

    private void typeCode(String code) {
        typeCode(popup, code);
    }

    /** Types the code one digit a field, as the user does. */
    static void typeCode(View popup, String code) {
        // Four fields, so the code must have at least four characters or substring throws.
        int[] digits = {R.id.et_enter_code_first_digit, R.id.et_enter_code_second_digit,
                R.id.et_enter_code_third_digit, R.id.et_enter_code_fourth_digit};
        for (int i = 0; i < digits.length; i++) {
            popup.<EditText>findViewById(digits[i]).setText(code.substring(i, i + 1));
        }
    }

    /**
     * Turns each digit d into (d+1) mod 10, so "1909" becomes "2010"; the code is expected to hold
     * digits only.
     */
    private static String wrong(String code) {
        StringBuilder s = new StringBuilder();
        for (char c : code.toCharArray()) {
            s.append((char) ('0' + (c - '0' + 1) % 10));
        }
        return s.toString();
    }

    /** True when a shown text view in the tree reads text. */
    static boolean shows(View v, String text) {
        // A hidden view hides its whole subtree, so no text under it counts.
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static IUserManager userManager() {
        // The user manager is taken from the running application, so it reflects what the activity
        // stored.
        return GeniesApplication.getApplication().getUserManager();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T find(int id) {
        // The cast is unchecked; ids are looked up only inside the popup.
        return (T) popup.findViewById(id);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }
}
