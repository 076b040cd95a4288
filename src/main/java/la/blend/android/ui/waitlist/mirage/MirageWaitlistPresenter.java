/*
 * Drives the Mirage waitlist flow. For each user action the presenter calls the waitlist
 * interactor asynchronously and, from the reply, tells the view which screen to show: code entry,
 * high-school picker, citizen-number entry, the "you're in" summary, or an error. Sending a code
 * stores validatedInviteCode and possibly userHighSchool, and a later claimCitizenNumber reads
 * both, so a claim depends on an earlier code or status reply. Every networked action except the
 * availability check and the invite link starts a 500 ms Timer that posts showLoading to the
 * handler's thread. A fast reply therefore cancels it before any spinner appears.
 */
package la.blend.android.ui.waitlist.mirage;

import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import la.blend.android.GeniesApplication;
import la.blend.android.domain.interactors.application.handshake.IHandshakeInteractor;
import la.blend.android.domain.interactors.application.login.IUserManager;
import la.blend.android.domain.interactors.application.mirage.IMirageWaitlistInteractor;
import la.blend.android.models.api.responses.mirage.AssignedCodeInfo;
import la.blend.android.models.api.responses.mirage.InviteCodeInfo;
import la.blend.android.models.miragewaitlist.IMirageHighschool;
import la.blend.android.ui.waitlist.mirage.views.MirageEnterCitizenNumberView;
import la.blend.android.utils.Util;

public class MirageWaitlistPresenter implements MirageWaitlistContract.Presenter {

    /**
     * Set through setView. Only some callbacks check it for null, so setView must come before
     * actions whose callbacks use it directly.
     */
    MirageWaitlistContract.View view;
    IHandshakeInteractor handshakeInteractor;

    IUserManager userManager;
    IMirageWaitlistInteractor mirageWaitlistInteractor;

    /**
     * Holds only the most recent loading timer. Starting a new request cancels the old one, and a
     * callback cancels whatever timer is in this field when it runs.
     */
    private Timer waitlistLoadingTimer;

    /**
     * The last reply to a successfully validated invite code.
     */
    InviteCodeInfo inviteCodeInfo;
    /**
     * The school sent with a claim and returned by getHighschoolName. It is set from the
     * invite-code reply, from the picker, or from a status refresh that includes a school.
     */
    IMirageHighschool userHighSchool;

    private Handler handler;

    /**
     * The invite code sent along with claimCitizenNumber. It stays null until sendInviteCode
     * succeeds.
     */
    String validatedInviteCode;

    public MirageWaitlistPresenter(IHandshakeInteractor handshakeInteractor, IUserManager userManager,
                                   IMirageWaitlistInteractor mirageWaitlistInteractor) {
        this.handshakeInteractor = handshakeInteractor;
        this.userManager = userManager;
        this.mirageWaitlistInteractor = mirageWaitlistInteractor;

        // new Handler() binds to the Looper of the constructing thread. The presenter must
        // therefore be built on a looper thread, normally the main thread, for the posted
        // showLoading calls to reach the view.
        handler = new Handler();

    }

    @Override
    public void setView(MirageWaitlistContract.View view) {
        this.view = view;
    }

