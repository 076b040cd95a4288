/*
 * A full-screen picker that lists high schools in a RecyclerView and narrows the list as the user
 * types in a search box. show() must run first: it stores the unfiltered list that filter() walks
 * and creates the adapter that receives each filtered result. It then fades the view in from
 * transparent. Every edit to the search box runs filter() again, and hide() removes the view from
 * layout without animation.
 */
package la.blend.android.ui.waitlist.mirage.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import la.blend.android.R;
import la.blend.android.models.miragewaitlist.IMirageHighschool;

public class MirageSelectCommunityView extends RelativeLayout {

    @BindView(R.id.btn_select_community_back)
    View backBtn;

    @BindView(R.id.et_select_community_search)
    EditText searchET;

    @BindView(R.id.rv_communities)
    RecyclerView recyclerView;

    /**
     * Built anew on every show() call and null before the first one, which is why filter() checks
     * it.
     */
    MirageCommunitiesAdapter adapter;

    /**
     * The unfiltered source list. filter() always starts from this list, not from the previous
     * result, so deleting characters widens the matches again.
     */
    ArrayList<? extends IMirageHighschool> communities;

    public MirageSelectCommunityView(Context context) {
        super(context);
        init();
    }

    public MirageSelectCommunityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MirageSelectCommunityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ly_mirage_waitlist_select_community, this, true);

        // Binding has to come after inflation, because the bound views are children of the
        // inflated layout.
        ButterKnife.bind(this);

        searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //filter by searchtext
                filter(searchET.getText().toString());
            }
        });

    }

    void filter(String text){
        //check communities for matching name or city
        ArrayList<IMirageHighschool> filteredCommunities = new ArrayList<>();
        // Empty text restores the full list. Otherwise a community matches when its non-empty name
        // or non-empty city contains the text, and contains() is case-sensitive: for a city of
        // "Austin", "Aus" matches but "aus" does not. The && binds tighter than ||, so each null
        // or empty check guards only its own contains() call.
        if(!TextUtils.isEmpty(text)){
            for(IMirageHighschool community : communities){
                if(!TextUtils.isEmpty(community.getName()) && community.getName().contains(text)
                        || !TextUtils.isEmpty(community.getCity()) && community.getCity().contains(text)){
                    filteredCommunities.add(community);
                }
            }
        }
        else{
            filteredCommunities.addAll(communities);
        }

        // The adapter is null until show() has run, so results computed before then are dropped.
        if(adapter != null)
            adapter.updateList(filteredCommunities);
    }


    public void show(ArrayList<? extends IMirageHighschool> communities, final MirageCommunitiesAdapter.CommunityChosenListener listener){

        this.communities = communities;

        // Specify an adapter
        adapter = new MirageCommunitiesAdapter(communities, listener);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // Setting alpha to zero first makes the fade start from fully transparent, even when the
        // view was shown before.
        setAlpha(0f);

        //show view
        ObjectAnimator visibleAnim =  ObjectAnimator.ofFloat(MirageSelectCommunityView.this, "alpha", 0f, 1f);
        visibleAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) { setVisibility(View.VISIBLE); }
            @Override
            public void onAnimationEnd(Animator animation) { }
            @Override public void onAnimationCancel(Animator animation) { }
            @Override public void onAnimationRepeat(Animator animation) { }
        });
        visibleAnim.start();

    }

    public void hide(){
        // No fade-out here. The adapter and the stored list stay in place for the next show().
        this.setVisibility(GONE);
    }
}
