/*
 * Custom toolbar for a feed screen. It inflates its layout into itself, binds the child views
 * through ButterKnife, and forwards taps on the previous topic, next topic and avatar to an
 * OnToolbarActionsListener. Callers use the ToolbarDelegate methods to update the topic labels,
 * switch between the main feed and a single-feed overlay, and load an avatar from a URL or a
 * bitmap. The avatar menu is a modal ListPopupWindow that showAvatarMenu builds anew on each call.
 * An inner adapter fills it from two parallel resource-id arrays, and the menu reports its opening
 * and closing to an optional ToolbarMenuListener.
 */
package la.blend.android.ui.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.ListPopupWindow;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.github.johnkil.print.PrintView;

import la.blend.android.R;
import la.blend.android.utils.ScreenUtils;

/**
 * Contains following elements:
 * <p>
 * 1. Previous and next topic buttons
 * 2. Avatar which opens a menu
 * 3. A single feed toolbar with an optional title
 */
public class GeniesFeedToolbar extends RelativeLayout implements ToolbarDelegate {

  @BindView(R.id.feed_toolbar_right_button_container)
  View rightButton;

  @BindView(R.id.tv_feed_toolbar_right_button)
  TextView rightButtonTV;

  @BindView(R.id.feed_toolbar_left_button_container)
  View leftButton;

  @BindView(R.id.tv_feed_toolbar_left_button)
  TextView leftButtonTV;

  @BindView(R.id.toolbar_avatar)
  View avatarView;

  @BindView(R.id.iv_toolbar_avatar_bg)
  ImageView avatarBackgroundIV;

  @BindView(R.id.iv_toolbar_avatar)
  ImageView avatarImageView;


  @BindView(R.id.toolbar_single_feed_container)
  View singleFeedToolbarContainer;

  @BindView(R.id.btn_single_feed_toolbar_close)
  View singleFeedToolbarCloseButton;

  @BindView(R.id.tv_single_feed_toolbar_title)
  TextView singleFeedToolbarTitleTV;


  OnToolbarActionsListener listener;

  ToolbarMenuListener menuListener;

  /**
   * Holds the mode last applied by setMiddleButtonState. AVATAR is the only state, so the field
   * mirrors the setup done in init.
   */
  RightButtonState rightButtonState = RightButtonState.AVATAR;

  enum RightButtonState {
    AVATAR
  }

  /**
   * Parallel to menuIconText: index i in each array gives the label and icon of menu row i, so
   * both arrays must keep the same length. The adapter counts rows from this array alone.
   */
  int[] menuStrings = {R.string.edit_looks};

  int[] menuIconText = {R.string.ic_genie_brush_icomoon};

  private ListPopupWindow listPopupWindow;

  public GeniesFeedToolbar(Context context) {
    super(context);
    init();
  }

  public GeniesFeedToolbar(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public GeniesFeedToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  /**
   * Shared by all three constructors. Inflating with attachToRoot true makes the layout's views
   * children of this toolbar, which ButterKnife.bind needs in order to find them. Binding must
   * come before setMiddleButtonState, which touches the bound avatar views.
   */
  private void init() {
    LayoutInflater inflater =
            (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.ly_toolbar_feed, this, true);
    // Requests full width and a fixed height taken from the toolbar_height dimension.
    setLayoutParams(new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            getResources().getDimensionPixelOffset(R.dimen.toolbar_height)));
    ButterKnife.bind(this);

    setMiddleButtonState(RightButtonState.AVATAR);
    setFocusableInTouchMode(true);
  }


