package la.blend.android.ui.builder;

import static la.blend.android.ui.builder.BuilderPage.lastUrl;
import static la.blend.android.ui.builder.BuilderPage.pageSays;
import static la.blend.android.ui.builder.BuilderPage.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Map;

import la.blend.android.GeniesApplication;
import la.blend.android.R;
import la.blend.android.TestSupport;
import la.blend.android.models.appuser.AppUser;
import la.blend.android.ui.activities.welcome.WelcomeActivity;
import la.blend.android.ui.customviews.SeekArc;
import standin.StandInServer;

/**
 * Job 9, behind the expansion-file gate: the download notification reopens the welcome flow
 * (DOWNLOAD_MODE), which loads the builder for the stored gender as loadCharacterBuilderForGender
 * does. The expansion file is absent and its licence check refuses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CharacterBuilderTest {

    @Test
    public void loadsDefaultCharacterPicksATopAndAHairAndSavesThem() throws Exception {
        StandInServer server = TestSupport.startServer();
        try {
            AppUser user = TestSupport.signUp(server, "+15551230009");
            TestSupport.logIn(user);
            GeniesApplication.getApplication().getUserManager().storeSelectedGender("male");
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)
                            .putExtra(WelcomeActivity.DOWNLOAD_MODE, "true")).setup().get();

            until(() -> ("http://localhost:8080/index.html?model=male&animatorURL=http://localhost:8099/animator&clientVersion=1.9.1")
                    .equals(lastUrl(welcome)));
            assertEquals(View.VISIBLE, welcome.findViewById(R.id.DOWNLOAD_STAGE).getVisibility());

            // The page has loaded its model: the app sends the default male items of the animator.
            pageSays(welcome, "{\"type\":\"ready\"}");
            until(() -> lastUrl(welcome).contains("\"id\":\"setInitialItems\""));
            assertTrue(lastUrl(welcome).startsWith("javascript:window.exec('{\"type\":\"invoke\",\"data\":{\"name\":\"rpc.loadBodyItems\""));
            for (String item : new String[]{"hair_1", "top_1", "bottom_1", "shoes_1"}) {
                assertTrue(item, lastUrl(welcome).contains("\"id\":\"" + item + "\""));
            }
            pageSays(welcome, "{\"type\":\"success\",\"id\":\"setInitialItems\",\"data\":{\"loaded\":[\"hair_1\",\"top_1\",\"bottom_1\",\"shoes_1\"],\"removed\":[]}}");
            until(() -> welcome.findViewById(R.id.character_builder_loading_pb).getVisibility() == View.GONE);

            // Storage granted on the download stage: the builder opens (the file is still missing).
            BuilderPage.grantStorageOnDownloadStage(welcome);

            // "Hair", the first category, is selected from the start: the third hair (180 to 270 degrees).
            BuilderPage.touchWheel((SeekArc) welcome.findViewById(R.id.main_wheel), 225);
            until(() -> lastUrl(welcome).contains("{\"id\":\"hair_3\",\"parent_category\":{\"key\":\"hair\""));

            // Pick "Top", then the second top on the big wheel (the sector from 90 to 180 degrees).
            BuilderPage.pickCategory(welcome, "Top");
            BuilderPage.touchWheel((SeekArc) welcome.findViewById(R.id.main_wheel), 135);
            until(() -> lastUrl(welcome).equals("javascript:window.exec('{\"type\":\"invoke\",\"data\":{\"name\":\"rpc.loadBodyItems\","
                    + "\"args\":[[{\"id\":\"top_2\",\"parent_category\":{\"key\":\"top\",\"id\":\"top\"},\"tags\":[]}]]}}');"));
            // While OK shows, the character's area keeps its height.
            until(() -> welcome.findViewById(R.id.btn_wheel_ok).getVisibility() == View.VISIBLE);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertTrue(welcome.findViewById(R.id.character_builder_webview_container).getHeight() > 0);

            // A tap on "Hair" hides OK with a spring; a turn before it ends shows OK again.
            View ok = welcome.findViewById(R.id.btn_wheel_ok);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ((View) BuilderPage.shownText(welcome.findViewById(R.id.character_builder_category_list), "Hair").getParent()).performClick();
            for (int i = 0; i < 1000 && ok.getScaleX() == 1; i++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            BuilderPage.touchWheel((SeekArc) welcome.findViewById(R.id.main_wheel), 45);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(View.VISIBLE, ok.getVisibility());

            // Back to "Hair" by a tap: the second hair, then OK.
            BuilderPage.pickCategory(welcome, "Hair");
            BuilderPage.touchWheel((SeekArc) welcome.findViewById(R.id.main_wheel), 135);
            until(() -> lastUrl(welcome).contains("{\"id\":\"hair_2\",\"parent_category\":{\"key\":\"hair\""));
            welcome.findViewById(R.id.btn_wheel_ok).performClick();

            // Next, then "accept" the outfit: the character is saved and the client is boarded.
            BuilderPage.shownText(welcome.findViewById(R.id.toolbar), "Next").performClick();
            until(() -> welcome.findViewById(R.id.btn_accept_outfit_accept) != null);
            welcome.findViewById(R.id.btn_accept_outfit_accept).performClick();
            until(() -> Boolean.TRUE.equals(server.client(user.getUserId()).get("boarded")));
            Map<String, Object> character = (Map<String, Object>) server.client(user.getUserId()).get("character");
            assertEquals("male", character.get("model"));
            assertTrue(character.get("items").toString().contains("id=top_2"));
            assertTrue(!character.get("items").toString().contains("id=top_1"));
            assertTrue(character.get("items").toString().contains("id=hair_2"));
            assertTrue(!character.get("items").toString().contains("id=hair_1"));
            until(() -> welcome.findViewById(R.id.waitlist_view).getVisibility() == View.VISIBLE);
        } finally {
            server.stop();
        }
    }
}