    @Override
    public void sendInviteCode(final String code) {

        //schedule to show loading after 500millis
        if (waitlistLoadingTimer != null) {
            // Cancelling the earlier timer keeps its pending showLoading from firing in the middle
            // of this request.
            waitlistLoadingTimer.cancel();
            waitlistLoadingTimer = null;
        }
        waitlistLoadingTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own background thread, so the view call is posted
                // to the handler's thread instead of made here.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            view.showLoading();
                        }
                    }
                });
            }
        };
        // For example, a reply after 300 ms cancels the timer before it fires, so no spinner is
        // shown. A reply after 800 ms finds the spinner shown at 500 ms and hides it.
        waitlistLoadingTimer.schedule(timerTask, 500);


        if (mirageWaitlistInteractor != null) {

            mirageWaitlistInteractor.sendInviteCode(code, new IMirageWaitlistInteractor.OnSendInviteCodeListener() {
                @Override
                public void onSuccess(InviteCodeInfo inviteCodeInfo) {
                    // Only the pending showLoading is stopped here. Each branch below decides
                    // whether to hide loading, and the claim and picker paths start their own
                    // timers.
                    waitlistLoadingTimer.cancel();

                    MirageWaitlistPresenter.this.inviteCodeInfo = inviteCodeInfo;
                    MirageWaitlistPresenter.this.validatedInviteCode = code;

                    //if number is not null, claim the citizen number right away
                    if (!TextUtils.isEmpty(inviteCodeInfo.getNumber())) {
                        userHighSchool = inviteCodeInfo.getHighSchool();
                        claimCitizenNumber(inviteCodeInfo.getNumber());

                    } else {

                        // With no number, the reply's flag decides between the high-school picker
                        // and going straight to citizen-number entry.
                        if (!inviteCodeInfo.shouldSkipHighschool()) {
                            showHighschools();
                        } else {
                            if (view != null) {
                                view.hideLoading();
                                view.showEnterCitizenNumberView();
                            }
                        }

                    }

                    // The keyboard is hidden after every accepted code, whichever branch ran
                    // above.
                    if (view != null) {
                        view.hideKeyboard();
                    }


                }

                @Override
                public void onInvalidCode() {
                    waitlistLoadingTimer.cancel();
                    view.hideLoading();
                    view.showErrorLoading("Invalid code");

                    // The rejected code is cleared so the user can type a new one.
                    view.resetInviteCode();
                }

                @Override
                public void onError() {
                    waitlistLoadingTimer.cancel();
                    view.hideLoading();
                    // No message is passed for a general failure, unlike the "Invalid code" case
                    // above.
                    view.showErrorLoading(null);
                }
            });
        }

    }


    /**
     * Fetches the school list behind the delayed loading indicator and shows the picker. Picking a
     * school stores it in userHighSchool and opens citizen-number entry, so a later claim sends
     * that school's id.
     */
    void showHighschools() {
        if (waitlistLoadingTimer != null) {
            waitlistLoadingTimer.cancel();
            waitlistLoadingTimer = null;
        }
        waitlistLoadingTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            view.showLoading();
                        }
                    }
                });
            }
        };
        waitlistLoadingTimer.schedule(timerTask, 500);

        mirageWaitlistInteractor.getHighSchoolList(new IMirageWaitlistInteractor.MirageHighschoolListListener() {
            @Override
            public void onSuccess(ArrayList<? extends IMirageHighschool> highschools) {
                // The listener runs later, when the user picks; loading is hidden right after the
                // picker is shown.
                view.showSelectHighSchoolView(highschools, new MirageWaitlistContract.HighSchoolPickedListener() {
                    @Override
                    public void onHighShoolPicked(IMirageHighschool highschool) {
                        userHighSchool = highschool;
                        view.showEnterCitizenNumberView();
                    }
                });

                waitlistLoadingTimer.cancel();
                view.hideLoading();
            }

            @Override
            public void onFail() {
                waitlistLoadingTimer.cancel();
                view.hideLoading();
                view.showErrorLoading(null);
            }
        });
    }

    @Override
    public void refreshWaitlistState() {
        //schedule to show loading after 500millis
        if (waitlistLoadingTimer != null) {
            waitlistLoadingTimer.cancel();
            waitlistLoadingTimer = null;
        }
        waitlistLoadingTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            view.showLoading();
                        }
                    }
                });
            }
        };
        waitlistLoadingTimer.schedule(timerTask, 500);


        // The status reply has three outcomes: a code is assigned (possibly with a number), no
        // code is assigned (go to code entry), or the request failed.
        mirageWaitlistInteractor.checkMirageWaitlistStatus(new IMirageWaitlistInteractor.MirageWaitlistStatusListener() {
            @Override
            public void onInviteCodeAssigned(AssignedCodeInfo assignedCodeInfo) {
                if (waitlistLoadingTimer != null) {
                    waitlistLoadingTimer.cancel();
                }
                if (view != null) {
                    view.hideLoading();

                    // An assigned-code reply that is null is treated like a failed request.
                    if (assignedCodeInfo != null) {
                        //have invite code, dont have citizen number
                        if (TextUtils.isEmpty(assignedCodeInfo.getNumber())) {
                            if (assignedCodeInfo.isHighschoolSkip()) {
                                view.showEnterCitizenNumberView();
                            } else {
                                showHighschools();
                            }
                        } else {
                            //have both invite code and citizen number
                            if (assignedCodeInfo.getHighSchool() != null) {
                                // The stored school is replaced only when the reply includes one,
                                // so a school picked earlier survives a reply without a school.
                                userHighSchool = assignedCodeInfo.getHighSchool();
                            }

                            String perk = assignedCodeInfo.getPerk();
                            // A merch perk that has already been used is shown as "none". For
                            // example, perk "Merch" with a non-empty perkUsed becomes "none",
                            // while perk "merch" with an empty perkUsed stays "merch". getPerk
                            // must not return null here, or toLowerCase throws.
                            if (perk.toLowerCase().equals("merch") && !TextUtils.isEmpty(assignedCodeInfo.getPerkUsed())) {
                                perk = "none";
                            }

                            String schoolName = null;
                            if (assignedCodeInfo.getHighSchool() != null) {
                                schoolName = assignedCodeInfo.getHighSchool().getName();
                            }

                            String entryDate = null;
                            if (assignedCodeInfo.getHighSchool() != null) {
                                entryDate = assignedCodeInfo.getHighSchool().getEntryDate();
                            }

                            // schoolName and entryDate are null when the reply has no school.
                            view.showYoureInView(assignedCodeInfo.getNumber(), schoolName, entryDate, perk);
                        }


                    } else {
                        //show error view
                        view.showErrorLoading(null);
                    }

                }
            }

            @Override
            public void onInviteCodeNOTAssigned() {
                if (waitlistLoadingTimer != null) {
                    waitlistLoadingTimer.cancel();
                }
                if (view != null) {
                    view.hideLoading();
                    view.showEnterCodeView();
                }
            }

            @Override
            public void onError() {
                if (waitlistLoadingTimer != null) {
                    waitlistLoadingTimer.cancel();
                }
                if (view != null) {
                    view.hideLoading();
                    view.showErrorLoading(null);
                }
            }
        });
    }

    /**
     * Passes straight through to the interactor with no loading timer. Availability goes to
     * onAvailable with the returned number, refusal goes to onNOTAvailable with the message, and
     * both are dropped when the listener is null.
     */
    @Override
    public void checkCitizenNrAvailability(String citizenNumber, final MirageEnterCitizenNumberView.CheckCitizenNrListener listener) {
        mirageWaitlistInteractor.checkCitizenNumberAvailability(citizenNumber, new IMirageWaitlistInteractor.CheckCitizenNumberAvailabilityListener() {
            @Override
            public void onSuccess(String number) {
                if (listener != null) {
                    listener.onAvailable(number);
                }
            }

            @Override
            public void onFail(String message) {
                if (listener != null) {
                    listener.onNOTAvailable(message);
                }
            }
        });
    }

    /**
     * Claims the number using the invite code and school stored by earlier steps, then shows the
     * summary from the server's reply rather than from local state.
     */
    @Override
    public void claimCitizenNumber(String citizenNumber) {

        if (waitlistLoadingTimer != null) {
            waitlistLoadingTimer.cancel();
            waitlistLoadingTimer = null;
        }
        waitlistLoadingTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            view.showLoading();
                        }
                    }
                });
            }
        };
        waitlistLoadingTimer.schedule(timerTask, 500);

        if (mirageWaitlistInteractor != null) {

            // With no stored school the claim is sent with a null school id.
            String schoolid = null;
            if (userHighSchool != null) {
                schoolid = userHighSchool.getId();
            }

            mirageWaitlistInteractor.claimCitizenNumber(citizenNumber, validatedInviteCode, schoolid, new IMirageWaitlistInteractor.ClaimCitizenNumberListener() {
                @Override
                public void onSuccess(AssignedCodeInfo assignedCodeInfo) {
                    waitlistLoadingTimer.cancel();
                    view.hideLoading();

                    String schoolName = null;
                    if (assignedCodeInfo.getHighSchool() != null) {
                        schoolName = assignedCodeInfo.getHighSchool().getName();
                    }

                    String entryDate = null;
                    if (assignedCodeInfo.getHighSchool() != null) {
                        entryDate = assignedCodeInfo.getHighSchool().getEntryDate();
                    }

                    // The same used-merch rule as in refreshWaitlistState, so both paths to
                    // showYoureInView show the same perk.
                    String perk = assignedCodeInfo.getPerk();
                    if (perk.toLowerCase().equals("merch") && !TextUtils.isEmpty(assignedCodeInfo.getPerkUsed())) {
                        perk = "none";
                    }

                    view.showYoureInView(assignedCodeInfo.getNumber(), schoolName, entryDate, perk);
                }

                @Override
                public void onFail() {
                    waitlistLoadingTimer.cancel();
                    view.hideLoading();
                    view.showErrorLoading(null);
                }
            });
        }

    }

    /**
     * Submits the merch form behind the delayed loading indicator. On success it leaves the form
     * through view.onBackPressed; on failure it keeps the form and shows an error.
     */
    @Override
    public void sendMerchInfo(String name, String gender, String size, String ig, String school) {
        if (waitlistLoadingTimer != null) {
            waitlistLoadingTimer.cancel();
            waitlistLoadingTimer = null;
        }
        waitlistLoadingTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            view.showLoading();
                        }
                    }
                });
            }
        };
        waitlistLoadingTimer.schedule(timerTask, 500);

        if (mirageWaitlistInteractor != null) {
            mirageWaitlistInteractor.sendMerchInfo(name, gender, size, ig, school, new IMirageWaitlistInteractor.SendMerchInfoListener() {
                @Override
                public void onSuccess() {
                    waitlistLoadingTimer.cancel();
                    view.hideLoading();

                    view.onBackPressed();
                }

                @Override
                public void onFail() {
                    waitlistLoadingTimer.cancel();
                    view.hideLoading();
                    view.showErrorLoading(null);
                }
            });
        }
    }

    /**
     * Returns null until a school has been stored by a code reply, the picker or a status refresh.
     */
    @Override
    public String getHighschoolName() {
        if (userHighSchool != null) {
            return userHighSchool.getName();
        }
        return null;
    }

    /**
     * Gets the invite link, appends ".png" to form the image URL, downloads the image into a
     * Genies folder and registers it with the gallery, then hands the resulting Uri to the
     * listener for sharing. No loading timer is used here.
     */
    @Override
    public void getInviteLink(final MirageWaitlistContract.GetInviteLinkListener listener) {

        mirageWaitlistInteractor.getInvitePerkLink(new IMirageWaitlistInteractor.GetInvitePerkListener() {
            @Override
            public void onSuccess(String inviteLink) {
                //download the invite image and share it from the gallery
                final String imgUrl = inviteLink + ".png";

                if (mirageWaitlistInteractor != null && !TextUtils.isEmpty(imgUrl)) {

                    // The public Pictures directory is preferred; the app's external files
                    // directory is used only when that call returns null.
                    File pictureFolder = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES);

                    String destinationFolder = null;
                    if (pictureFolder != null) {
                        destinationFolder = pictureFolder + File.separator + "Genies" + File.separator;
                        File imgFolder = new File(destinationFolder);
                        if (!imgFolder.exists()) {
                            imgFolder.mkdirs();
                        }
                    }

                    if (destinationFolder == null) {
                        destinationFolder = GeniesApplication.getApplication().getExternalFilesDir(null) + File.separator + "Genies" + File.separator;
                        File imgFolder1 = new File(destinationFolder);
                        if (!imgFolder1.exists()) {
                            imgFolder1.mkdirs();
                        }
                    }

                    // The current time in milliseconds makes each download a new file, for example
                    // Genies_<millis>.png, rather than overwriting an earlier one.
                    String imgName = "Genies_" + String.valueOf(System.currentTimeMillis()) + ".png";
                    String fileDestination = destinationFolder + imgName;

                    mirageWaitlistInteractor.downloadFile(imgUrl, fileDestination, new IMirageWaitlistInteractor.DownloadFileListener() {
                        @Override
                        public void onFinish(File file) {
                            // A finished download with no file counts as a failure.
                            if (file == null) {
                                if (listener != null) {
                                    listener.onError();
                                }
                            } else {
                                // The file is registered with the gallery so it can be shared by
                                // Uri; a null Uri is reported as an error.
                                Uri uri = Util.refreshGalleryWithPhotoFile(GeniesApplication.getApplication(), file, file.getName());

                                if (uri != null) {
                                    if (listener != null) {
                                        listener.onInvitePhotoShare(uri);
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.onError();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError() {
                            if (listener != null) {
                                listener.onError();
                            }
                        }
                    });

                }

            }

            @Override
            public void onFail() {
                // A failure to get the link ends the same way as a failed download: the listener
                // receives onError.
                if (listener != null) {
                    listener.onError();
                }
            }
        });

    }
}