  @Override
  public void setToolbarListener(OnToolbarActionsListener listener) {
    // The topic buttons get click handlers only here, and those handlers call the listener
    // directly, so the listener passed in must be non-null. The avatar tap wired in
    // setMiddleButtonState reads the same field and skips the call while it is null.
    this.listener = listener;

    leftButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        GeniesFeedToolbar.this.listener.onPreviousTopicClicked();
      }
    });

    rightButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        GeniesFeedToolbar.this.listener.onNextTopicClicked();
      }
    });

  }


  @Override
  public void updateNextAndPreviousTopics(String previousButtonString, String nextButtonString) {
    leftButtonTV.setText(previousButtonString);
    rightButtonTV.setText(nextButtonString);
  }


  /**
   * For AVATAR, restores the stroke background, shows the avatar image and routes avatar taps to
   * the listener field as it stands at tap time.
   */
  private void setMiddleButtonState(RightButtonState rightButtonState) {
    this.rightButtonState = rightButtonState;
    switch (rightButtonState) {
      case AVATAR: {
        avatarBackgroundIV.setImageResource(R.drawable.toolbar_avatar_stroke);
        avatarImageView.setVisibility(VISIBLE);
        avatarView.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            if (listener != null) listener.onAvatarClicked();
          }
        });
      }
      break;
    }
  }


  /**
   * Builds a new popup on each call and keeps it in listPopupWindow, so closeAvatarMenu dismisses
   * the most recent one. Width is 200dp. Height is rows × (avatar_menu_item_height + 4px); for
   * example, one row with a 48px item height gives 52px. The -80dp horizontal offset shifts the
   * popup left of the avatar anchor, and the 5dp vertical offset moves it down.
   */
  void showAvatarMenu() {
    listPopupWindow = new ListPopupWindow(getContext());
    listPopupWindow.setAdapter(new AvatarMenuAdapter(getContext(), menuStrings, menuIconText));
    listPopupWindow.setAnchorView(avatarView);
    listPopupWindow.setWidth(ScreenUtils.convertDpToPixel(200, getContext()));
    listPopupWindow.setHeight(menuStrings.length * (getResources().getDimensionPixelOffset(R.dimen.avatar_menu_item_height) + 4));
    listPopupWindow.setHorizontalOffset(-ScreenUtils.convertDpToPixel(80, getContext()));
    listPopupWindow.setVerticalOffset(ScreenUtils.convertDpToPixel(5, getContext()));
    // A tap on any row only dismisses the popup, which then fires the dismiss listener set below.
    listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        listPopupWindow.dismiss();
      }
    });
    listPopupWindow.setModal(true);
    // onMenuOpen is reported before show(), and onMenuClosed comes from the dismiss listener, so
    // the two calls pair up for each opened menu.
    if (menuListener != null) {
      menuListener.onMenuOpen();
    }
    listPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        if (menuListener != null) {
          menuListener.onMenuClosed();
        }
      }
    });
    listPopupWindow.show();
    // The list view is styled after show() because ListPopupWindow creates its ListView only when
    // shown; getListView() returns null before that.
    listPopupWindow.getListView().setOverScrollMode(OVER_SCROLL_NEVER);
    listPopupWindow.getListView().setVerticalScrollBarEnabled(false);
    listPopupWindow.getListView().setDivider(getResources().getDrawable(R.drawable.avatar_menu_divide));
  }

  /**
   * Does nothing before the first showAvatarMenu call. Otherwise, dismissing the popup triggers
   * onMenuClosed through its dismiss listener.
   */
  public void closeAvatarMenu() {
    if (listPopupWindow != null) listPopupWindow.dismiss();
  }


  @Override
  public void showSingleFeedToolbar(String title) {
    // The overlay is shown even when title is null or empty; in that case only the title view is
    // hidden.
    singleFeedToolbarContainer.setVisibility(VISIBLE);
    // If present show the title
    if (!TextUtils.isEmpty(title)) {
      singleFeedToolbarTitleTV.setVisibility(VISIBLE);
      singleFeedToolbarTitleTV.setText(title);
    } else {
      singleFeedToolbarTitleTV.setVisibility(GONE);
    }
  }

  @Override
  public void showMainFeedToolbar() {
    // Hides only the overlay container; the title view keeps its text and visibility until the
    // next showSingleFeedToolbar.
    singleFeedToolbarContainer.setVisibility(GONE);
  }

  public void setMenuListener(ToolbarMenuListener menuListener) {
    this.menuListener = menuListener;
  }

  @Override
  public void loadAvatar(String avatarUrl) {
    // A null or empty URL leaves both avatar views unchanged. Otherwise Glide loads the image into
    // the foreground view asynchronously, while the background switches at once from the stroke
    // drawable to avatar_bg.
    if (!TextUtils.isEmpty(avatarUrl)) {
      Glide.with(getContext())
              .load(avatarUrl)
              .fitCenter()
              .into(avatarImageView);
      // Set the default avatar
      avatarBackgroundIV.setImageResource(R.drawable.avatar_bg);
    }
  }

  @Override
  public void loadAvatar(Bitmap avatarBitmap) {
    // The bitmap goes into the background view, not avatarImageView, so the foreground image stays
    // as it was. A null bitmap is ignored.
    if (avatarBitmap != null) {
      avatarBackgroundIV.setImageBitmap(avatarBitmap);
    }
  }


  public interface ToolbarMenuListener {
    void onMenuOpen();

    void onMenuClosed();
  }

  public interface OnToolbarActionsListener {

    void onPreviousTopicClicked();

    void onNextTopicClicked();

    void onAvatarClicked();

  }

  /**
   * Maps the two parallel id arrays to popup rows. The ArrayAdapter's own list stays empty, so
   * getCount and getItem read the arrays directly.
   */
  private class AvatarMenuAdapter extends ArrayAdapter<Integer> {
    private final Context context;
    private final int[] menuItemTexts;
    private final int[] menuItemIcons;

    public AvatarMenuAdapter(@NonNull Context context, int[] menuItemTexts, int[] menuItemIcons) {
      super(context, R.layout.row_avatar_menu_item);
      this.context = context;
      this.menuItemTexts = menuItemTexts;
      this.menuItemIcons = menuItemIcons;
    }

    @Override
    public int getCount() {
      return menuItemTexts.length;
    }

    @Override
    public Integer getItem(int i) {
      return menuItemTexts[i];
    }

    @Override
    public long getItemId(int i) {
      // Every row reports id 0, so the ids cannot tell rows apart; the popup's click handler does
      // not read them.
      return 0;
    }

    /**
     * Inflates a new row on each call without reusing the passed-in view, then fills the label and
     * icon from index i. Row 0 gets a fixed accent color on both its text and its icon.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
      LayoutInflater inflater = (LayoutInflater) context
              .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View rowView = inflater.inflate(R.layout.row_avatar_menu_item, viewGroup, false);
      TextView textView = (TextView) rowView.findViewById(R.id.tv_avatar_menu_item);
      PrintView iconView = (PrintView) rowView.findViewById(R.id.icon_avatar_menu_item);
      textView.setText(getResources().getString(menuItemTexts[i]));
      iconView.setIconTextRes(menuItemIcons[i]);

      if (i == 0) {
        textView.setTextColor(Color.parseColor("#F735A4"));
        iconView.setIconColor(Color.parseColor("#F735A4"));
      }

      return rowView;
    }
  }
}
