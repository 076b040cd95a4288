/*
 * Runs a full-screen waitlist flow built from stacked child panels inflated from one layout:
 * invite code entry, code request, high school choice, citizen number claim, a status summary, a
 * merch address form and a friend invite. The show methods, which the contract exposes to the
 * presenter, each record the step in currentWaitlistView and give the child panel a listener. That
 * listener's callbacks go back to the presenter, to waitlistListener, or to this view. show fades
 * the whole view in and asks the presenter to refresh, and hide fades it out. onBackPressed closes
 * the topmost dismissible panel. Invites leave the app through SMS or share intents that depend on
 * the Android version.
 */
package la.blend.android.ui.waitlist.mirage;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import javax.inject.Inject;

import la.blend.android.GeniesApplication;
import la.blend.android.R;
import la.blend.android.models.miragewaitlist.IMirageHighschool;
import la.blend.android.ui.customviews.FeedPromptView;
import la.blend.android.ui.customviews.GenieLoadingOverlay;
import la.blend.android.ui.customviews.GenieNumberPopup;
import la.blend.android.ui.waitlist.mirage.views.MirageCommunitiesAdapter;
import la.blend.android.ui.waitlist.mirage.views.MirageEnterCitizenNumberView;
import la.blend.android.ui.waitlist.mirage.views.MirageInviteFriendView;
import la.blend.android.ui.waitlist.mirage.views.MirageMerchView;
import la.blend.android.ui.waitlist.mirage.views.MirageRequestCodeView;
import la.blend.android.ui.waitlist.mirage.views.MirageSelectCommunityView;
import la.blend.android.ui.waitlist.mirage.views.MirageWaitlistEnterCode;
import la.blend.android.ui.waitlist.mirage.views.MirageWaitlistYoureInView;
import la.blend.android.utils.KeyboardResizeUtil;
import la.blend.android.utils.KeyboardUtils;

public class MirageWaitlistView extends RelativeLayout implements MirageWaitlistContract.View {

    /**
     * Holds the step last shown. It starts at ENTER_CODE, is set by each show method, and is set
     * back by onBackPressed when that closes a panel.
     */
    WaitlistView currentWaitlistView = WaitlistView.ENTER_CODE;
    /**
     * Set in show and may be null. The request-code panel's request is forwarded through it, and
     * the forward is skipped while it is null.
     */
    WaitlistListener waitlistListener;

    /**
     * Filled by MirageWaitlistView_MembersInjector. The invite panel, code entry and number claim
     * call it without a null check, so it must be injected before those paths run.
     */
    @Inject MirageWaitlistContract.Presenter presenter;

    /**
     * Captured in show and used for the window flags, keyboard resizing, intents and the number
     * popup, so those paths assume show ran first.
     */
    Activity activity;

    /**
     * Created and enabled on each show call and disabled in hide.
     */
    protected KeyboardResizeUtil keyboardResizeUtil;

    /**
     * Bound in init from ly_mirage_waitlist; binding fails if any of these ids is missing there.
     */
    @BindView(R.id.waitlist_prompt_view) FeedPromptView waitlistPromptView;
    @BindView(R.id.waitlist_status_loading) GenieLoadingOverlay loadingView;
    @BindView(R.id.mirage_waitlist_yourein_view) MirageWaitlistYoureInView mirageWaitlistYoureInView;
    @BindView(R.id.mirage_waitlist_invite_friend_view) MirageInviteFriendView mirageInviteFriendView;
    @BindView(R.id.mirage_waitlist_merch_view) MirageMerchView mirageMerchView;
    @BindView(R.id.mirage_waitlist_request_code_view) MirageRequestCodeView mirageRequestCodeView;
    @BindView(R.id.mirage_waitlist_enter_code_view) MirageWaitlistEnterCode mirageWaitlistEnterCode;
    @BindView(R.id.mirage_select_community_view) MirageSelectCommunityView mirageSelectCommunityView;
    @BindView(R.id.mirage_enter_citizen_number_view) MirageEnterCitizenNumberView mirageEnterCitizenNumberView;

