/*
 * Runs a two-step onboarding popup. show places an accept-or-deny outfit view in the shared
 * content container. Accepting notifies the optional listener and, when the host is a
 * WelcomeActivity still lacking contacts permission, swaps in a friends view. That view's toggle
 * either closes onboarding to the waitlist or requests the permission. Each step clears
 * contentContainer before showing its view, so only one step is visible at a time. Every
 * WelcomeActivity action is skipped when the popup was shown from any other Activity.
 */
package la.blend.android.ui.activities.welcome;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import la.blend.android.R;
import la.blend.android.ui.customviews.GenieToggleView;
import la.blend.android.ui.customviews.GeniesPopupView;
import la.blend.android.utils.ScreenUtils;

public class ContactsPopup extends GeniesPopupView {

    Activity activity;

    LayoutInflater inflater = null;

    Handler handler = new Handler();

    /**
     * Starts at -1, which equals PackageManager.PERMISSION_DENIED, until show stores the real
     * READ_CONTACTS check result.
     */
    int contactsPermission = -1;

    GenieToggleView genieToggleView;

    /**
     * Set only by the three-argument show; the accept button checks it for null before calling it.
     */
    ContactsPopupListener listener;

    public interface ContactsPopupListener {
        void onOutfitAccepted();
    }

    View acceptOutfitButton;
    View denyOutfitButton;

    public ContactsPopup(Context ctx) {
        super(ctx);
    }

    public ContactsPopup(Context ctx, AttributeSet attributeSet) {
        super(ctx, attributeSet);
    }

    public ContactsPopup(Context ctx, AttributeSet attributeSet, int defStyleAttr) {
        super(ctx, attributeSet, defStyleAttr);
    }

    @Override
    public void show(Activity inputActivity, boolean animated) {
        // The base popup is shown first so the step view can be placed in its container; activity
        // is stored afterwards, which still comes before any button click that reads it.
        super.show(inputActivity, animated);

        showAcceptOutfitView();
        contactsPermission = ContextCompat.checkSelfPermission(inputActivity, Manifest.permission.READ_CONTACTS);

        activity = inputActivity;
    }

    public void show(Activity inputActivity, boolean animated, ContactsPopupListener listener) {
        // The 250 dp height is converted to pixels and set before show, so the popup opens at that
        // size.
        int convert = ScreenUtils.convertDpToPixel(250, getContext());

        setDialogHeight(convert);
        show(inputActivity, animated);

        this.listener = listener;
    }
    void showAcceptOutfitView() {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Clearing first keeps an earlier step's view from staying beside the new one.
        contentContainer.removeAllViews();
        // Inflated with no parent, so it stays detached until showView places it.
        View outfitAcceptView = inflater.inflate(R.layout.ly_accept_outfit, null, false);
        showView(new PopupViewInfo(outfitAcceptView, PopupSize.NORMAL));
        acceptOutfitButton = outfitAcceptView.findViewById(R.id.btn_accept_outfit_accept);
        denyOutfitButton = outfitAcceptView.findViewById(R.id.btn_accept_outfit_deny);

        acceptOutfitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if(listener != null) {
                    listener.onOutfitAccepted();
                }

                // Only a WelcomeActivity host can report permission state; if permission is
                // already granted, the popup stays on this step after notifying the listener.
                if (activity != null && activity instanceof WelcomeActivity) {
                    WelcomeActivity welcomeActivity = (WelcomeActivity) activity;
                    if (!welcomeActivity.hasContactsPermission()) {
                        showGenieWantsFriendsView();
                    }
                }
            }
        });

        denyOutfitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });
    }

    void showGenieWantsFriendsView() {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentContainer.removeAllViews();
        View genieFriendsView = inflater.inflate(R.layout.ly_genie_friends, null, false);
        showView(new PopupViewInfo(genieFriendsView, PopupSize.NORMAL));

        genieToggleView = (GenieToggleView) genieFriendsView.findViewById(R.id.btn_friend_toggle);
        genieToggleView.setGenieToggleViewListener(new GenieToggleView.GenieToggleViewListener() {
            @Override
            public void onToggleOn() {
                // The content view is hidden before the activity either closes onboarding or
                // raises the permission request.
                hideContentView();

                if (activity != null && activity instanceof WelcomeActivity) {
                    WelcomeActivity welcomeActivity = (WelcomeActivity) activity;
                    if (welcomeActivity.hasContactsPermission()) {
                        welcomeActivity.closeOnboardingPopupShowWaitlist();
                    } else {
                        // The request code tells the activity which flow the permission answer
                        // belongs to.
                        welcomeActivity.requestContactsPermission(WelcomeActivity.CONTACTS_GIVE_FRIENDS);
                    }
                }
            }

            @Override
            public void onToggleOff() {
            }
        });

        genieFriendsView.findViewById(R.id.btn_genie_friends_read_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null && activity instanceof WelcomeActivity) {
                    WelcomeActivity welcomeActivity = (WelcomeActivity) activity;
                    welcomeActivity.showReadMoreFromPopup();
                }
            }
        });
    }


}
