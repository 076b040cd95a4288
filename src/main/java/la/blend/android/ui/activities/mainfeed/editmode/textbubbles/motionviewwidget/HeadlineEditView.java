/*
 * Full-screen overlay for editing a headline entity's text and font. show() loads the entity's
 * text and typeface into the edit box, fades in and raises the keyboard. While a callback is set,
 * a text watcher rebuilds the text field from the box, turning soft-wrapped lines into explicit
 * newlines. hide(), reached from the done button or a tap on the root, reports the trimmed text
 * and chosen font, then fades out and reports close. cancel() fades out and reports only
 * onEditCancel. hide() calls the callback without a null check, so it needs a prior show().
 */
package la.blend.android.ui.activities.mainfeed.editmode.textbubbles.motionviewwidget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import la.blend.android.R;
import la.blend.android.ui.activities.mainfeed.editmode.textbubbles.motionviewwidget.entity.GenieHeadlineEntity;
import la.blend.android.utils.AnimationUtils;
import la.blend.android.utils.FontProvider;
import la.blend.android.utils.KeyboardUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyUtils;

public class HeadlineEditView extends RelativeLayout {
  private static final String TAG = "HeadlineEditView";

  @BindView(R.id.text_editor_root) View rootView;
  @BindView(R.id.edit_text_view) EditText editText;
  @BindView(R.id.btn_headline_edit_done) View doneBtn;
  @BindView(R.id.btn_headline_cancel) View cancelBtn;
  @BindView(R.id.btn_change_font) TextView changeFontBtn;

  private HeadlineEditViewCallback callback;

  GenieHeadlineEntity genieHeadlineEntity;

  /**
   * Last text built by the watcher. It is reset to empty in initWithTextEntity just before
   * setText, and since the callback is already set by then, the watcher refills it.
   */
  String text = "";
  boolean shouldShowCancel = false;
  FontProvider fontProvider;
  /**
   * Default until show() replaces it with the entity's typeface name.
   */
  String font = FontProvider.HeadlineFonts.MODERN.toString();


  public HeadlineEditView(Context context) {
    super(context);
    init();
  }

  public HeadlineEditView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public HeadlineEditView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  /**
   * Binding must follow inflation because ButterKnife finds the ids among the children just
   * inflated into this view.
   */
  private void init() {
    final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.text_editor_layout, this, true);

    setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
            .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    ButterKnife.bind(this);
    fontProvider = new FontProvider(getResources());

