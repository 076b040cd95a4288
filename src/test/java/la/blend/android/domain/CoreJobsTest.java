/*
 * Drives the app's user, handshake, feed and friends code through the objects GeniesApplication
 * builds, against a server on the port TestSupport uses. Each listener callback appends to
 * results, and TestSupport.waitFor runs the main looper until the expected count arrives, so the
 * assertions read outcomes by position. Each test starts its own server and stops it afterwards.
 */
package la.blend.android.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import la.blend.android.GeniesApplication;
import la.blend.android.TestContacts;
import la.blend.android.TestSupport;
import la.blend.android.domain.interactors.application.FirebaseMessagingService;
import la.blend.android.domain.interactors.application.handshake.IHandshakeInteractor;
import la.blend.android.domain.interactors.application.login.IUserManager;
import la.blend.android.domain.interactors.feed.IFeedInteractor;
import la.blend.android.domain.interactors.friends.IFriendsInteractor;
import la.blend.android.models.appuser.AppUser;
import la.blend.android.models.feed.IFeedCellModel;
import la.blend.android.models.friends.IGenieFriend;
import la.blend.android.ui.activities.mainfeed.di.FeedModule;
import la.blend.android.utils.Util;
import standin.StandInServer;

/**
 * The app's core jobs through the graph the Application builds from the manifest, against the
 * stand-in server: sign-up and login, handshake and client info, the feed, and contacts to friends.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {

    private StandInServer server;
    private IUserManager userManager;
    /**
     * JUnit creates a new test instance for each method, so this list starts empty in every test.
     * Index n holds the (n+1)th callback.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() {
        // Started per test and stopped in tearDown so the port is free for the next one.
        server = TestSupport.startServer();
        userManager = GeniesApplication.getApplication().getUserManager();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signUpVerifiesThePrintedCodeAndLogsIn() {
        // The token is delivered through onSuccess(String) and must match what the manager keeps.
        userManager.registerUser(new ResultListener());
        TestSupport.waitFor(() -> results.size() == 1);
        assertEquals(userManager.getRegisteredToken(), results.get(0));

        // The phone step answers with a request id through the same string callback; that id ties
        // sendCode to this number.
        userManager.attachPhoneToRegisteredUser("+1", "5550002222", new ResultListener());
        TestSupport.waitFor(() -> results.size() == 2);
        String requestId = (String) results.get(1);
        assertEquals("+1", userManager.getUserCountrycode());

        // A wrong code is refused and nothing is stored.
        String code = server.codeFor("+15550002222");
        // The wrong code is always different from the real one: "1111" if the real code is "0000",
        // otherwise "0000".
        userManager.sendCode(code.equals("0000") ? "1111" : "0000", requestId, new ResultListener());
        TestSupport.waitFor(() -> results.size() == 3);
        assertEquals("error: Wrong code", results.get(2));
        assertNull(userManager.getLocalUser());
        assertNull(userManager.getLoggedInComponent());

        userManager.sendCode(code, requestId, new ResultListener());
        TestSupport.waitFor(() -> results.size() == 4);
        // The successful verify is reported through the boolean callback; false is what a new
        // sign-up gives here.
        assertEquals(false, results.get(3));
        // The server finds clients by phone number here and by client id in the later tests.
        Map<String, Object> client = server.client("+15550002222");
        assertEquals(client.get("client_id"), userManager.getLocalUser().getUserId());
        assertEquals(userManager.getLocalUser(), userManager.getLoggedInComponent().getLoggedInUser());
    }

    @Test
    public void returningUserLogsInWithPhone() {
        // Signed up over HTTP directly, so the user manager holds nothing and must log in through
        // the phone and code steps.
        AppUser earlier = TestSupport.signUp(server, "+15550005555");

        userManager.loginWithPhone("+1", "5550005555", new ResultListener());
        TestSupport.waitFor(() -> results.size() == 1);
        userManager.sendCode(server.codeFor("+15550005555"), (String) results.get(0), new ResultListener());
        TestSupport.waitFor(() -> results.size() == 2);

        assertEquals(earlier.getUserId(), userManager.getLocalUser().getUserId());
        assertNotNull(userManager.getLoggedInComponent());
    }

    @Test
    public void tokenRefreshHandshakesAndClientInfoIsStored() {
        AppUser user = TestSupport.signUp(server, "+15550001111");
        TestSupport.logIn(user);
        // The status is set before the handshake so the later client info call reads "accepted".
        server.setStatus(user.getUserId(), "accepted");

        // The token-refresh service as the system starts it.
        FirebaseMessagingService service = Robolectric.buildService(FirebaseMessagingService.class,
                new Intent(FirebaseInstanceIdService.ACTION_INSTANCE_ID_EVENT)).create().startCommand(0, 1).get();
        // The graph-wide interactor, as injected into the service.
        IHandshakeInteractor handshake = ReflectionHelpers.getField(service, "handshakeInteractor");
        // The handshake runs off the main thread; a non-null animator URL shows it has completed.
        TestSupport.waitFor(() -> handshake.getAnimatorUrl() != null);
        assertEquals("http://localhost:8099/animator", handshake.getAnimatorUrl());
        Map<String, Object> stored = server.client(user.getUserId());
        // The handshake must have sent the device's notification token and timezone offset to the
        // server.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), stored.get("notifications_token"));
        assertEquals(Util.getCurrentTimezoneOffset(), stored.get("timezone"));

        handshake.getClientInfo(new IHandshakeInteractor.ClientInfoListener() {
            @Override
            public void onClientInfo(String avatar, String status, String video) {
                results.add(status);
            }

            @Override
            public void onError() {
                results.add("error");
            }
        });
        TestSupport.waitFor(() -> results.size() == 1);
        assertEquals("accepted", results.get(0));
        assertTrue(userManager.userAcceptedInApp());
        assertEquals("http://localhost:8099/media/waitlist.mp4", userManager.getWaitlistVideoURL());
    }

    @Test
    public void feedLoadsFirstPageThenNextFromLast() {
        TestSupport.logIn(TestSupport.signUp(server, "+15550006666"));
        // getLoggedInComponent is only non-null after logIn, so the feed can only be built at this
        // point.
        IFeedInteractor feed = userManager.getLoggedInComponent().feedBuilder()
                .feedModule(new FeedModule(null)).build().getInteractor();

        // A null cursor asks for the first page; the value given back as last is then passed as
        // the cursor for the next page.
        feed.getFeedCells(null, new ResultListener());
        TestSupport.waitFor(() -> results.size() == 1);
        FeedPage first = (FeedPage) results.get(0);
        assertEquals(5, first.cells.size());
        assertEquals("post_01", first.cells.get(0).getId());
        assertTrue(first.hasNextPage);
        // The cursor is the created value of the page's fifth and final cell.
        assertEquals(first.cells.get(4).getCreated(), first.last);

        feed.getFeedCells(first.last, new ResultListener());
        TestSupport.waitFor(() -> results.size() == 2);
        FeedPage next = (FeedPage) results.get(1);
        // The stand-in holds eight posts: the rest, all older than the first page, and no more.
        assertEquals(3, next.cells.size());
        assertTrue(next.cells.get(0).getCreated().compareTo(first.last) < 0);
        assertFalse(next.hasNextPage);
    }

    @Test
    public void deviceContactsBecomeFriendsMatchedByTheServer() {
        AppUser friend = TestSupport.signUp(server, "+15550003333");
        AppUser me = TestSupport.signUp(server, "+15550004444");
        TestSupport.logIn(me);
        // Kept by the phone step of sign-up; the contacts' default region when the SIM has none.
        userManager.saveUserCountryCode("+1");

        // Register runs before add, and the permission is granted before the friend list is read,
        // so the app can query the contacts.
        TestContacts.register();
        TestContacts.add("1", "Ana Maria Lopez", "+1 555 000 3333");
        // This local number only matches the hash checked below if it is read with the +1 region,
        // giving +15550007777.
        TestContacts.add("2", "Bob", "(555) 000-7777");
        shadowOf(GeniesApplication.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        GeniesApplication.getApplication().getFriendsInteractor().getFriendList(new IFriendsInteractor.GetFriendListCallback() {
            @Override
            public void onFriendListLoaded(ArrayList<? extends IGenieFriend> friends) {
                // onNoFriendsYet records a string instead, so the checks below pass only through
                // this callback.
                results.add(friends);
            }

            @Override
            public void onLoading() {
            }

            @Override
            public void onNoFriendsYet() {
                results.add("none");
            }
        });
        TestSupport.waitFor(() -> results.size() == 1);

        List<String> names = new ArrayList<>();
        for (IGenieFriend f : (List<? extends IGenieFriend>) results.get(0)) {
            // Celebrity entries are listed by name alone; matched contacts also show their client
            // id. The unmatched contact must not appear in the list.
            names.add(f.getName() + (f.isCelebrity() ? "" : " " + f.getId()));
        }
        assertEquals("[Ana Maria Lopez " + friend.getUserId() + ", Milo Grant, Nova Reyes]", names.toString());
        // Both numbers reached the server as hashes of their international form.
        assertEquals(List.of(Util.SHA1("+15550003333"), Util.SHA1("+15550007777")).toString(),
                String.valueOf(server.client(me.getUserId()).get("contacts")));
    }

    /**
     * Holds the arguments of one feed callback.
     */
    private static class FeedPage {
        List<? extends IFeedCellModel> cells;
        boolean hasNextPage;
        String last;
    }

    /** Records what the app's listeners are given, in the order they are called. */
    private class ResultListener implements IFeedInteractor.FeedCellLoadingListener,
            IUserManager.RegisterNewUserListener, IUserManager.LoginWithPhoneListener, IUserManager.SendCodeListener {
        @Override
        public void onSucces(ArrayList<? extends IFeedCellModel> feed, boolean hasNextPage, String last, boolean processing) {
            FeedPage page = new FeedPage();
            page.cells = feed;
            page.hasNextPage = hasNextPage;
            page.last = last;
            results.add(page);
        }

        /** The registered token, or the request id of the phone step. */
        @Override
        public void onSuccess(String tokenOrRequestId) {
            // Shared by registerUser and the phone steps, which report through the same signature.
            results.add(tokenOrRequestId);
        }

        @Override
        public void onSuccess(boolean boarded) {
            results.add(boarded);
        }

        @Override
        public void onError(String error) {
            // The "error: " prefix is the exact form the wrong-code assertion compares against.
            results.add("error: " + error);
        }

        @Override
        public void onNetworkError() {
            // Recorded so that a network failure still adds a result and shows up as a mismatch in
            // the assertions.
            results.add("network error");
        }
    }
}
