/*
 * Shows a full-screen waitlist overlay that starts hidden, fades in through show(), and switches
 * among three containers (just created, pending review, rejected) according to a waitlist status.
 * show() links the injected presenter to this view, then wires the input styling, the graduation
 * year picker and the invite button. The text fields send their contents to the presenter after
 * showing the loading overlay. The presenter later calls hideLoading and one of the show or error
 * methods defined by WaitlistContract.View. hide() fades the overlay out and sets it to GONE.
 */
package la.blend.android.ui.waitlist;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Handler;
import android.provider.Telephony;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.Tracker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.inject.Inject;

import la.blend.android.GeniesApplication;
import la.blend.android.R;
import la.blend.android.domain.interactors.analytics.GAHelper;
import la.blend.android.domain.interactors.application.login.IUserManager;
import la.blend.android.ui.customviews.FeedPromptView;
import la.blend.android.ui.customviews.GenieLoadingOverlay;
import la.blend.android.ui.customviews.SchoolPickerView;
import la.blend.android.ui.customviews.yearpicker.YearPicker;
import la.blend.android.utils.AnimationUtils;
import la.blend.android.utils.KeyboardResizeUtil;
import la.blend.android.utils.KeyboardUtils;

public class WaitlistView extends RelativeLayout implements WaitlistContract.View {
    /**
     * Screen names passed to GAHelper.trackScreen each time the matching container is shown.
     */
    private static final String WAITLIST_SCREEN_PENDING = "WAITLIST_SCREEN_PENDING";
    private static final String WAITLIST_SCREEN_NEW = "WAITLIST_SCREEN_NEW";
    private static final String WAITLIST_SCREEN_REJECTED = "WAITLIST_SCREEN_REJECTED";


    @BindView(R.id.btn_waitlist_download)
    View waitlistDownloadBtn;
    @BindView(R.id.waitlist_prompt_view)
    FeedPromptView waitlistPromptView;
    @BindView(R.id.waitlist_status_loading)
    GenieLoadingOverlay loadingView;
    @BindView(R.id.waitlist_rejected_container)
    View rejectedContainer;
    @BindView(R.id.waitlist_pending_container)
    View pendingContainer;
    @BindView(R.id.just_created_genie_container)
    View justCreatedContainer;
    @BindView(R.id.waitlist_review_top_tv)
    TextView reviewTopTV;
    @BindView(R.id.iv_waitlist_genie_under_review)
    ImageView reviewTopIV;
    @BindView(R.id.waitlist_review_bottom_tv)
    TextView reviewBottomTV;
    @BindView(R.id.btn_waitlist_invite_friends)
    View inviteFriendsBtn;
    @BindView(R.id.tv_meantime)
    TextView meantimeTV;
    @BindView(R.id.btn_close_question_popup)
    View closeQuestionPopupBtn;

    @BindView(R.id.et_waitlist_instagram)
    EditText instagramET;
    @BindView(R.id.et_waitlist_school)
    EditText schoolET;
    @BindView(R.id.et_waitlist_gratuadion)
    EditText graduationET;
    @BindView(R.id.btn_send_instagram)
    View sendInstagramUsernameBtn;


    @BindView(R.id.btn_send_appeal)
    View sendCommentBtn;
    @BindView(R.id.et_rejection_appeal)
    EditText rejectionCommentET;
    @BindView(R.id.btn_waitlist_question)
    View questionBtn;
    @BindView(R.id.waitlist_popup)
    View questionPopupView;

    /**
     * Filled in by WaitlistView_MembersInjector; every use checks for null, so without injection
     * the send buttons only show the loading overlay and clear their field.
     */
    @Inject
    WaitlistContract.Presenter presenter;
    /**
     * Replaced on every show() call; only the pending view's download button uses it.
     */
    WaitlistListener waitlistListener;

    /**
     * Created and enabled only on the path where show() fades the view in; hide() disables it.
     */
    protected KeyboardResizeUtil keyboardResizeUtil;
    /**
     * Taken from the application in show(), and only when a non-null activity is given.
     */
    Tracker tracker;

    @BindView(R.id.school_picker)
    SchoolPickerView schoolPickerView;

    /**
     * Each show, hide or popup call replaces the stored animator with a new one.
     */
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;
    private ObjectAnimator showQuestionPopupAnimator;
    private ObjectAnimator hideQuestionPopupAnimator;

