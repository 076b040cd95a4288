/*
 * Panel that fills its parent with a white background, explains why a permission is wanted, and
 * offers a slide toggle to grant it or a button to decline. It starts hidden. Callers pass an
 * ExplanationType and a listener to show, which fills the texts for that case, wires the toggle
 * and the decline button to the listener, and fades the panel in. When the toggle reports on, the
 * event is passed on and then the slider is put back to its start, so the panel is in its off
 * state if shown again. hide takes it away at once, with no fade.
 */
package la.blend.android.ui.customviews;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import la.blend.android.R;
import la.blend.android.utils.AnimationUtils;

public class GeniePermissionDeniedExplanationView extends RelativeLayout {

    /**
     * Views from the inflated layout; they stay null until ButterKnife.bind in init fills them.
     */
    @BindView(R.id.tv_permission_explained_question)
    TextView questionTV;
    @BindView(R.id.tv_permission_explained)
    TextView explanationTV;
    @BindView(R.id.tv_permission_explained_disclaimer)
    TextView disclaimerTV;
    @BindView(R.id.btn_permission_explained_toggle)
    GenieToggleView toggleView;
    @BindView(R.id.btn_permission_explained_not_now)
    View notNowBtn;

    public GeniePermissionDeniedExplanationView(Context context) {
        super(context);
        init();
    }

    public GeniePermissionDeniedExplanationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GeniePermissionDeniedExplanationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all three constructors: inflates the layout as children of this view (attach
     * true), binds the fields, then sets match-parent layout params.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ly_permission_explained, this, true);
        ButterKnife.bind(this);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setBackgroundColor(Color.WHITE);
        setVisibility(View.GONE);
    }

    /**
     * Fills the texts for explanationType, then shows the panel and fades it in. explanationType
     * must not be null, because a switch on a null enum throws NullPointerException. listener may
     * be null, in which case taps only vibrate. Each call replaces the toggle and button
     * listeners, so only the latest listener gets events.
     */
    public void show(ExplanationType explanationType, final GeniePermissionExplanationViewListener listener) {
        // Every ExplanationType constant has a case here. Each setup method sets the disclaimer
        // visibility itself, because the same panel can be reused for a storage type after a
        // contacts explanation left the disclaimer shown.
        switch (explanationType) {
            case CONTACTS_ARE_YOU_SURE:
                setupContactsAreYouSure();
                break;
            case FIND_CONTACTS:
                setupFindContacts();
                break;
            case FEED_SHARE_STORAGE_PERMISSIONS:
                setupFeedShareStoragePermission();
                break;
            case EDIT_CHARACTER_BUILDER_STORAGE_PERMISSIONS:
                setupEditCharacterBuilderStoragePermission();
                break;
            case WAITLIST_SAVE_PHOTO_STORAGE_PERMISSIONS:
                setupWaitlistSavePhotoStoragePermissions();
                break;
            case BUILD_CHARACTER_STORAGE_PERMISSIONS:
                setupBuildCharacterStoragePermission();
                break;
        }

        setVisibility(View.VISIBLE);

        toggleView.setGenieToggleViewListener(new GenieToggleView.GenieToggleViewListener() {
            @Override
            public void onToggleOn() {
                AnimationUtils.vibrateForButtonPress();

                if (listener != null) {
                    listener.onToggleOn();
                }

                // Puts the slider back to its start after the listener has run, so the toggle does
                // not stay switched on while the panel remains on screen or is shown again.
                toggleView.reset();
            }

            @Override
            public void onToggleOff() {
                AnimationUtils.vibrateForButtonPress();
            }
        });

        // Not now only vibrates and notifies; the panel does not hide itself, so hiding is left to
        // the listener, for example by calling hide.
        notNowBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.vibrateForButtonPress();
                if (listener != null) {
                    listener.onNotNow();
                }
            }
        });

        // Alpha is forced to 0 first, so every show fades from fully transparent to opaque over
        // 300 ms, even if the panel was already visible.
        setAlpha(0);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
        objectAnimator.setDuration(300);
        objectAnimator.start();
    }

    /**
     * Storage variant for building a character: the title, explanation and toggle caption come
     * from their own strings, and the disclaimer is hidden. The feed-share, edit and waitlist
     * variants below follow the same pattern.
     */
    private void setupBuildCharacterStoragePermission() {
        String title = getResources().getString(R.string.character_builder_storage_build_permission_title);
        questionTV.setText(title);

        String explanation = getResources().getString(R.string.character_builder_storage_build_permission_explanation);
        explanationTV.setText(explanation);

        disclaimerTV.setVisibility(View.GONE);

        String toggleText = getResources().getString(R.string.character_builder_storage_build_permission_toggle_label);
        toggleView.setCaption(toggleText);
    }

    private void setupFeedShareStoragePermission() {
        String title = getResources().getString(R.string.storage_permission_title);
        questionTV.setText(title);

        String explanation = getResources().getString(R.string.storage_permission_explanation);
        explanationTV.setText(explanation);

        disclaimerTV.setVisibility(View.GONE);

        String toggleText = getResources().getString(R.string.storage_permission_toggle_label);
        toggleView.setCaption(toggleText);
    }

    private void setupEditCharacterBuilderStoragePermission() {
        String title = getResources().getString(R.string.character_builder_storage_edit_permission_title);
        questionTV.setText(title);

        String explanation = getResources().getString(R.string.character_builder_storage_edit_permission_explanation);
        explanationTV.setText(explanation);

        disclaimerTV.setVisibility(View.GONE);

        String toggleText = getResources().getString(R.string.character_builder_storage_edit_permission_toggle_label);
        toggleView.setCaption(toggleText);
    }

    /**
     * Hides at once, without the fade that show uses; the listeners set by show stay attached.
     */
    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * Both contacts variants set and show the shared disclaimer and use the same explanation and
     * toggle caption; they differ only in the title.
     */
    void setupContactsAreYouSure() {
        String title = getResources().getString(R.string.are_you_sure);
        questionTV.setText(title);

        String explanation = getResources().getString(R.string.what_fun);
        explanationTV.setText(explanation);

        String disclaimer = getResources().getString(R.string.permission_disabling_disclaimer);
        disclaimerTV.setText(disclaimer);
        disclaimerTV.setVisibility(View.VISIBLE);

        String toggleText = getResources().getString(R.string.give_genie_friends);
        toggleView.setCaption(toggleText);
    }

    void setupFindContacts() {
        String title = getResources().getString(R.string.finding_your_contacts);
        questionTV.setText(title);

        String explanation = getResources().getString(R.string.what_fun);
        explanationTV.setText(explanation);

        String disclaimer = getResources().getString(R.string.permission_disabling_disclaimer);
        disclaimerTV.setText(disclaimer);
        disclaimerTV.setVisibility(View.VISIBLE);

        String toggleText = getResources().getString(R.string.give_genie_friends);
        toggleView.setCaption(toggleText);
    }

    private void setupWaitlistSavePhotoStoragePermissions() {
        String title = getResources().getString(R.string.waitlist_photo_storage_permission_title);
        questionTV.setText(title);

        String explanation = getResources().getString(R.string.waitlist_photo_storage_permission_explanation);
        explanationTV.setText(explanation);

        disclaimerTV.setVisibility(View.GONE);

        String toggleText = getResources().getString(R.string.waitlist_photo_storage_permission_toggle_label);
        toggleView.setCaption(toggleText);
    }


    /**
     * Callbacks for show: onToggleOn runs when a drag ends on the toggle's on side, and onNotNow
     * runs when the decline button is tapped. Both run after a vibration.
     */
    public interface GeniePermissionExplanationViewListener {
        void onToggleOn();
        void onNotNow();
    }

    /**
     * Selects which set of texts show puts on the panel; each constant maps to one setup method.
     */
    public enum ExplanationType {
        CONTACTS_ARE_YOU_SURE,
        FIND_CONTACTS,
        FEED_SHARE_STORAGE_PERMISSIONS,
        BUILD_CHARACTER_STORAGE_PERMISSIONS,
        EDIT_CHARACTER_BUILDER_STORAGE_PERMISSIONS,
        WAITLIST_SAVE_PHOTO_STORAGE_PERMISSIONS
    }

}
