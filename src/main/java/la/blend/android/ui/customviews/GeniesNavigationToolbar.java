/*
 * Navigation bar that inflates a back button and a title into itself, paints the application
 * background color and binds both children through ButterKnife. setConfig then shows or hides each
 * part from a GeniesToolbarConfig. When shown, the back button gets the config's click listener;
 * the title appears only when the config asks for it and supplies non-empty text.
 */
package la.blend.android.ui.customviews;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import la.blend.android.R;

/**
 * It contains the following :-
 * <p>
 * Back button and title
 */
public class GeniesNavigationToolbar extends RelativeLayout {

  @BindView(R.id.toolbar_back_button)
  View backButton;

  @BindView(R.id.tv_toolbar_title)
  TextView titleTV;


  public GeniesNavigationToolbar(Context context) {
    super(context);
    init();
  }

  public GeniesNavigationToolbar(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public GeniesNavigationToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  /**
   * Inflation must come before ButterKnife.bind so that the back button and title exist as
   * children when the binding looks them up.
   */
  private void init() {
    LayoutInflater inflater =
            (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.ly_toolbar, this, true);
    setLayoutParams(new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            getResources().getDimensionPixelOffset(R.dimen.toolbar_height)));

    setBackgroundColor(getResources().getColor(R.color.application_background_color));
    ButterKnife.bind(this);


  }

  public void setConfig(GeniesToolbarConfig config) {
    // Check for the back button
    if (config.showBackButton()) {
      backButton.setVisibility(VISIBLE);
      // The listener is set only when the button is shown; hiding the button leaves any earlier
      // listener attached but unreachable.
      backButton.setOnClickListener(config.getBackButtonClickListener());
    } else {
      backButton.setVisibility(GONE);
    }

    // If there is a title then, show the title TextView
    if (config.showTitle()) {
      // A requested title that is null or empty hides the view, the same as showTitle() returning
      // false.
      if (!TextUtils.isEmpty(config.getTitle())) {
        titleTV.setVisibility(VISIBLE);
        titleTV.setText(config.getTitle());
      } else {
        titleTV.setVisibility(GONE);
      }
    } else {
      titleTV.setVisibility(GONE);
    }


  }
}