    @BindView(R.id.mirage_citizen_number_popup) GenieNumberPopup genieNumberPopup;

    private static final String MIRAGE_WAITLIST_YOURE_IN = "MIRAGE_WAITLIST_YOURE_IN";
    private static final String MIRAGE_WAITLIST_MERCH = "MIRAGE_WAITLIST_MERCH";

    /**
     * Kept as fields so show can cancel a fade-out that is still running. Each show or hide call
     * replaces the matching animator.
     */
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;

    private ObjectAnimator showQuestionPopupAnimator;
    private ObjectAnimator hideQuestionPopupAnimator;

    public MirageWaitlistView(Context context) {
        super(context);
        init();
    }

    public MirageWaitlistView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MirageWaitlistView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor ends here. It inflates with attachToRoot true, so the panels become
     * children of this RelativeLayout. It then binds the fields and starts GONE, so nothing
     * appears until show.
     */
    private void init() {
        LayoutInflater inflater =
            (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ly_mirage_waitlist, this, true);
        ButterKnife.bind(this);

        setVisibility(GONE);
    }

    public void show(Activity activity, WaitlistListener waitlistListener) {
        this.activity = activity;
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.waitlistListener = waitlistListener;

        keyboardResizeUtil = new KeyboardResizeUtil(activity, this);
        keyboardResizeUtil.enable();

        // Stops a fade-out that is still running, so it does not keep lowering alpha against the
        // fade-in that follows.
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }

        // Fades alpha from 0 to 1. Visibility is switched on in onAnimationStart because init left
        // the view GONE, and any leftover loading overlay is hidden at the same time.
        showAnimator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
        showAnimator.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {
                setVisibility(View.VISIBLE);
                hideLoading();
            }

            @Override public void onAnimationEnd(Animator animation) {
            }

            @Override public void onAnimationCancel(Animator animation) {
            }

