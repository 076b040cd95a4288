/*
 * Read-only accessors for one waitlist entry's name, count, id, date and city.
 */
package la.blend.android.models.miragewaitlist;

public interface IMirageHighschool {
    String getName();

    int getUserNr();

    String getId();

    boolean isUserInput();
    String getEntryDate();

    String getCity();
}
