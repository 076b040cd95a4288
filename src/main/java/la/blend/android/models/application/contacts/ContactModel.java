package la.blend.android.models.application.contacts;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * One phone number of a device contact, with the hash the server knows it by. The table is
 * replaced on every contacts sync, and a contact with several numbers gives several rows, so the
 * key is a generated id.
 */
@Entity(tableName = "contacts")
public class ContactModel {

    @PrimaryKey(autoGenerate = true)
    public int id;

    private String contactId;
    private String firstName;
    private String lastName;
    private String phoneNumber;
    private String phoneCountryCode;
    private String phoneHash;

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneCountryCode() {
        return phoneCountryCode;
    }

    public void setPhoneCountryCode(String phoneCountryCode) {
        this.phoneCountryCode = phoneCountryCode;
    }

    public String getPhoneHash() {
        return phoneHash;
    }

    public void setPhoneHash(String phoneHash) {
        this.phoneHash = phoneHash;
    }
}