    public interface WaitlistListener {
        void onSavePhoto();
    }

    enum CurrentView {
        NONE,
        JUST_CREATED,
        UNDER_REVIEW,
        REJECTED
    }


    public WaitlistView(Context context) {
        super(context);
        init();
    }

    public WaitlistView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaitlistView(Context context, AttributeSet attrs,
                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ly_waitlist_view, this, true);
        ButterKnife.bind(this);

        setVisibility(GONE);
    }

    /**
     * Has two paths. If the overlay is already VISIBLE, it only switches containers for the given
     * status and returns, and ACCEPTED hides the overlay. Otherwise it performs the one-time setup
     * and fades in. A null status throws NullPointerException at the switch.
     */
    public void show(final Activity activity, final IUserManager.WailistStatus wailistStatus, final WaitlistListener listener) {
        this.waitlistListener = listener;


        if (activity != null) {
            tracker = ((GeniesApplication) activity.getApplication()).getDefaultTracker();
        }
        if (presenter != null) {
            presenter.setView(this);
        }
        // Clears any loading overlay left from an earlier submit before a container is chosen.
        hideLoading();
        if (getVisibility() == VISIBLE) {
            switch (wailistStatus) {
                case NEW:
                    showJustCreatedView();
                    break;
                case REJECTED:
                    showRejectedView();
                    break;
                case PENDING:
                    showPendingView();
                    break;
                case LOADING:
                    showLoading();
                    break;
                case ACCEPTED:
                    hideLoading();
                    hide();
                    break;
            }
            return;
        }
        // Reached only when the overlay is not yet visible, which is the first show() or a show()
        // after hide() has finished.
        keyboardResizeUtil = new KeyboardResizeUtil(activity, this);
        keyboardResizeUtil.enable();
        // Alpha goes from 0 to 1. Because init() left the view GONE, the start listener makes it
        // VISIBLE; otherwise the fade would run on an invisible view.
        showAnimator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
        showAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(VISIBLE);
                hideLoading();

                // Unlike the already-visible path, this switch has no ACCEPTED case, so that
                // status fades the overlay in without changing which container is shown.
                switch (wailistStatus) {
                    case NEW:
                        showJustCreatedView();
                        break;
                    case REJECTED:
                        showRejectedView();
                        break;
                    case PENDING:
                        showPendingView();
                        break;
                    case LOADING:
                        showLoading();
                        break;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        showAnimator.start();
        // mutate() gives each field its own drawable state, so the tint does not spread to other
        // views that share the same background drawable.
        instagramET.getBackground().mutate().setColorFilter(getResources().getColor(R.color.waitlist_input_line_color), PorterDuff.Mode.SRC_ATOP);
        schoolET.getBackground().mutate().setColorFilter(getResources().getColor(R.color.waitlist_input_line_color), PorterDuff.Mode.SRC_ATOP);
        graduationET.getBackground().mutate().setColorFilter(getResources().getColor(R.color.waitlist_input_line_color), PorterDuff.Mode.SRC_ATOP);
        rejectionCommentET.getBackground().mutate().setColorFilter(getResources().getColor(R.color.waitlist_input_line_color), PorterDuff.Mode.SRC_ATOP);
        // With focus disabled, a tap never raises the keyboard; it only runs the click listener
        // that opens the year picker.
        graduationET.setFocusable(false);
        graduationET.setClickable(true);
        graduationET.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                AnimationUtils.vibrateForButtonPress();
                KeyboardUtils.hideKeyboard(getContext(), instagramET);
                YearPicker yearPickerDialog = new YearPicker(getContext(),
                        new YearPicker.OnDateSetListener() {
                            @Override
                            public void onYearSet(int year) {
                                AnimationUtils.vibrateForButtonPress();
                                // Puts the picked year into a Calendar and formats it with "yyyy",
                                // so the field holds only the year, padded to four digits.
                                Calendar c = Calendar.getInstance();
                                c.set(Calendar.YEAR, year);
                                SimpleDateFormat yearOnlySdf = new SimpleDateFormat("yyyy");
                                graduationET.setText(yearOnlySdf.format(c.getTime()));
                            }
                        });
                yearPickerDialog.show();
            }
        });
        // The activity captured here is used later to launch the SMS intent.
        inviteFriendsBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openInviteSmsWindow(activity);
            }
        });
    }

    /**
     * The early return when already GONE stops a second hide from starting another fade.
     * Visibility becomes GONE only when the fade ends, so getVisibility() stays VISIBLE while the
     * fade runs.
     */
    public void hide() {
        if (getVisibility() == GONE)
            return;
        if (keyboardResizeUtil != null) {
            keyboardResizeUtil.disable();
        }
        hideAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        hideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        hideAnimator.start();
    }

    @Override
    public void showLoading() {
        loadingView.show();
    }

    @Override
    public void hideLoading() {
        loadingView.hide();
    }

    /**
     * Shows only the just-created container. The question button opens the help popup, and the
     * Instagram field decides whether the send button or the question button is displayed.
     */
    public void showJustCreatedView() {
        justCreatedContainer.setVisibility(VISIBLE);
        rejectedContainer.setVisibility(GONE);
        pendingContainer.setVisibility(GONE);
        questionBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuestionPopup();
            }
        });
        instagramET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Empty text hides the send button with INVISIBLE, which keeps its layout space,
                // removes its click handler, and brings back the question button. Non-empty text
                // swaps the two buttons and attaches the submit handler.
                if (instagramET.getText().toString().length() == 0) {
                    sendInstagramUsernameBtn.setOnClickListener(null);
                    sendInstagramUsernameBtn.setVisibility(INVISIBLE);
                    questionBtn.setVisibility(VISIBLE);
                } else {
                    sendInstagramUsernameBtn.setVisibility(VISIBLE);
                    questionBtn.setVisibility(GONE);
                    sendInstagramUsernameBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            KeyboardUtils.hideKeyboard(getContext(), instagramET);
                            AnimationUtils.vibrateForButtonPress();
                            AnimationUtils.runButtonPushAnimation(v);

                            // School and graduation are read as typed and can be empty strings.
                            // Clearing the Instagram field afterwards fires afterTextChanged with
                            // empty text, which hides the send button again until the user types.
                            String username = instagramET.getText().toString();
                            String school = schoolET.getText().toString();
                            String gratuadion = graduationET.getText().toString();
                            showLoading();
                            if (presenter != null) {
                                presenter.sendWaitlistuserInfo(username, school, gratuadion);
                            }
                            instagramET.setText("");
                        }
                    });
                }
            }
        });
        GAHelper.trackScreen(WAITLIST_SCREEN_NEW);
        // A new Handler posts to the calling thread's looper, and the keyboard request runs 100 ms
        // after this method returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(getContext(), instagramET);
            }
        }, 100);
    }

    /**
     * The popup is made VISIBLE when the fade starts, so it is shown while its alpha rises from 0.
     * The close button is re-wired on every call.
     */
    void showQuestionPopup() {
        showQuestionPopupAnimator = ObjectAnimator.ofFloat(questionPopupView, "alpha", 0f, 1f);
        showQuestionPopupAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                questionPopupView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        showQuestionPopupAnimator.start();
        closeQuestionPopupBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideQuestionPopup();
            }
        });
    }

    /**
     * GONE is set only after the fade ends, so the popup stays visible and can still take touches
     * until then.
     */
    void hideQuestionPopup() {
        hideQuestionPopupAnimator = ObjectAnimator.ofFloat(questionPopupView, "alpha", 1f, 0f);
        hideQuestionPopupAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                questionPopupView.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        hideQuestionPopupAnimator.start();
    }

    @Override
    public void showRejectedView() {
        justCreatedContainer.setVisibility(GONE);
        pendingContainer.setVisibility(GONE);
        rejectedContainer.setVisibility(VISIBLE);

        rejectionCommentET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Same rule as the Instagram field: no text means no send button and no click
                // handler.
                if (rejectionCommentET.getText().toString().length() == 0) {
                    sendCommentBtn.setVisibility(INVISIBLE);
                    sendCommentBtn.setOnClickListener(null);
                } else {
                    sendCommentBtn.setVisibility(VISIBLE);
                    sendCommentBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            KeyboardUtils.hideKeyboard(getContext(), rejectionCommentET);
                            AnimationUtils.vibrateForButtonPress();
                            AnimationUtils.runButtonPushAnimation(v);

                            String comment = rejectionCommentET.getText().toString();
                            showLoading();
                            if (presenter != null) {
                                presenter.sendRejectionComment(comment);
                            }
                            // Clearing the field triggers afterTextChanged with empty text, which
                            // hides the send button again.
                            rejectionCommentET.setText("");
                        }
                    });
                }
            }
        });
        GAHelper.trackScreen(WAITLIST_SCREEN_REJECTED);
        // Uses the view's own attached handler rather than a new one. getHandler() is null while
        // the view is not attached to a window.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(getContext(), rejectionCommentET);
            }
        }, 100);
    }

    @Override
    public void showPendingView() {
        justCreatedContainer.setVisibility(GONE);
        rejectedContainer.setVisibility(GONE);
        pendingContainer.setVisibility(VISIBLE);
        // The stored invite count picks the content. 0 means no invite has been sent yet, so the
        // invite button and mission text appear; any other value shows the download button,
        // meantime text and congratulations image. openInviteSmsWindow stores 1, so the next call
        // takes the second branch.
        int invitationAmount = GeniesApplication.getApplication().getUserManager().getAppStorageHelper().getWaitlistInviteNumber();
        if (invitationAmount == 0) {
            reviewBottomTV.setText(getResources().getString(R.string.meantime_invite));
            reviewTopTV.setText(getResources().getString(R.string.were_on_a_mission));
            inviteFriendsBtn.setVisibility(VISIBLE);
            waitlistDownloadBtn.setVisibility(GONE);
            meantimeTV.setVisibility(GONE);
        } else {
            reviewBottomTV.setText(getResources().getString(R.string.wailist_say_hi_soon));
            reviewTopTV.setText(getResources().getString(R.string.genie_being_prepared));
            waitlistDownloadBtn.setVisibility(VISIBLE);
            inviteFriendsBtn.setVisibility(GONE);
            meantimeTV.setVisibility(VISIBLE);
            reviewTopIV.setImageResource(R.drawable.congratulations);
        }
        // Shows loading and hands the save to the listener. Nothing here hides the loading overlay
        // again; markGenieSaved updates the buttons and text afterwards.
        waitlistDownloadBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading();
                if (waitlistListener != null) {
                    waitlistListener.onSavePhoto();
                }
            }
        });
        GAHelper.trackScreen(WAITLIST_SCREEN_PENDING);
    }

    /**
     * Acts only while the pending container is visible: it removes the download button and
     * replaces the meantime text.
     */
    public void markGenieSaved() {
        if (pendingContainer.getVisibility() == VISIBLE) {
            waitlistDownloadBtn.setVisibility(GONE);
            meantimeTV.setText(R.string.your_genie_was_saved);
        }
    }

    @Override
    public void showErrorLoading(final String message) {
        // TextUtils.isEmpty is true for both null and "", so either falls back to the generic
        // failed_to_load text.
        String actualMessage = message;
        if (TextUtils.isEmpty(message)) {
            actualMessage = getResources().getString(R.string.failed_to_load);
        }
        waitlistPromptView.show(actualMessage, FeedPromptView.PromptSize.FULL, -1, R.drawable.feed_info_prompt_bg, null);
    }

    @Override
    public void showNetworkError() {
        waitlistPromptView.show(getResources().getString(R.string.feed_error_no_internet_connection), FeedPromptView.PromptSize.FULL, -1, R.drawable.feed_info_prompt_bg, null);
    }

    /**
     * On KitKat and later it sends plain text, targeted at the default SMS app when the system
     * reports one. On older versions it opens the SMS app through the mms-sms type with an
     * sms_body extra. The invite count is stored only after startActivity returns. Any exception,
     * including one caused by a null activity or a missing handler, is caught and printed, and the
     * count is left unchanged.
     */
    void openInviteSmsWindow(Activity activity) {
        try {
            Intent smsIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                smsIntent = new Intent(Intent.ACTION_SEND);
                smsIntent.setType("text/plain");
                smsIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.invite_friends_sms_waitlist));
                smsIntent.putExtra("exit_on_sent", true);
                String defaulePackageName = Telephony.Sms.getDefaultSmsPackage(activity);
                if (defaulePackageName != null) {
                    smsIntent.setPackage(defaulePackageName);
                }
            } else {
                smsIntent = new Intent(Intent.ACTION_VIEW);
                smsIntent.setType("vnd.android-dir/mms-sms");
                smsIntent.putExtra("sms_body", getResources().getString(R.string.invite_friends_sms_waitlist));
            }
            activity.startActivity(smsIntent);
            GeniesApplication.getApplication().getUserManager().getAppStorageHelper().setWaitlistInviteNumber(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