            @Override public void onAnimationRepeat(Animator animation) {
            }
        });
        showAnimator.start();

        // Attaches this view and asks the presenter to refresh the waitlist state. This is skipped
        // when injection has not run.
        if (presenter != null) {
            presenter.setView(this);
            presenter.refreshWaitlistState();
        }
    }

    public void hide() {
        // An early return when already GONE keeps a second call from starting another fade. The
        // view only turns GONE when the fade ends, so getVisibility still reports VISIBLE while
        // the fade runs.
        if (getVisibility() == View.GONE) {
            return;
        }

        if (keyboardResizeUtil != null) keyboardResizeUtil.disable();

        hideAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        hideAnimator.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {
            }

            @Override public void onAnimationEnd(Animator animation) {
                setVisibility(View.GONE);
            }

            @Override public void onAnimationCancel(Animator animation) {
            }

            @Override public void onAnimationRepeat(Animator animation) {
            }
        });
        hideAnimator.start();
    }

    @Override public void showLoading() {
        loadingView.show();
    }

    @Override public void hideLoading() {
        loadingView.hide();
    }

    @Override public void showYoureInView(String status, String lastSaved, String invitesText, String nextPerksText) {
        // The summary's invite and free-merch actions open those panels on top of it.
        // onBackPressed later closes them and sets the step back to YOURE_IN.
        currentWaitlistView = WaitlistView.YOURE_IN;

        mirageWaitlistYoureInView.show(
            status,
            lastSaved,
            invitesText,
            nextPerksText,
            new MirageWaitlistYoureInView.OnPerkActionListener() {
                @Override public void onInvite() {
                    showInviteFriendView();
                }

                @Override public void onGetFreeMerch() {
                    showMerchView();
                }
            }
        );
    }

    /**
     * The two address lines are sent as one, joined by one space, for example "1 Main St" and
     * "Apt 2" give "1 Main St Apt 2". The merch button is hidden only when a presenter exists to
     * receive the info.
     */
    @Override public void showMerchView() {
        currentWaitlistView = WaitlistView.MERCH;

        mirageMerchView.show(new MirageMerchView.MerchViewListener() {
            @Override public void onGetMerch(String address1, String address2, String name, String city, String state, String zipCode) {
                if (presenter != null) {
                    presenter.sendMerchInfo(
                        name,
                        address1 + " " + address2,
                        city,
                        state,
                        zipCode
                    );

                    mirageWaitlistYoureInView.hideMerchButton();
                }
            }

            // Back goes through onBackPressed, which finds the merch panel visible, hides it and
            // restores YOURE_IN.
            @Override public void onBack() {
                onBackPressed();
            }
        });
    }

    /**
     * The panel is labelled with the presenter's high school name. Its invite action shows the
     * loading overlay, and the presenter then answers through one of three callbacks, each of
     * which hides the overlay first.
     */
    @Override public void showInviteFriendView() {
        currentWaitlistView = WaitlistView.INVITE;

        mirageInviteFriendView.show(
            presenter.getHighschoolName(),
            new MirageInviteFriendView.OnMirageInvitelistener() {
                @Override
                public void onInvite() {
                    showLoading();

                    presenter.getInviteLink(
                        new MirageWaitlistContract.GetInviteLinkListener() {
                            @Override public void onInviteLinkReceived(String inviteLink) {
                                hideLoading();

                                // Closes the invite panel before handing off to the SMS app, so
                                // the summary is underneath when the user returns.
                                onBackPressed();

                                openInviteSmsWindow(activity, inviteLink);
                            }

                            // Shares an image Uri instead of text. On KitKat and later this is
                            // ACTION_SEND of type image/png with the Uri as EXTRA_STREAM, aimed at
                            // the default SMS app when one is set. Unlike the text path, the
                            // invite panel stays open.
                            @Override public void onInvitePhotoShare(Uri inviteLink) {
                                hideLoading();

                                Intent share;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    share = new Intent(Intent.ACTION_SEND);
                                    share.setType("image/png");
                                    share.putExtra(Intent.EXTRA_STREAM, inviteLink);
                                    share.putExtra("exit_on_sent", true);

                                    // Target the default SMS app when there is one
                                    String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(activity);
                                    if (defaultSmsPackageName != null) {
                                        share.setPackage(defaultSmsPackageName);
                                    }

                                } else {
                                    share = new Intent(Intent.ACTION_VIEW);
                                    share.setType("vnd.android-dir/mms-sms");
                                    share.putExtra(Intent.EXTRA_STREAM, inviteLink);
                                }

                                // startActivity throws when no app accepts the intent, and any
                                // exception here becomes a long toast instead of a crash.
                                try {
                                    activity.startActivity(share);
                                } catch (Exception e) {
                                    Toast.makeText(activity, "There was a problem while sharing", Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override public void onError() {
                                hideLoading();
                                // Passing null makes showErrorLoading fall back to the
                                // failed_to_load string.
                                showErrorLoading(null);
                            }
                        }
                    );
                }

                @Override public void onBack() {
                    onBackPressed();
                }
            }
        );
    }

    public void markGenieSaved() {
    }

    @Override public void showRequestCodeView() {
        // Requesting a code is forwarded to waitlistListener. Choosing "got code" goes back, which
        // hides this panel and returns the step to ENTER_CODE.
        currentWaitlistView = WaitlistView.REQUEST_CODE;

        mirageRequestCodeView.show(
            new MirageRequestCodeView.OnRequestCodeListener() {
                @Override public void onRequestCode() {
                    if (waitlistListener != null) {
                        waitlistListener.onRequestCode();
                    }
                }

                @Override public void onGotCode() {
                    onBackPressed();
                }
            }
        );
    }

    @Override public void showEnterCodeView() {
        currentWaitlistView = WaitlistView.ENTER_CODE;

        // When the code panel is already visible, the listener is not replaced and the keyboard is
        // not reopened; only the step is set.
        if (mirageWaitlistEnterCode.getVisibility() != View.VISIBLE) {

            mirageWaitlistEnterCode.show(
                new MirageWaitlistEnterCode.OnCodeEnteredListener() {
                    @Override
                    public void onCodeEntered(String code) {
                        // Entered codes go straight to the presenter, not to waitlistListener.
                        presenter.sendInviteCode(code);
                    }

                    @Override
                    public void onDontHaveCode() {
                        showRequestCodeView();
                    }
                }
            );

            // The keyboard is raised only when the request-code panel is not covering the entry.
            // It opens 200 ms later, through a Handler on the calling thread's Looper.
            if (mirageRequestCodeView.getVisibility() != View.VISIBLE) {
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        KeyboardUtils.showKeyboard(getContext(), mirageWaitlistEnterCode.firstDigitET);
                    }
                }, 200);
            }
        }
    }

    @Override public void showSelectHighSchoolView(ArrayList<? extends IMirageHighschool> highschools, final MirageWaitlistContract.HighSchoolPickedListener highSchoolPickedListener) {
        // A chosen community is passed on to the supplied listener; when that listener is null, a
        // choice does nothing.
        currentWaitlistView = WaitlistView.PICK_HIGHSCHOOL;

        mirageSelectCommunityView.show(highschools, new MirageCommunitiesAdapter.CommunityChosenListener() {
            @Override
            public void onCommunityChosen(IMirageHighschool mirageHighschool) {
                if (highSchoolPickedListener != null) {
                    highSchoolPickedListener.onHighShoolPicked(mirageHighschool);
                }
            }
        });
    }

    @Override public void showErrorLoading(String message) {
        // A null or empty message falls back to R.string.failed_to_load. For example,
        // showErrorLoading(null) and showErrorLoading("") both show that string, with the same
        // prompt arguments as showNetworkError.
        if (TextUtils.isEmpty(message)) {
            message = getResources().getString(R.string.failed_to_load);
        }

        waitlistPromptView.show(message,
            FeedPromptView.PromptSize.FULL,
            -1,
            R.drawable.feed_info_prompt_bg,
            null);
    }

    @Override public void showNetworkError() {
        waitlistPromptView.show(getResources().getString(R.string.feed_error_no_internet_connection),
            FeedPromptView.PromptSize.FULL,
            -1,
            R.drawable.feed_info_prompt_bg,
            null);
    }

    @Override public void refreshWaitlistState() {
        // Delegates to the presenter and does nothing before injection.
        if (presenter != null) {
            presenter.refreshWaitlistState();
        }
    }

    @Override public void showEnterCitizenNumberView() {
        currentWaitlistView = WaitlistView.ENTER_CITIZEN_NUMBER;

        mirageEnterCitizenNumberView.show(new MirageEnterCitizenNumberView.EnterCitizenNumberListener() {
            // The panel's own CheckCitizenNrListener is handed to the presenter, so the
            // availability answer goes straight back to the panel. The check is skipped when there
            // is no presenter.
            @Override public void onCheckNr(String citizenNr, MirageEnterCitizenNumberView.CheckCitizenNrListener listener) {
                if (presenter != null) {
                    presenter.checkCitizenNrAvailability(citizenNr, listener);
                }
            }

            @Override public void onClaimNr(String citizenNr) {
                presenter.claimCitizenNumber(citizenNr);
            }

            @Override public void onShowInfoPopup() {
                // The info popup opens 300 ms after the request, through a Handler on the calling
                // thread.
                new Handler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            showCitizenNumberPopup();
                        }
                    },
                    300
                );
            }
        });
    }

    @Override public void showCitizenNumberPopup() {
        // Uses the activity stored by show. When the popup closes, the citizen number field gets
        // the keyboard back 400 ms later.
        genieNumberPopup.show(
            activity,
            true,
            new GenieNumberPopup.GenieNumberPopupClosedListener() {
                @Override public void onPopupClosed() {
                    new Handler().postDelayed(new Runnable() {
                        @Override public void run() {
                            KeyboardUtils.showKeyboard(getContext(), mirageEnterCitizenNumberView.citizenNrEt);
                        }
                    }, 400);
                }
            }
        );
    }

    /**
     * Opens an SMS composer prefilled with defaultMessage. On KitKat and later it sends
     * ACTION_SEND text/plain with EXTRA_TEXT, aimed at the default SMS app when one exists; before
     * KitKat it uses ACTION_VIEW with the SMS type and sms_body.
     */
    void openInviteSmsWindow(Activity activity, String defaultMessage) {
        try {
            Intent sendIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, defaultMessage);
                sendIntent.putExtra("exit_on_sent", true);

                // Target the default SMS app when there is one
                String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(activity);
                if (defaultSmsPackageName != null) {
                    sendIntent.setPackage(defaultSmsPackageName);
                }
            } else {
                sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setType("vnd.android-dir/mms-sms");
                sendIntent.putExtra("sms_body", defaultMessage);
            }
            activity.startActivity(sendIntent);

            // Runs only once startActivity has returned, storing 1 as the invite number. If
            // starting fails, the exception is printed and nothing is stored.
            GeniesApplication.getApplication().getUserManager().getAppStorageHelper().setWaitlistInviteNumber(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cross-fades two views together: viewToHide goes from alpha 1 to 0 and turns GONE when its
     * fade ends, while viewToShow turns VISIBLE as its fade from 0 starts. The local animators
     * shadow the fields of the same name and leave them untouched.
     */
    void switchViews(final View viewToHide, final View viewToShow) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(viewToHide, "alpha", 1f, 0f);
        ObjectAnimator showAnimator = ObjectAnimator.ofFloat(viewToShow, "alpha", 0f, 1f);

        // Forcing the start alphas first keeps viewToShow transparent at the moment it becomes
        // VISIBLE.
        viewToHide.setAlpha(1);
        viewToShow.setAlpha(0);

        hideAnimator.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {}
            @Override public void onAnimationEnd(Animator animation) { viewToHide.setVisibility(View.GONE); }
            @Override public void onAnimationCancel(Animator animation) { }
            @Override public void onAnimationRepeat(Animator animation) {}
        });

        showAnimator.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) { viewToShow.setVisibility(View.VISIBLE); }
            @Override public void onAnimationEnd(Animator animation) {}
            @Override public void onAnimationCancel(Animator animation) { }
            @Override public void onAnimationRepeat(Animator animation) {}
        });

        animatorSet.playTogether(hideAnimator, showAnimator);

        animatorSet.start();
    }

    @Override
    public boolean onBackPressed() {
        // Closes one panel per press, checking request-code, then merch, then invite, and sets the
        // step beneath it. It returns true when a panel closed and false otherwise, for example on
        // the summary or the code entry, leaving the press unhandled.
        if (mirageRequestCodeView.getVisibility() == View.VISIBLE) {
            mirageRequestCodeView.hide();
            currentWaitlistView = WaitlistView.ENTER_CODE;
            return true;
        } else if (mirageMerchView.getVisibility() == View.VISIBLE) {
            mirageMerchView.hide();
            currentWaitlistView = WaitlistView.YOURE_IN;
            return true;
        } else if (mirageInviteFriendView.getVisibility() == View.VISIBLE) {
            mirageInviteFriendView.hide();
            currentWaitlistView = WaitlistView.YOURE_IN;
            return true;
        }

        return false;
    }

    @Override public void resetInviteCode() {
        // The null check covers calls made after unbind has cleared the bound fields.
        if (mirageWaitlistEnterCode != null) {
            mirageWaitlistEnterCode.reset();
        }
    }

    @Override public void hideKeyboard() {
        // Uses the code panel's first digit field as the view the keyboard is hidden from.
        KeyboardUtils.hideKeyboard(getContext(), mirageWaitlistEnterCode.firstDigitET);
    }

    /**
     * Host callbacks, passed in through show.
     */
    public interface WaitlistListener {
        public void onInviteCodeEntered(String inviteCode);
        public void onRequestCode();
    }

    /**
     * Values stored in currentWaitlistView. onBackPressed only ever moves back to ENTER_CODE or
     * YOURE_IN.
     */
    enum WaitlistView {
        ENTER_CODE,
        REQUEST_CODE,
        PICK_HIGHSCHOOL,
        ENTER_CITIZEN_NUMBER,
        YOURE_IN,
        MERCH,
        INVITE
    }

    enum CurrentView {
        NONE,
        YOURE_IN,
        MERCH
    }
}
