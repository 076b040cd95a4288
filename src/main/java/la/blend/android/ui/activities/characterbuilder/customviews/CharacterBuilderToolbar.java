/*
 * A toolbar with a center title and previous/next controls on either side; each side shows an
 * arrow button, a text label, or nothing. Styled XML attributes fill the fields first. init then
 * inflates the layout into this view, binds the child views by id, applies the fields through
 * populate, and wires all four controls to the ActionListener. The later setters change the same
 * fields and update the bound views directly, so they rely on init having run.
 */
package la.blend.android.ui.activities.characterbuilder.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.johnkil.print.PrintButton;

import java.util.ArrayList;

import la.blend.android.R;
import la.blend.android.utils.AnimationUtils;

public class CharacterBuilderToolbar extends RelativeLayout {
    /**
     * Center modes read from the center attribute. Only populate consults them; setCenter just
     * stores the value and changes no view.
     */
    private static final int CENTER_TITLE = 0;
    private static final int CENTER_SEARCH = 1;

    /**
     * Side modes for previous and next. setPrevious and setNext treat any value other than
     * NAV_NONE or NAV_ARROW as a label. populate instead leaves the inflated visibility alone for
     * such a value.
     */
    public static final int NAV_NONE = 0;
    public static final int NAV_ARROW = 1;
    public static final int NAV_LABEL = 2;

    /**
     * Read only at click time, so it may be set or replaced whenever needed. While it is null,
     * clicks still vibrate but notify no one.
     */
    ActionListener listener;

    // View bindings
    @BindView(R.id.title)
    public TextView titleTextView;
    /**
     * Filled by ButterKnife.bind in init. These fields stay null when the view is built with the
     * context-only constructor.
     */
    @BindView(R.id.previous_button)
    PrintButton previousButton;
    @BindView(R.id.previous_label)
    TextView previousTextView;
    @BindView(R.id.next_button)
    public PrintButton nextButton;
    @BindView(R.id.next_label)
    TextView nextTextView;
    @BindView(R.id.toolbar_root)
    ConstraintLayout root;

    // View attributes
    private int progress = -1;
    /**
     * These initial values hold only when no attributes are given. With attributes, initFromXML
     * sets both sides to NAV_NONE unless the XML names a mode.
     */
    private int previous = NAV_LABEL;
    private int next = NAV_LABEL;
    private int center = CENTER_TITLE;
    private String previousLabel;
    private String nextLabel;
    private String title;
    private String searchPrompt;
    private ArrayList<View> animatableViews;

    /**
     * Runs no initialization: the layout is not inflated and the bound fields stay null.
     * setPrevious, setNext and setTitle therefore need a view built by one of the attribute
     * constructors.
     */
    public CharacterBuilderToolbar(Context context) {
        super(context);
    }

