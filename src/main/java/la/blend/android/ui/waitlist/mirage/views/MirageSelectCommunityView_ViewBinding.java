/*
 * Connects the back button, the search box and the community list of a MirageSelectCommunityView
 * to its fields by id, and nulls them on unbind. After unbind has cleared the target, a second
 * call throws.
 */
package la.blend.android.ui.waitlist.mirage.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.blend.android.R;

@SuppressWarnings("unchecked")
public class MirageSelectCommunityView_ViewBinding implements Unbinder {
  private MirageSelectCommunityView target;

  @UiThread
  public MirageSelectCommunityView_ViewBinding(MirageSelectCommunityView target) {
    // The target is its own lookup root, so MirageSelectCommunityView must inflate its layout
    // before binding, as its init() does.
    this(target, target);
  }

  @UiThread
  public MirageSelectCommunityView_ViewBinding(MirageSelectCommunityView target, View source) {
    this.target = target;

    target.backBtn = Utils.findRequiredView(source, R.id.btn_select_community_back, "field 'backBtn'");
    target.searchET = Utils.findRequiredViewAsType(source, R.id.et_select_community_search, "field 'searchET'", EditText.class);
    // Required lookup with a cast: if the view for rv_communities is not a RecyclerView, binding
    // throws instead of leaving the field null.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_communities, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MirageSelectCommunityView target = this.target;
    // A second unbind finds the target already cleared and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.searchET = null;
    target.recyclerView = null;
  }
}
