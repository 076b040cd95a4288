/*
 * Adapts a high school record to IMirageHighschool by mapping its raw fields onto the interface
 * getters. The perk, applicants and instagram fields have no getter here.
 */
package la.blend.android.models.api.responses.mirage;

import la.blend.android.models.miragewaitlist.IMirageHighschool;

public class MirageHighSchool implements IMirageHighschool {

    String name;
    String entry_date;
    String _id;
    String region;
    String perk;
    int applicants = 0;
    int followers;
    String instagram;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getUserNr() {
        return followers;
    }

    @Override
    public String getCity() {
        return region;
    }

    @Override
    public String getId() {
        return _id;
    }

    @Override
    public String getEntryDate() {
        return entry_date;
    }

    @Override
    public boolean isUserInput() {
        return false;
    }
}