    // A tap on the backdrop commits like the done button instead of cancelling.
    rootView.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {

        AnimationUtils.vibrateForButtonPress();

        hide();
      }
    });

    doneBtn.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        AnimationUtils.vibrateForButtonPress();
        hide();
      }
    });

    cancelBtn.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        AnimationUtils.vibrateForButtonPress();
        cancel();
      }
    });

    this.editText.addTextChangedListener(new TextWatcher() {
      int lines = 1;

      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override public void afterTextChanged(Editable s) {

        // Text is tracked only while a callback is set, so edits before the first show() leave the
        // field unchanged.
        if (callback != null) {
          text = "";

          // A line count of 0 or 1 keeps the raw text as typed.
          if (editText.getLineCount() <= 1) {
            text = s.toString();
          } else {
            Log.e(TAG, "lines: " + editText.getLineCount());

            // Rebuild the text line by line so soft-wrapped lines become explicit line breaks
            for (int i = 0; i < editText.getLineCount(); i++) {
              // Example: "HELLO WORLD" wrapped after "HELLO " yields the lines "HELLO " and
              // "WORLD", giving "HELLO \nWORLD". The inner space stays, because hide() trims only
              // the ends.
              int lineStart = editText.getLayout().getLineStart(i);
              int lineEnd = editText.getLayout().getLineEnd(i);
              String lineString = editText.getText().subSequence(lineStart, lineEnd).toString();

              if (!TextUtils.isEmpty(text)) {
                // No newline is added where the text so far already ends in one, so
                // hard breaks are never doubled.
                if (!text.endsWith("\n")) {
                  text += "\n";
                }
              }
              text += lineString;
            }
          }
        }
      }
    });

    // Uppercases text as it enters the box, so the watcher and hide() see capitals.
    this.editText.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
  }

  public void show(GenieHeadlineEntity genieHeadlineEntity, HeadlineEditViewCallback callback) {
    // Starts fully transparent so the fade-in below begins from invisible.
    setAlpha(0.0f);
    // The callback is set before initWithTextEntity, so the setText there triggers the watcher and
    // fills the text field.
    this.callback = callback;
    this.genieHeadlineEntity = genieHeadlineEntity;

    font = genieHeadlineEntity.getLayer().getFont().getTypeface();
    setVisibility(View.VISIBLE);
    cancelBtn.setVisibility(View.VISIBLE);
    initWithTextEntity(genieHeadlineEntity.getLayer().getText());

    KeyboardUtils.showKeyboard(getContext(), editText);

    ObjectAnimator anim = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
    anim.addListener(new Animator.AnimatorListener() {
      @Override public void onAnimationStart(Animator animation) {
      }

      @Override public void onAnimationEnd(Animator animation) {
      }

      @Override public void onAnimationCancel(Animator animation) {
      }

      @Override public void onAnimationRepeat(Animator animation) {
      }
    });
    anim.start();

    font = genieHeadlineEntity.getLayer().getFont().getTypeface();
    // Applies the entity's font to the edit box and labels the button with its name.
    CalligraphyUtils.applyFontToTextView(editText, fontProvider.getTypeface(font));
    changeFontBtn.setText(font);

    changeFontBtn.setText(genieHeadlineEntity.getLayer().getFont().getTypeface());

    // Re-registered on each show(). Each press advances font to the next name from FontProvider
    // and applies it at once.
    changeFontBtn.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        AnimationUtils.vibrateForButtonPress();
        final String newFont = FontProvider.getNextFontName(font);
        font = newFont;
        CalligraphyUtils.applyFontToTextView(editText, fontProvider.getTypeface(newFont));
        changeFontBtn.setText(newFont);
      }
    });
  }

  public void hide() {
    // Text and font are reported at once, before the fade. trim() strips leading and trailing
    // whitespace, including newlines the watcher put at the ends.
    callback.textChanged(text.trim());
    callback.onFontChange(font);

    ObjectAnimator anim = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
    anim.addListener(new Animator.AnimatorListener() {
      @Override public void onAnimationStart(Animator animation) {
      }

      // The view is hidden and the keyboard dismissed only after the fade finishes, and
      // onEditClose comes after textChanged and onFontChange.
      @Override public void onAnimationEnd(Animator animation) {
        setVisibility(View.GONE);
        if (callback != null) {
          callback.onEditClose();
        }

        KeyboardUtils.hideKeyboard(getContext(), editText);
      }

      @Override public void onAnimationCancel(Animator animation) {
      }

      @Override public void onAnimationRepeat(Animator animation) {
      }
    });
    anim.start();
  }

  public void cancel() {
    // Unlike hide(), this reports neither text nor font, only onEditCancel once the fade ends.
    ObjectAnimator anim = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
    anim.addListener(new Animator.AnimatorListener() {
      @Override public void onAnimationStart(Animator animation) {
      }

      @Override public void onAnimationEnd(Animator animation) {
        setVisibility(View.GONE);
        if (callback != null) {
          callback.onEditCancel();
        }
        KeyboardUtils.hideKeyboard(getContext(), editText);
      }

      @Override public void onAnimationCancel(Animator animation) {
      }

      @Override public void onAnimationRepeat(Animator animation) {
      }
    });
    anim.start();
  }

  private void initWithTextEntity(String text) {
    this.text = "";
    this.editText.setText(text);
    // Posting defers the caret move to a later pass of the UI thread's queue, after setText has
    // been handled, so the cursor lands at the end. The null check covers an unbind in between.
    this.editText.post(new Runnable() {
      @Override public void run() {
        if (editText != null) {
          Selection.setSelection(editText.getText(), editText.length());
        }
      }
    });
  }

  /**
   * hide() calls textChanged then onFontChange, then onEditClose after the fade. cancel() calls
   * only onEditCancel.
   */
  public interface HeadlineEditViewCallback {
    void textChanged(@NonNull String text);

    void onFontChange(String font);

    void onEditClose();

    void onEditCancel();
  }
}
