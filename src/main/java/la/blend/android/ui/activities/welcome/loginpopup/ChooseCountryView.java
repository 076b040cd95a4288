/*
 * Inflates the country list layout into itself and, once populate is called, shows the countries
 * from CountryListManager in a vertical RecyclerView. Until populate runs the list has no adapter
 * and shows nothing. The chosen-country listener is handed to CountriesAdapter along with the
 * list.
 */
package la.blend.android.ui.activities.welcome.loginpopup;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import la.blend.android.R;
import la.blend.android.domain.interactors.application.contacts.CountryListManager;

/**
 * Popup page listing every country with its phone code, for picking the code of the phone number.
 */
public class ChooseCountryView extends RelativeLayout {

    RecyclerView recyclerView;

    CountriesAdapter adapter;

    public ChooseCountryView(Context context) {
        super(context);
        initView();
    }

    public ChooseCountryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ChooseCountryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching the layout to this view puts its views inside it, which lets findViewById
        // below find rv_countries.
        inflater.inflate(R.layout.view_choose_country, this, true);

        recyclerView = (RecyclerView) findViewById(R.id.rv_countries);

        // These fill-parent params hold only until a parent adds this view with params of its own.
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackground(getResources().getDrawable(R.drawable.popup_background));
    }

    /**
     * Fills the list from CountryListManager. Each call replaces the adapter and its listener.
     */
    public void populate(CountriesAdapter.CountryChosenListener countryChosenListener) {
        // A new CountryListManager is built and its list loaded on every call, so repeated calls
        // load the countries again.
        adapter = new CountriesAdapter(new CountryListManager(getContext()).getCountries(), countryChosenListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }
}
