/*
 * Declares the two-sided contract for the character builder screen. The presenter side takes wheel
 * progress, screen choices, saving and loading requests. The view side shows wheels, errors and
 * loading states, and passes selections and removals to a webview. setView links a presenter to
 * the view it drives.
 */
package la.blend.android.ui.activities.welcome.character;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;

import la.blend.android.models.characterbuilder.ICharacterBuilderScreen;
import la.blend.android.ui.activities.characterbuilder.adapter.CharacterBuilderScreensChooserAdapter;

public interface CharacterViewContract
{
    /**
     * Operations the screen's view calls on its presenter. setView gives it the view that all the
     * ICharacterBuilderView calls below go to.
     */
    interface ICharacterViewPresenter
    {
        void setView(ICharacterBuilderView view);
        void load(String gender);
        void loadCurrentWheelSelection();
        void reset();
        void onSmallWheelProgressChanged(int progress);
        void onBigWheelProgressChanged(int progress);
        void onScreenIndexSelected(int index);
        int getCurrentScreenIndex();
        int getScreenNumber();
        void saveCharacter();
        /**
         * Receives the IDs of removed items as strings so that replacements can be chosen for
         * them.
         */
        void loadReplacementForRemovedItems(ArrayList<String> removedItems);
        void destroy();
        String getAnimatorURL();
    }

    /**
     * Operations a presenter can call on its screen. getViewContext exposes an Android Context for
     * work that needs one.
     */
    interface ICharacterBuilderView
    {
        Context getViewContext();

        void showNetworkError();
        void showError(String toRead);
        void reset();

        /**
         * This is the only member of either interface that declares a checked exception, so every
         * caller must catch or rethrow Exception.
         */
        void loadWithGender(String userGender) throws Exception;
        void loadForGender(String gender);
        void hideLoadingWebview();
        void showLoadingWebview();

        void generateAvatar();
        void makeWebviewFullscreen();
        void setCategoryList(CharacterBuilderScreensChooserAdapter screensAdapter);
        void showWheelOkButton();
        void hideWheelOkButton();

        void showWheelForScreen(ICharacterBuilderScreen screen, Drawable backgroundDrawable);


        void setSmallWheelProgress(int progress);
        void setBigWheelProgress(int progress);

        /**
         * The three overloads differ only in argument type: an array with a group name, an array
         * alone, or a single JsonElement. Java picks one by the static type at the call site.
         */
        void showSelectedOptionInWebview(JsonArray options, String group);
        void showSelectedOptionInWebview(JsonArray options);
        void showSelectedOptionInWebview(JsonElement option);

        void removeItemsInWebview(JsonArray itemsIDsArray);

        /**
         * The callback type is nested in CharacterBuilderViewPresenter, so this contract depends
         * on that concrete presenter class.
         */
        void getBodyItemsFromWebview(CharacterBuilderViewPresenter.OnGetBodyItemsListener onGetBodyItemsListener);
    }
}
