/*
 * Declares the asynchronous contract for the waitlist flow: checking an invite code, listing high
 * schools, checking and claiming a citizen number, sending merch shipping details, reading the
 * waitlist status, fetching an invite perk link and downloading a file. Every operation returns
 * nothing and reports its outcome later through one of the listener interfaces nested here, so
 * callers pass a listener and react in its callbacks rather than reading a return value.
 */
package la.blend.android.domain.interactors.application.mirage;

import java.io.File;
import java.util.ArrayList;

import la.blend.android.models.api.responses.mirage.AssignedCodeInfo;
import la.blend.android.models.api.responses.mirage.InviteCodeInfo;
import la.blend.android.models.miragewaitlist.IMirageHighschool;

public interface IMirageWaitlistInteractor {
    void sendInviteCode(String code, OnSendInviteCodeListener onSendInviteCodeListener);

    void getHighSchoolList(MirageHighschoolListListener mirageHighschoolListListener);

    void checkCitizenNumberAvailability(String citizenNumber, CheckCitizenNumberAvailabilityListener checkCitizenNumberAvailabilityListener);

    /**
     * The invite code selects the code being redeemed, while the high school id and citizen number
     * travel with it; on success the listener gets the resulting assigned code.
     */
    void claimCitizenNumber(String citizenNumber, String inviteCode, String highschoolId, ClaimCitizenNumberListener claimCitizenNumberListener);

    void sendMerchInfo(String email, String address, String city, String stateProvince, String zip, SendMerchInfoListener onSendInviteCodeListener);

    void checkMirageWaitlistStatus(MirageWaitlistStatusListener mirageWaitlistStatusListener);

    /**
     * The extension is used when the downloaded bytes are written to a local file, which the
     * listener then receives.
     */
    void downloadFile(String url, String extension, DownloadFileListener downloadFileListener);

    void getInvitePerkLink(GetInvitePerkListener getInvitePerkListener);


    interface GetInvitePerkListener{
        void onSuccess(String image);

        void onFail();
    }

    interface DownloadFileListener{
        void onFinish(File downloadedFile);
        void onError();
    }

    interface MirageWaitlistStatusListener {
        void onInviteCodeAssigned(AssignedCodeInfo assignedCodeInfo);

        /**
         * Kept separate from onError so a caller can tell "no code assigned yet" apart from a
         * failed request.
         */
        void onInviteCodeNOTAssigned();

        void onError();
    }

    interface OnSendInviteCodeListener {
        void onSuccess(InviteCodeInfo inviteCodeInfo);

        /**
         * Kept separate from onError so an unknown code can be shown differently from a network or
         * server failure.
         */
        void onInvalidCode();

        void onError();
    }

    interface SendMerchInfoListener {
        void onSuccess();

        void onFail();
    }

    interface MirageHighschoolListListener {
        void onSuccess(ArrayList<? extends IMirageHighschool> highschools);

        void onFail();
    }

    /**
     * Both callbacks echo the number that was checked, so a caller with several checks in flight
     * can tell which one answered.
     */
    interface CheckCitizenNumberAvailabilityListener {
        void onSuccess(String citizenNumber);

        void onFail(String citizenNumber);
    }

    interface ClaimCitizenNumberListener {
        void onSuccess(AssignedCodeInfo assignedCodeInfo);

        void onFail();
    }
}
