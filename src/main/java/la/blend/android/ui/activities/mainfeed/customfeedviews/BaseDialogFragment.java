/*
 * Full-screen dialog fragment that shows a genie speech bubble built from bubble info passed in
 * its arguments. newInstance stores the dialog type and bubble info, onCreateView inflates and
 * binds the layout, and onActivityCreated reads the arguments, sizes the bubble container to the
 * screen and fills the bubble after its first layout. Back presses and taps on the root go to
 * cancel, which, like finish, only forwards to the optional listener and does not dismiss the
 * dialog. When the dialog is dismissed, the soft keyboard is hidden one millisecond later.
 */
package la.blend.android.ui.activities.mainfeed.customfeedviews;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import la.blend.android.R;
import la.blend.android.models.feed.IFeedBubbleInfo;
import la.blend.android.utils.ScreenUtils;

/**
 * Provides the loading, finish and cancel behaviour that BaseDialogFragmentView declares.
 */
@Deprecated
public class BaseDialogFragment extends DialogFragment implements BaseDialogFragmentView {

    public interface OnBaseDialogFragmentListener {
        void onSubmit();

        void onCancel();
    }

    /**
     * Optional; finish and cancel do nothing while it is null.
     */
    OnBaseDialogFragmentListener finishedStepsActionListener;
    @BindView(R.id.genie_install_loading_wrapper)
    View loadingView;
    @BindView(R.id.root_layout)
    RelativeLayout root;
    @BindView(R.id.speech_bubble_container)
    FrameLayout speechBubbleContainer;
    @BindView(R.id.test)
    RelativeLayout testContainer;
    @BindView(R.id.feed_speech_bubble)
    GenieSpeechBubble genieSpeechBubble;
    /**
     * Root of the inflated layout, kept so onDismiss can get a window token from it.
     */
    View view;
    /**
     * Argument keys written by newInstance and read back in initializeViews.
     */
    public static final String DIALOG_TYPE = "DIALOG_TYPE";
    public static final String BUBLE_INFO = "BUBLE_INFO";

    public enum DIALOG_TYPE_ENUM {
        GENIE_MESSAGE_IN_A_BUBBLE
    }

    private DIALOG_TYPE_ENUM dialog_type;
    private IFeedBubbleInfo bubbleInfo;

    /**
     * Reads a field of the bound bubble, so it throws if called before onCreateView has bound the
     * views.
     */
    public View getEditText() {
        return genieSpeechBubble.speechBubbleET;
    }



    /**
     * Every string maps to GENIE_MESSAGE_IN_A_BUBBLE, the only constant; a null type throws
     * NullPointerException at equals.
     */
    DIALOG_TYPE_ENUM getDialogType(String type) {


        if (type.equals(DIALOG_TYPE_ENUM.GENIE_MESSAGE_IN_A_BUBBLE.toString()))
            return DIALOG_TYPE_ENUM.GENIE_MESSAGE_IN_A_BUBBLE;

        //default
        return DIALOG_TYPE_ENUM.GENIE_MESSAGE_IN_A_BUBBLE;
    }

    public DIALOG_TYPE_ENUM getDialogType() {
        return dialog_type;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    /**
     * The enum is stored by name, for example "GENIE_MESSAGE_IN_A_BUBBLE", and
     * getDialogType(String) maps it back.
     */
    public static BaseDialogFragment newInstance(DIALOG_TYPE_ENUM dialogtypeenum, IFeedBubbleInfo buble) {
        BaseDialogFragment f = new BaseDialogFragment();
        f.setCancelable(false);

        Bundle args = new Bundle();
        args.putString(DIALOG_TYPE, dialogtypeenum.toString());
        args.putParcelable(BUBLE_INFO, buble);
        f.setArguments(args);
        return f;

    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        // The input manager is fetched right away, and hiding the keyboard is posted 1 ms later on
        // the current thread's looper.
        final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 1);

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A back press calls onBackPressedFromOS, which reports a cancel to the listener.
        final Dialog dialog = new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                onBackPressedFromOS();
            }
        };
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The keyboard starts hidden, and the window is neither resized nor panned when it
        // appears.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return dialog;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.genie_bubble_edit, container, false);
        ButterKnife.bind(this, view);

        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initializeViews();

    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Once the dialog exists it is stretched to full screen with a transparent background,
            // so only the layout's own content shows.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        }
    }

    public void setFinishedStepsActionListener(OnBaseDialogFragmentListener finishedStepsActionListener) {
        this.finishedStepsActionListener = finishedStepsActionListener;
    }

    private void initializeViews() {
        // The root tap handler is attached after 500 ms, so taps during the first half second do
        // nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v != genieSpeechBubble) {
                            cancel();
                        }

                    }
                });
            }
        }, 500);

        Bundle bundle = getArguments();


        // Without arguments, dialog_type and bubbleInfo stay null and the container is neither
        // resized nor populated, but the delayed root handler is still posted.
        if (bundle == null) {
            return;
        }
        dialog_type = getDialogType(bundle.getString(DIALOG_TYPE));
        bubbleInfo = bundle.getParcelable(BUBLE_INFO);


        // On a 1080 by 1920 screen, for example, the container becomes 1080 by 1920, and the same
        // values are passed to populate.
        final int w = (ScreenUtils.getScreenDimensions(getContext()).getWidth());
        final int h = (ScreenUtils.getScreenDimensions(getContext()).getHeight());

        ViewGroup.LayoutParams lp = speechBubbleContainer.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(w, h);
        } else {
            lp.width = w;
            lp.height = h;
        }
        speechBubbleContainer.setLayoutParams(lp);

        // Populating waits for the container's first layout pass, and the listener removes itself
        // first so the bubble is populated only once.
        speechBubbleContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                speechBubbleContainer.removeOnLayoutChangeListener(this);
                genieSpeechBubble.populate(bubbleInfo, w, h, null, true);

            }
        });


    }


    private void onBackPressedFromOS() {
        cancel();
    }

    /**
     * Only reports a submit to the listener; nothing here closes the dialog.
     */
    @Override
    public void finish() {
        if (finishedStepsActionListener != null) {
            finishedStepsActionListener.onSubmit();
        }
    }

    @Override
    public void cancel() {
        if (finishedStepsActionListener != null) {
            finishedStepsActionListener.onCancel();
        }
    }


    /**
     * Makes the overlay visible and moves it above root's other children so it covers them.
     */
    @Override
    public void showLoading() {

        loadingView.setVisibility(View.VISIBLE);
        root.bringChildToFront(loadingView);
    }


    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Both showError variants are empty, so errors passed to them are not displayed.
     */
    @Override
    public void showError(String message, DialogInterface.OnClickListener listener) {

    }

    @Override
    public void showError(String message) {


    }

}
