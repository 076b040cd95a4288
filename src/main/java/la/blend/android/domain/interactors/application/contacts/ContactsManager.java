/*
 * Reads the device's phone contacts on a background task and splits each number into a country
 * code and a national number. Each contact is keyed by a hash of those two parts. Callers start a
 * load with startLoadingContacts or getContacts. The task writes the parsed set into the contacts
 * DAO on the worker thread; then, on the main thread, it swaps the set into contactsMap, marks the
 * manager ready and passes the list to the last listener given to getContacts. The isLoading,
 * isReady and permissionDenied flags decide which listener callback getContacts fires. Numbers are
 * parsed against the SIM's country, or the user's stored country code when the SIM has none.
 */
package la.blend.android.domain.interactors.application.contacts;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

import la.blend.android.domain.cache.roomdb.ContactsDao;
import la.blend.android.domain.interactors.application.login.IUserManager;
import la.blend.android.models.application.contacts.ContactModel;
import la.blend.android.models.application.contacts.ContactsCountryModel;
import la.blend.android.utils.Util;

public class ContactsManager {
  ContactsLoadingListener contactsLoadingListener;
  String simCountryISO;
  String simPhoneCountryCode;
  Context context;
  TelephonyManager telephonyManager;
  /**
   * Replaced as a whole by onPostExecute, so it is never filled entry by entry.
   */
  HashMap<String, ContactModel> contactsMap = new HashMap<>();
  ContactsDao contactsDao;
  CountryListManager countryListManager;
  PhoneNumberUtil phoneNumberUtil;
  IUserManager userManager;
  /**
   * Set true after the first completed load and never cleared in this class, so later getContacts
   * calls answer from memory without reloading.
   */
  private boolean isReady = false;
  private boolean isLoading = false;
  /**
   * Gates every diagnostic Log.e call in this class.
   */
  private boolean shouldLog = false;
  /**
   * Starts true, so the first getContacts call rechecks the permission and starts a load if it has
   * since been granted.
   */
  private boolean permissionDenied = true;
  private String TAG = ContactsManager.class.getSimpleName();

  @Inject
  public ContactsManager(Context context, CountryListManager countryListManager,
                         ContactsDao contactsDao, IUserManager userManager) {
    this.context = context;
    this.countryListManager = countryListManager;
    this.contactsDao = contactsDao;
    this.userManager = userManager;

    // The SIM country ISO is read once here; the phone country code is looked up from it only when
    // the ISO is non-empty.
    telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    simCountryISO = telephonyManager.getSimCountryIso();
    if (TextUtils.isEmpty(simPhoneCountryCode) && !TextUtils.isEmpty(simCountryISO)) {
      simPhoneCountryCode = countryListManager.getCountryCode(simCountryISO);
    }
    // Built once and reused for every contact row parsed by the task.
    phoneNumberUtil = PhoneNumberUtil.createInstance(context);
  }

  /**
   * Returns at once while a load is running, so this path never starts a second task. Without the
   * contacts permission it records the denial and starts nothing. Otherwise it sets isLoading
   * before execute, so a call made straight after is ignored.
   */
  public void startLoadingContacts() {
    if (isLoading()) {
      return;
    }

    if (shouldLog) Log.e(TAG, "loading begins");

    if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
      if (shouldLog) Log.e(TAG, "PERMISSION DENIED");
      permissionDenied = true;
      return;
    }

    permissionDenied = false;

