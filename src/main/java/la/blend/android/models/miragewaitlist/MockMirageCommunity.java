/*
 * Fixed-value IMirageHighschool holding a name, city, count and user-input flag, all set once in
 * the constructor; getUserNr returns the count passed as nr, while getId and getEntryDate always
 * return null because no such values are stored.
 */
package la.blend.android.models.miragewaitlist;

public class MockMirageCommunity implements IMirageHighschool {
    String name;
    String city;
    int nr;
    boolean isUserInput;

    public MockMirageCommunity(String name, String city, int nr, boolean isUserInput){
        this.name = name;
        this.city = city;
        this.nr = nr;
        this.isUserInput = isUserInput;
    }
    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getUserNr() {
        return nr;
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public boolean isUserInput() {
        return isUserInput;
    }

    @Override
    public String getEntryDate() {
        return null;
    }

    @Override
    public String getCity() {
        return city;
    }
}