    public CharacterBuilderToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromXML(attrs);
    }

    public CharacterBuilderToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromXML(attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CharacterBuilderToolbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initFromXML(attrs);
    }

    /**
     * Built on the first call and cached, so every later call returns the same list of the four
     * navigation views, whatever their visibility. Called before init, it would cache null
     * entries.
     */
    public ArrayList<View> getAnimatableViews() {
        if (animatableViews == null) {
            animatableViews = new ArrayList<>();
            animatableViews.add(previousButton);
            animatableViews.add(previousTextView);
            animatableViews.add(nextButton);
            animatableViews.add(nextTextView);
        }
        return animatableViews;
    }

    public ActionListener getListener() {
        return listener;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public int getPrevious() {
        return previous;
    }

    public void setPrevious(int previous) {
        // Visibility changes only when the mode differs from the stored one, so passing the
        // current value only re-stores it. The label text is not reapplied here; setPreviousLabel
        // does that.
        if (this.previous != previous) {
            if (previous == NAV_NONE) {
                previousButton.setVisibility(View.GONE);
                previousTextView.setVisibility(View.GONE);
            } else if (previous == NAV_ARROW) {
                previousButton.setVisibility(View.VISIBLE);
                previousTextView.setVisibility(View.GONE);
            } else {
                previousButton.setVisibility(View.GONE);
                previousTextView.setVisibility(View.VISIBLE);
            }
        }
        this.previous = previous;
    }

    public int getCenter() {
        return center;
    }

    public void setCenter(int center) {
        this.center = center;
    }

    public int getNext() {
        return next;
    }

    public void setNext(int next) {
        // Same rule as setPrevious. For example, going from NAV_LABEL to NAV_ARROW hides
        // nextTextView and shows nextButton.
        if (this.next != next) {
            if (next == NAV_NONE) {
                nextButton.setVisibility(View.GONE);
                nextTextView.setVisibility(View.GONE);
            } else if (next == NAV_ARROW) {
                nextButton.setVisibility(View.VISIBLE);
                nextTextView.setVisibility(View.GONE);
            } else {
                nextButton.setVisibility(View.GONE);
                nextTextView.setVisibility(View.VISIBLE);
            }
        }
        this.next = next;
    }

    public String getPreviousLabel() {
        return previousLabel;
    }

    public void setPreviousLabel(String previousLabel) {
        this.previousLabel = previousLabel;
        // The null check lets the label be stored while no view is bound; in that case the value
        // is only kept for getPreviousLabel.
        if (previousTextView != null) {
            previousTextView.setText(previousLabel);
        }
    }

    public String getNextLabel() {
        return nextLabel;
    }

    public void setNextLabel(String nextLabel) {
        this.nextLabel = nextLabel;
        if (nextTextView != null) {
            nextTextView.setText(nextLabel);
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        // This compares references, not text, so an equal string held in a different object still
        // rewrites the title view.
        if (this.title != title) {
            titleTextView.setText(title);
        }
        this.title = title;
    }

    /**
     * Initialize the view with the provided XML attributes.
     *
     * @param attrs
     */
    private void initFromXML(AttributeSet attrs) {
        // With null attributes the field initializers stay in force, but init still runs, so the
        // layout is inflated and bound either way.
        if (attrs != null) {
            TypedArray a = getContext()
                    .getTheme()
                    .obtainStyledAttributes(attrs, R.styleable.CharacterBuilderToolbar, 0, 0);
            try {
                title = a.getString(R.styleable.CharacterBuilderToolbar_toolbarTitle);
                previousLabel = a.getString(R.styleable.CharacterBuilderToolbar_previousLabel);
                nextLabel = a.getString(R.styleable.CharacterBuilderToolbar_nextLabel);
                searchPrompt = a.getString(R.styleable.CharacterBuilderToolbar_searchPrompt);
                // Integer attributes that are missing fall back to -1 for progress, NAV_NONE for
                // both sides, and CENTER_TITLE for the center.
                progress = a.getInt(R.styleable.CharacterBuilderToolbar_progress, -1);
                previous = a.getInt(R.styleable.CharacterBuilderToolbar_previous, NAV_NONE);
                next = a.getInt(R.styleable.CharacterBuilderToolbar_next, NAV_NONE);
                center = a.getInt(R.styleable.CharacterBuilderToolbar_center, CENTER_TITLE);
            } finally {
                // Recycling in finally returns the TypedArray even if one of the reads throws.
                a.recycle();
            }
        }
        init();
    }

    private void init() {
        // Inflation must come before binding, because ButterKnife looks up the ids among the
        // children just added to this view. populate in turn needs the bound fields.
        inflate(getContext(), R.layout.character_builder_toolbar, this);
        ButterKnife.bind(this);
        populate();

        previousButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each control gives haptic feedback before notifying. The arrow and the label on
                // a side fire the same callback, so the listener cannot tell them apart.
                AnimationUtils.vibrateForButtonPress();
                if (listener != null) listener.previous();
            }
        });
        previousTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.vibrateForButtonPress();
                if (listener != null) listener.previous();
            }
        });
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.vibrateForButtonPress();
                if (listener != null) listener.next();
            }
        });
        nextTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.vibrateForButtonPress();
                if (listener != null) listener.next();
            }
        });
    }

    private void populate() {
        // Applies the XML-derived fields to the freshly inflated views. Unlike the setters, it
        // runs unconditionally and also writes the label texts and the title.
        if (previous == NAV_NONE) {
            previousTextView.setVisibility(GONE);
            previousButton.setVisibility(GONE);
        } else if (previous == NAV_ARROW) {
            previousTextView.setVisibility(GONE);
            previousButton.setVisibility(VISIBLE);
        } else if (previous == NAV_LABEL) {
            previousTextView.setVisibility(VISIBLE);
            previousButton.setVisibility(GONE);
            previousTextView.setText(previousLabel);
        }

        if (center == CENTER_TITLE) {
            titleTextView.setVisibility(VISIBLE);
            titleTextView.setText(title);
        } else if (center == CENTER_SEARCH) {
            titleTextView.setVisibility(GONE);
        }

        if (next == NAV_NONE) {
            nextTextView.setVisibility(GONE);
            nextButton.setVisibility(GONE);
        } else if (next == NAV_ARROW) {
            nextTextView.setVisibility(GONE);
            nextButton.setVisibility(VISIBLE);
        } else if (next == NAV_LABEL) {
            nextTextView.setVisibility(VISIBLE);
            nextButton.setVisibility(GONE);
            nextTextView.setText(nextLabel);
        }
    }

    /**
     * Colors are opaque ARGB values: white when dark is true, black otherwise. They apply to both
     * labels, both arrow icons and the title, and last until the next call.
     */
    public void setTheme(boolean dark) {
        if (dark) {
            nextTextView.setTextColor(0xFFFFFFFF);
            previousTextView.setTextColor(0xFFFFFFFF);
            nextButton.setIconColor(0xFFFFFFFF);
            previousButton.setIconColor(0xFFFFFFFF);
            titleTextView.setTextColor(0xFFFFFFFF);
        } else {
            nextTextView.setTextColor(0xFF000000);
            previousTextView.setTextColor(0xFF000000);
            nextButton.setIconColor(0xFF000000);
            previousButton.setIconColor(0xFF000000);
            titleTextView.setTextColor(0xFF000000);
        }
    }

    /**
     * Called from the click listeners set in init, once per click on either the arrow or the label
     * of the matching side.
     */
    public interface ActionListener {
        void next();

        void previous();
    }
}
