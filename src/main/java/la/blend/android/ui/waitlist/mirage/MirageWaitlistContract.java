/*
 * Declares both sides of the Mirage waitlist screen. View holds the calls a presenter makes to
 * switch between screens, toggle loading and report errors. Presenter holds the user actions the
 * view forwards. The two listener interfaces carry results that arrive asynchronously back to the
 * caller, in place of return values.
 */
package la.blend.android.ui.waitlist.mirage;

import android.net.Uri;

import java.util.ArrayList;

import la.blend.android.models.miragewaitlist.IMirageHighschool;
import la.blend.android.ui.waitlist.mirage.views.MirageEnterCitizenNumberView;

public interface MirageWaitlistContract {

    /**
     * Screens are switched by calling these methods one at a time. The presenter shown pairs
     * hideLoading with whichever screen or error it shows next.
     */
    interface View {
        void showErrorLoading(String msg);

        void showLoading();

        void hideLoading();

        void showEnterCodeView();

        void showRequestCodeView();

        void showEnterCitizenNumberView();

        void showInviteFriendView();

        void showMerchView();

        void resetInviteCode();

        /**
         * In MirageWaitlistPresenter the listener stores the picked school and then moves on to
         * citizen-number entry.
         */
        void showSelectHighSchoolView(ArrayList<? extends IMirageHighschool> highSchools, HighSchoolPickedListener listener);

        void refreshWaitlistState();

        void showCitizenNumberPopup();

        void showYoureInView(String citizenNumber, String schoolName, String entryDate, String perk);

        void showNetworkError();

        void hideKeyboard();

        /**
         * MirageWaitlistPresenter calls this to leave the merch form after a successful submit,
         * and it ignores the returned value.
         */
        boolean onBackPressed();
    }

    interface Presenter {
        void setView(View view);

        void sendInviteCode(String code);

        void refreshWaitlistState();

        void checkCitizenNrAvailability(String citizenNumber, MirageEnterCitizenNumberView.CheckCitizenNrListener listener);

        void claimCitizenNumber(String citizenNumber);

        void sendMerchInfo(String name, String gender, String size, String ig, String school);

        String getHighschoolName();

        /**
         * The result is delivered through the listener; the method itself returns nothing.
         */
        void getInviteLink(GetInviteLinkListener listener);
    }

    public interface HighSchoolPickedListener {
        void onHighShoolPicked(IMirageHighschool highschool);
    }

    /**
     * MirageWaitlistPresenter reports a shared image through onInvitePhotoShare and sends every
     * failure to onError.
     */
    public interface GetInviteLinkListener {
        void onInviteLinkReceived(String inviteLink);
        void onInvitePhotoShare(Uri fileUri);
        void onError();
    }

}
