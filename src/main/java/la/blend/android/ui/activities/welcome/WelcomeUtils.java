/*
 * Holds stateless static helpers for the welcome flow. One helper turns a formatted legal notice
 * into a text view with two clickable links that open through an ACTION_VIEW intent. Several build
 * fixed offline feed page models and a speech bubble model from local assets and string resources
 * for the welcome pager and brain view. Two build ImageViews, sized like a tapped topic item, for
 * animating a topic between its list position and the centre of the brain view within a container.
 */
package la.blend.android.ui.activities.welcome;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import la.blend.android.R;
import la.blend.android.domain.eventbus.UserClick_BrainTopicSelected_Event;
import la.blend.android.models.feed.IFeedBubbleInfo;
import la.blend.android.models.feed.IFeedCellModel;
import la.blend.android.models.feed.OfflineFeedBubbleInfo;
import la.blend.android.models.feed.OfflineFeedCellModel;
import la.blend.android.ui.activities.welcome.brain.BrainView;
import la.blend.android.utils.CustomLinkMovementMethod;
import la.blend.android.utils.ScreenUtils;

public class WelcomeUtils {

    public static void prepareTerms(final Context context, TextView textView) {
        String termsOfService = context.getResources().getString(R.string.termsOfService);
        String privacyPolicy = context.getResources().getString(R.string.privacyPolicy);
        String postfix = context.getResources().getString(R.string.byContinuingTos);

        // The byContinuingTos resource is a format string that takes the terms label first and the
        // privacy label second.
        String complete = String.format(postfix, termsOfService, privacyPolicy);

        SpannableString spannableString = new SpannableString(complete);
        // Each span covers the first occurrence of its label, so both labels must appear in the
        // formatted text.
        int spanIndex = complete.indexOf(termsOfService);
        spannableString.setSpan(new URLSpan("https://company.example/legal.html"), spanIndex, spanIndex + termsOfService.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanIndex = complete.indexOf(privacyPolicy);
        spannableString.setSpan(new URLSpan("https://company.example/legal.html"), spanIndex, spanIndex + privacyPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spannableString, TextView.BufferType.SPANNABLE);
        // Link taps are reported by the custom movement method and opened as ACTION_VIEW intents
        // through the context passed in; taps on plain text do nothing.
        textView.setMovementMethod(new CustomLinkMovementMethod(textView.getContext(), new CustomLinkMovementMethod.TextViewLinkClickListener() {
            @Override
            public void linkClicked(String link, MotionEvent ev) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(link));
                context.startActivity(intent);
            }

            @Override
            public void textClicked() {

            }
        }));
    }

    /**
     * First and last pages are built the same way, with the logo layout and the same local video
     * asset; the context is not used.
     */
    public static IFeedCellModel getFirstPage(Context context) {
        OfflineFeedCellModel offlineFeedCellModel = new OfflineFeedCellModel();
        offlineFeedCellModel.setDisplayUnitType(IFeedCellModel.DisplayUnitType.WELCOME_LOCAL_PAGE_WITH_LOGO.toString());
        offlineFeedCellModel.setGenieStickerUrl("asset:///genies_onboarding_cut.mp4");
        return offlineFeedCellModel;
    }

    /**
     * Second and third pages add a title from string resources; the third uses the layout without
     * the logo.
     */
    public static IFeedCellModel getSecondPage(Context context) {
        OfflineFeedCellModel offlineFeedCellModel = new OfflineFeedCellModel();
        offlineFeedCellModel.setDisplayUnitType(IFeedCellModel.DisplayUnitType.WELCOME_LOCAL_PAGE_WITH_LOGO.toString());
        offlineFeedCellModel.setGenieStickerUrl("asset:///mock_welcome_video.mp4");
        offlineFeedCellModel.setTitle(context.getResources().getString(R.string.welcome_bubble_first));
        return offlineFeedCellModel;
    }

    public static IFeedCellModel getThirdPage(Context context) {
        OfflineFeedCellModel offlineFeedCellModel = new OfflineFeedCellModel();
        offlineFeedCellModel.setDisplayUnitType(IFeedCellModel.DisplayUnitType.WELCOME_LOCAL_PAGE.toString());
        offlineFeedCellModel.setGenieStickerUrl("asset:///mock_welcome_video.mp4");
        offlineFeedCellModel.setTitle(context.getResources().getString(R.string.welcome_bubble_second));
        return offlineFeedCellModel;
    }

    public static IFeedCellModel getLastPage(Context context) {
        OfflineFeedCellModel offlineFeedCellModel = new OfflineFeedCellModel();
        offlineFeedCellModel.setDisplayUnitType(IFeedCellModel.DisplayUnitType.WELCOME_LOCAL_PAGE_WITH_LOGO.toString());
        offlineFeedCellModel.setGenieStickerUrl("asset:///genies_onboarding_cut.mp4");

        return offlineFeedCellModel;
    }

    public static IFeedBubbleInfo getBrainViewBubbleInfo(Context context) {
        OfflineFeedBubbleInfo offlineFeedBubbleInfo = new OfflineFeedBubbleInfo();
        offlineFeedBubbleInfo.setText(context.getResources().getString(R.string.whats_usually_on));
        offlineFeedBubbleInfo.setAnchorType(IFeedBubbleInfo.AnchorType.CENTER.toString());
        offlineFeedBubbleInfo.setArrowPosition(IFeedBubbleInfo.ArrowPosition.BOTTOM_LEFT_FLIPPED.toString());
        offlineFeedBubbleInfo.setHorizontalPosition(50);
        offlineFeedBubbleInfo.setVerticalPosition(69);
        return offlineFeedBubbleInfo;
    }

    public static ImageView prepareBrainTopicSelectedView(UserClick_BrainTopicSelected_Event event, RelativeLayout container, Context context) {
        //decide where the view should start
        int[] location = new int[2];
        View v = event.getItemView();
        // Both positions are window coordinates, so their difference places the view in the
        // container's own coordinates.
        v.getLocationInWindow(location);

        int[] containerLocation = new int[2];
        container.getLocationInWindow(containerLocation);

        int padding = ScreenUtils.convertDpToPixel(10, context);

        // For example, an item at (300, 900) in a container at (0, 200) in the window starts at
        // (300, 700).
        int startX = location[0] - containerLocation[0];
        int startY = location[1] - containerLocation[1];

        ImageView selectedView = new ImageView(context);
        selectedView.setPadding(padding, padding, padding, padding);
        selectedView.setX(startX);
        selectedView.setY(startY);
        // The new view matches the tapped item's size, and the 10 dp padding insets the loaded
        // image inside it.
        selectedView.setLayoutParams(new RelativeLayout.LayoutParams(event.getItemView().getWidth(), event.getItemView().getHeight()));
        Glide.with(context).load(event.getItem().getAssetUrl()).into(selectedView);

        return selectedView;
    }


    public static ImageView prepareBrainTopicDeselectedView(UserClick_BrainTopicSelected_Event event, RelativeLayout container, Context context, BrainView brainView) {
        //decide where the view should start
        int[] location = new int[2];
        View v = event.getItemView();
        v.getLocationInWindow(location);

        int[] containerLocation = new int[2];
        container.getLocationInWindow(containerLocation);

        int padding = ScreenUtils.convertDpToPixel(10, context);

        // The view starts centred on the brain view: for x 100, width 400 and item width 120 the
        // start X is 100 + 200 - 60 = 240; widths are halved with integer division.
        int startX = (int) (brainView.getX() + brainView.getWidth() / 2 - (event.getItemView().getWidth() / 2));
        int startY = (int) (brainView.getY() + brainView.getHeight() / 2 - (event.getItemView().getHeight() / 2));

        ImageView selectedView = new ImageView(context);
        selectedView.setPadding(padding, padding, padding, padding);
        selectedView.setX(startX);
        selectedView.setY(startY);
        // Starts at half size, unlike the selected view, which starts at full size.
        selectedView.setScaleX(0.5f);
        selectedView.setScaleY(0.5f);
        selectedView.setLayoutParams(new RelativeLayout.LayoutParams(event.getItemView().getWidth(), event.getItemView().getHeight()));
        Glide.with(context).load(event.getItem().getAssetUrl()).into(selectedView);

        return selectedView;
    }
}
