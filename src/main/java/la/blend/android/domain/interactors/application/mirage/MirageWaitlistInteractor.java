/*
 * Implements the waitlist contract by turning each request into a call on the Retrofit service (or
 * the download service), enqueuing it and translating the three callback outcomes into the
 * matching listener method. Success bodies are passed on as received, while error codes and
 * network failures collapse into the listener's failure methods, except where a 404 has its own
 * meaning. The only state kept between calls is the cached high school list, which spares later
 * callers a second fetch.
 */
package la.blend.android.domain.interactors.application.mirage;

import java.io.File;
import java.util.ArrayList;

import la.blend.android.domain.api.GeniesAPICallback;
import la.blend.android.domain.api.MirageAPICallback;
import la.blend.android.domain.interactors.application.login.IUserManager;
import la.blend.android.domain.interactors.feed.DownloadService;
import la.blend.android.models.api.responses.MirageInvitePerkResponse;
import la.blend.android.models.api.responses.mirage.AssignedCodeInfo;
import la.blend.android.models.api.responses.mirage.InviteCodeInfo;
import la.blend.android.models.api.responses.mirage.MirageHighSchool;
import la.blend.android.models.api.responses.mirage.MirageMerchPayload;
import la.blend.android.models.api.responses.mirage.UseCitizenNumberPayload;
import la.blend.android.models.miragewaitlist.IMirageHighschool;
import la.blend.android.utils.Util;

import okhttp3.ResponseBody;

public class MirageWaitlistInteractor implements IMirageWaitlistInteractor {

    MirageWaitlistService mirageWaitlistService;
    IUserManager userManager;
    DownloadService downloadService;
    /**
     * Filled by the first successful high school fetch and reused afterwards; stays null until
     * then.
     */
    ArrayList<? extends IMirageHighschool> highSchools;

    public MirageWaitlistInteractor(MirageWaitlistService mirageWaitlistService, IUserManager userManager, DownloadService downloadService) {
        this.mirageWaitlistService = mirageWaitlistService;
        this.userManager = userManager;
        this.downloadService = downloadService;
    }

    @Override
    public void sendInviteCode(String code, OnSendInviteCodeListener onSendInviteCodeListener) {
        // The code is sent as a path segment; a successful reply carries the details of that code.
        mirageWaitlistService.sendInviteCode(code).enqueue(new MirageAPICallback<InviteCodeInfo>() {

            @Override
            public void onResponse(InviteCodeInfo response) {
                onSendInviteCodeListener.onSuccess(response);
            }

            @Override
            public void onError(String description, int code) {
                // A 404 means the code does not exist, so it is reported as invalid; any other
                // error code is a generic failure.
                if(code == 404) onSendInviteCodeListener.onInvalidCode();
                else onSendInviteCodeListener.onError();
            }

            @Override
            public void onNetworkFail() {
                onSendInviteCodeListener.onError();
            }
        });
    }

    @Override
    public void getHighSchoolList(MirageHighschoolListListener listListener) {
        //don't call again if already have it
        if(highSchools != null && highSchools.size()>0 && listListener != null){
            listListener.onSuccess(highSchools);
        }else {
            mirageWaitlistService.getHighSchoolList().enqueue(new MirageAPICallback<ArrayList<MirageHighSchool>>() {
                @Override
                public void onResponse(ArrayList<MirageHighSchool> response) {
                    if(response != null){
                        // Storing the reply before notifying means a listener that immediately
                        // asks again already hits the cache; an empty reply is stored too but,
                        // having size 0, does not stop the next call from refetching.
                        highSchools = response;
                        if(listListener != null) {
                            listListener.onSuccess(highSchools);
                        }
                    }
                }

                @Override
                public void onError(String description, int code) {
                    if(listListener != null) {
                        listListener.onFail();
                    }
                }

                @Override
                public void onNetworkFail() {
                    if(listListener != null) {
                        listListener.onFail();
                    }
                }
            });
        }
    }