    isLoading = true;
    new ContactsParsingAsynctask().execute();
  }

  public boolean isReady() {
    return isReady;
  }

  public boolean isLoading() {
    return isLoading;
  }

  /**
   * Builds a fresh list from the map's values on each call, in HashMap order, so callers can
   * change the list without touching the map.
   */
  public ArrayList<ContactModel> getLoadedContacts() {
    ArrayList<ContactModel> list = new ArrayList<>();
    list.addAll(contactsMap.values());
    return list;
  }

  /**
   * Stores the listener first so that a load finishing later reports to it. Ready answers at once
   * and loading reports onLoading. After an earlier denial it rechecks the permission, then either
   * reports onPermissionDenied or starts a load and reports onLoading. Any other state reports
   * onError.
   */
  public void getContacts(ContactsLoadingListener contactsLoadingListener) {
    this.contactsLoadingListener = contactsLoadingListener;
    if (isReady) {
      if (contactsLoadingListener != null)
        contactsLoadingListener.onContactsLoaded(getLoadedContacts());
    } else if (isLoading) {
      contactsLoadingListener.onLoading();
    } else if (permissionDenied) {
      if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
        contactsLoadingListener.onPermissionDenied();
        return;
      }
      permissionDenied = false;
      startLoadingContacts();
      contactsLoadingListener.onLoading();
    } else {
      contactsLoadingListener.onError();
    }
  }

  /**
   * Null for an empty hash or for a hash not among the loaded contacts, which includes every hash
   * before a load completes.
   */
  public ContactModel getContactByPhoneHash(String phoneHash) {
    if (contactsMap != null && !TextUtils.isEmpty(phoneHash)) {
      return contactsMap.get(phoneHash);
    }

    return null;
  }

  /**
   * Fills the code lazily from the country list when it is still empty and the SIM ISO is known;
   * the background task may already have set it from the user's country.
   */
  public String getSimPhoneCountryCode() {
    if (TextUtils.isEmpty(simPhoneCountryCode) && !TextUtils.isEmpty(simCountryISO)) {
      simPhoneCountryCode = countryListManager.getCountryCode(simCountryISO);
    }

    return simPhoneCountryCode;
  }

  /**
   * False when there is no context or when the check throws, so true means a confirmed grant.
   */
  public boolean hasContactsPermission() {
    try {
      if (context != null) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
            == PackageManager.PERMISSION_GRANTED;
      } else return false;
    } catch (Exception e) {
      return false;
    }
  }

  public interface ContactsLoadingListener {
    void onContactsLoaded(ArrayList<ContactModel> contacts);

    void onError();

    void onPermissionDenied();

    void onLoading();
  }

  private class ContactsParsingAsynctask extends AsyncTask<Void, Void, Void> {
    // Contacts are collected into a fresh map, so numbers removed from the phone do not survive a
    // reload.
    private final HashMap<String, ContactModel> parsedMap = new HashMap<>();

    @Override
    protected Void doInBackground(Void... voids) {
      // Without a SIM country the task falls back to the user's stored code and that code's
      // country info, and returns early if either is missing. onPostExecute still runs after such
      // a return, so it publishes an empty map and marks the manager ready.
      if (TextUtils.isEmpty(simCountryISO)) {
        String userCountrycode = userManager.getUserCountrycode();
        if (TextUtils.isEmpty(userCountrycode)) {
          return null;
        } else {
          simPhoneCountryCode = userCountrycode;
          ContactsCountryModel countryInfo = countryListManager.getCountryInfo(userCountrycode);
          if (countryInfo != null && !TextUtils.isEmpty(countryInfo.getCountry2LetterCode())) {
            simCountryISO = countryInfo.getCountry2LetterCode();
          } else {
            return null;
          }
        }
      }

      isLoading = true;

      long optimizedStartTime = System.currentTimeMillis();
      // Returns one row per phone number, so a contact with two numbers gives two rows and two
      // models that share a contact id.
      Cursor contacts = context.getContentResolver().query(
          ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
          new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, null, null, null);

      while (contacts != null && contacts.moveToNext()) {
        String displayName = contacts.getString(contacts.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
        String phone = contacts.getString(contacts.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
        String contactId = contacts.getString(contacts.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
        String firstName = "";
        String lastName = "";
        // Splits on single spaces: the last word becomes the last name and the remaining words,
        // joined again with spaces, become the first name. For "A B C" that gives first "A B" and
        // last "C". A name with no space stays whole as the first name with an empty last name,
        // and a null name becomes empty.
        if (displayName != null && displayName.contains(" ")) {
          String[] splited = displayName.split(" ");
          if (splited.length > 0) {
            lastName = splited[splited.length - 1];
          }
          if (splited.length > 1) {
            for (int pos = 0; pos < splited.length - 1; pos++) {
              firstName += splited[pos];
              if (pos != splited.length - 2) {
                firstName += " ";
              }
            }
          }
          displayName = firstName;
        } else if (displayName == null) {
          displayName = firstName;
        }

        // Rows with an empty number are skipped entirely.
        if (!TextUtils.isEmpty(phone)) {
          phone = phone.replace(" ", "");
          try {
            // Spaces are removed and the SIM (or fallback) country is used as the default region,
            // so local numbers with no leading + still get a country code. A result with country
            // code 1 and national number 6505550100 becomes "+1" and "6505550100".
            Phonenumber.PhoneNumber numberProto = phoneNumberUtil.parse(phone, simCountryISO.toUpperCase());
            int countryCode = numberProto.getCountryCode();
            long nationalNumber = numberProto.getNationalNumber();
            String countryCodeString = "+" + String.valueOf(countryCode);
            String numberlString = String.valueOf(nationalNumber);
            if (!TextUtils.isEmpty(countryCodeString) && !TextUtils.isEmpty(numberlString)) {

              ContactModel model = new ContactModel();
              model.setContactId(contactId);
              model.setFirstName(displayName);
              model.setLastName(lastName);
              model.setPhoneNumber(numberlString);
              model.setPhoneCountryCode(countryCodeString);
              // The hash of country code and national number is the map key, so when two contacts
              // store the same number only the row read last is kept.
              String phoneHash = Util.getPhoneSha1(countryCodeString, numberlString);
              model.setPhoneHash(phoneHash);
              parsedMap.put(phoneHash, model);
            }
          } catch (NumberParseException e) {
            e.printStackTrace();
            Crashlytics.getInstance().core.logException(e);
          } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.getInstance().core.logException(e);
          }
        }

      }

      if (contacts != null) {
        contacts.close();
      }

      // Clears the DAO and refills it with the parsed set on the worker thread, so the stored
      // contacts match only this load.
      contactsDao.deleteAll();
      contactsDao.insertAll(new ArrayList<>(parsedMap.values()));

      long optimizedFinishTime = System.currentTimeMillis();
      if (shouldLog)
        Log.e(TAG, "FINISHED PARSING: optimized: " + (optimizedFinishTime - optimizedStartTime) + " contacts number: " + parsedMap.size());
      return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      super.onPostExecute(aVoid);
      // Runs on the main thread after doInBackground, so the map swap, the flag changes and the
      // listener call all happen there together.
      contactsMap = parsedMap;
      isLoading = false;
      isReady = true;
      if (contactsLoadingListener != null) {
        contactsLoadingListener.onContactsLoaded(getLoadedContacts());
      }
    }
  }
}
