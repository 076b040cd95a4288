/*
 * Feeds a RecyclerView from a list of country models. onCreateViewHolder inflates a row and
 * onBindViewHolder hands the model at each position to the holder. The holder fills the two text
 * views and installs a click handler that holds that model. A click vibrates and passes the held
 * model to the listener given in the constructor. The list reference is kept as given, so later
 * changes to it show only after the caller notifies the adapter.
 */
package la.blend.android.ui.activities.welcome.loginpopup;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import la.blend.android.R;
import la.blend.android.models.application.contacts.ContactsCountryModel;
import la.blend.android.utils.AnimationUtils;

/**
 * One row per country: its name and its phone code, such as "+40". A tap reports the country.
 */
public class CountriesAdapter extends RecyclerView.Adapter<CountriesAdapter.CountryViewHolder> {

    /**
     * Starts as an empty list, so a null constructor argument gives zero rows instead of failing
     * in getItemCount.
     */
    List<ContactsCountryModel> countries = new ArrayList<>();
    /**
     * May be null; taps then only vibrate.
     */
    CountryChosenListener countryChosenListener;

    public CountriesAdapter(List<ContactsCountryModel> countries, CountryChosenListener countryChosenListener) {
        if (countries != null) {
            this.countries = countries;
        }
        this.countryChosenListener = countryChosenListener;
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the row's layout params are resolved.
        View countryRow = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country, parent, false);
        return new CountryViewHolder(countryRow);
    }

    @Override
    public void onBindViewHolder(CountryViewHolder holder, int position) {
        holder.populate(countries.get(position));
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    public class CountryViewHolder extends RecyclerView.ViewHolder {

        TextView nameTextView;
        TextView codeTextView;

        public CountryViewHolder(View itemView) {
            super(itemView);

            nameTextView = (TextView) itemView.findViewById(R.id.tv_country_name);
            codeTextView = (TextView) itemView.findViewById(R.id.tv_country_phone_code);
        }

        /**
         * Runs again each time a recycled holder is bound to a new position, replacing the click
         * handler, so a tap always reports the country now shown in the row.
         */
        void populate(final ContactsCountryModel country) {
            nameTextView.setText(country.getCountryName());
            codeTextView.setText(country.getCountryPhoneCode());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnimationUtils.vibrateForButtonPress();
                    // The adapter's field is read at click time.
                    if (countryChosenListener != null) {
                        countryChosenListener.onCountryChosen(country);
                    }
                }
            });
        }
    }

    public interface CountryChosenListener {
        void onCountryChosen(ContactsCountryModel contactsCountryModel);
    }
}