    @Override
    public void checkCitizenNumberAvailability(String citizenNumber, CheckCitizenNumberAvailabilityListener listener) {
        // Any successful reply means the number is free; the body is not read, and every error
        // code is treated as unavailable.
        mirageWaitlistService.checkCitizenNumberAvailability(citizenNumber).enqueue(new MirageAPICallback<ResponseBody>() {
            @Override
            public void onResponse(ResponseBody response) {
                if(listener != null){
                    listener.onSuccess(citizenNumber);
                }
            }

            @Override
            public void onError(String description, int code) {
                if(listener != null){
                    listener.onFail(citizenNumber);
                }
            }

            @Override
            public void onNetworkFail() {
                if(listener != null){
                    listener.onFail(citizenNumber);
                }
            }
        });
    }

    @Override
    public void claimCitizenNumber(String citizenNumber, String inviteCode, String highschoolId, ClaimCitizenNumberListener listener) {
        // The invite code goes in the URL path, while the high school id and citizen number are
        // wrapped into one payload body.
        mirageWaitlistService.sendCitizenNumberAndHighschool(inviteCode, new UseCitizenNumberPayload(highschoolId, citizenNumber)).enqueue(new MirageAPICallback<AssignedCodeInfo>() {
            @Override
            public void onResponse(AssignedCodeInfo response) {
                if(listener != null){
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onError(String description, int code) {
                if(listener != null){
                    listener.onFail();
                }

            }

            @Override
            public void onNetworkFail() {
                if(listener != null){
                    listener.onFail();
                }
            }
        });
    }

    @Override
    public void sendMerchInfo(String email, String address, String city, String stateProvince, String zip, SendMerchInfoListener merchInfoListener) {
        // The five address fields are packed into a single payload; success and every kind of
        // failure carry no further detail to the listener.
        mirageWaitlistService.sendMerchInfo(new MirageMerchPayload(email, address, city, stateProvince, zip)).enqueue(new MirageAPICallback<ResponseBody>() {
            @Override
            public void onResponse(ResponseBody response) {
                merchInfoListener.onSuccess();
            }

            @Override
            public void onError(String description, int code) {
                merchInfoListener.onFail();
            }

            @Override
            public void onNetworkFail() {
                merchInfoListener.onFail();
            }
        });
    }

    @Override
    public void getInvitePerkLink(GetInvitePerkListener listener) {
        mirageWaitlistService.getPerkInvite().enqueue(new MirageAPICallback<MirageInvitePerkResponse>() {
            @Override
            public void onResponse(MirageInvitePerkResponse response) {
                if(response != null){
                    // Only the invite URL from the response is handed on, through the listener's
                    // image parameter.
                    listener.onSuccess(response.getInviteUrl());
                }
            }

            @Override
            public void onError(String description, int code) {
                if(listener != null){
                    listener.onFail();
                }
            }

            @Override
            public void onNetworkFail() {
                if(listener != null){
                    listener.onFail();
                }
            }
        });
    }


    @Override
    public void checkMirageWaitlistStatus(MirageWaitlistStatusListener mirageWaitlistStatusListener) {
        mirageWaitlistService.getAssignedCodeStatus().enqueue(new MirageAPICallback<AssignedCodeInfo>() {
            @Override
            public void onResponse(AssignedCodeInfo response) {
                mirageWaitlistStatusListener.onInviteCodeAssigned(response);
            }

            @Override
            public void onError(String description, int code) {
                // A 404 here means the user has no assigned code yet, which is a normal state
                // rather than a failure; other codes are errors.
                if(code == 404){
                    mirageWaitlistStatusListener.onInviteCodeNOTAssigned();
                } else {
                    mirageWaitlistStatusListener.onError();
                }
            }

            @Override
            public void onNetworkFail() {
                if(mirageWaitlistStatusListener != null){
                    mirageWaitlistStatusListener.onError();
                }
            }
        });
    }

    @Override
    public void downloadFile(String url, String extension, DownloadFileListener downloadFileListener) {
        downloadService.downloadFile(url).enqueue(new GeniesAPICallback<ResponseBody>() {
            @Override
            public void onResponse(ResponseBody response) {
                // The body is written to disk with the requested extension before the listener is
                // told, so onFinish receives the file Util returns.
                File downloadedFile = Util.writeResponseBodyToDisk(response, extension);
                if(downloadFileListener != null){
                    downloadFileListener.onFinish(downloadedFile);
                }
            }

            @Override
            public void onError(String description) {
                if(downloadFileListener != null){
                    downloadFileListener.onError();
                }
            }

            @Override
            public void onNetworkFail() {
                if(downloadFileListener != null){
                    downloadFileListener.onError();
                }
            }
        });
    }
}
