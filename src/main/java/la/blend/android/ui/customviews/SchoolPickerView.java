/*
 * Provides a full-screen white overlay for searching schools that is shown and hidden with alpha
 * fades. The constructors inflate the layout and bind the back button and search field, and the
 * back button calls hide. Visibility is the state the two methods share: show acts only from GONE
 * and hide only from VISIBLE, so a view left INVISIBLE ignores both.
 */
package la.blend.android.ui.customviews;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import la.blend.android.R;
import la.blend.android.utils.KeyboardUtils;
import la.blend.android.utils.ScreenUtils;

public class SchoolPickerView extends RelativeLayout {

    @BindView(R.id.school_picker_back_button)
    View backButton;
    @BindView(R.id.et_school_search)
    EditText schoolSearchET;

    public SchoolPickerView(Context context) {
        super(context);
        init();
    }

    public SchoolPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SchoolPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.ly_school_picker, this);
        // Binding must follow inflation, because the bound views exist only after the layout is
        // added to this view.
        ButterKnife.bind(this);

        setBackgroundColor(getResources().getColor(android.R.color.white));
        // The top padding equals the status bar height, so the content starts below the status bar
        // when the overlay fills the screen.
        setPadding(0, ScreenUtils.getStatusBarHeight(), 0, 0);

        // Being clickable makes the overlay consume touches, so taps do not reach the views
        // beneath it.
        setClickable(true);

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    /**
     * shows the view with a fade-in animation and then opens the keyboard
     */
    public void show()
    {
        if (getVisibility() == View.GONE)
        {
            // Alpha is set to 0 before the view is made visible so it does not flash at full
            // opacity for a frame.
            setAlpha(0.f);
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The keyboard is requested only after the fade ends, when the search field is
                    // fully on screen.
                    KeyboardUtils.showKeyboard(getContext(), schoolSearchET);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        }
    }

    /**
     * Fades from full opacity to zero and sets GONE only when the animation ends, so the view
     * stays touchable during the fade and a later show works from GONE.
     */
    public void hide()
    {
        if (getVisibility() == View.VISIBLE)
        {
            setAlpha(1.f);
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        }
    }
}
